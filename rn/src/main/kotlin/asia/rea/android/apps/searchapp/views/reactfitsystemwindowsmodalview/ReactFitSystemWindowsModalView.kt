package asia.rea.android.apps.searchapp.views.reactfitsystemwindowsmodalview

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

/** A React view group that fits its content inside the system bars. */
class ReactFitSystemWindowsModalView(context: Context) : ReactViewGroup(context) {
  init {
    fitsSystemWindows = true
  }
}

/*
 * Registers a view manager that keeps the standard React view manager's behaviour but creates
 * ReactFitSystemWindowsModalView instances.
 */
package asia.rea.android.apps.searchapp.views.reactfitsystemwindowsmodalview

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.ReactViewManager

@ReactModule(name = ReactFitSystemWindowsModalViewManager.REACT_CLASS)
class ReactFitSystemWindowsModalViewManager : ReactViewManager() {
  override fun getName(): String {
    return REACT_CLASS
  }

  override fun createViewInstance(reactContext: ThemedReactContext): ReactFitSystemWindowsModalView {
    return ReactFitSystemWindowsModalView(reactContext)
  }

  companion object {
    /**
     * getName and the module annotation both use this value, so they always report the same name.
     */
    const val REACT_CLASS = "ReactFitSystemWindowsModalView"
  }
}

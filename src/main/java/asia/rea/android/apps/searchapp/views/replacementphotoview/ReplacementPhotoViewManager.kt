/*
 * Exposes ReplacementPhotoView to React Native under the name "ReplacementPhotoView". The
 * ReactProp setters only store values on the view. onAfterUpdateTransaction then commits them once
 * per batch of prop updates, so changing source and usesRgb565 together starts a single load. It
 * also registers the three bubbling events the view emits.
 */
package asia.rea.android.apps.searchapp.views.replacementphotoview

import android.widget.ImageView

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class ReplacementPhotoViewManager : SimpleViewManager<ReplacementPhotoView>() {
  override fun createViewInstance(reactContext: ThemedReactContext): ReplacementPhotoView {
    return ReplacementPhotoView(reactContext)
  }

  @ReactProp(name = "source")
  fun setSource(view: ReplacementPhotoView, source: ReadableMap?) {
    view.setSource(source)
  }

  @ReactProp(name = "androidScaleType")
  fun setScaleType(view: ReplacementPhotoView, scaleType: String?) {
    // A null scale type leaves the current value unchanged, rather than resetting it.
    if (scaleType == null) return
    // Matching ignores case. For example, "CenterCrop" becomes "centercrop" and maps to
    // CENTER_CROP. Any unknown name falls back to CENTER, not the view's FIT_CENTER default.
    val type = when (scaleType.lowercase()) {
      "center" -> ImageView.ScaleType.CENTER
      "fitcenter" -> ImageView.ScaleType.FIT_CENTER
      "centercrop" -> ImageView.ScaleType.CENTER_CROP
      "centerinside" -> ImageView.ScaleType.CENTER_INSIDE
      "fitxy" -> ImageView.ScaleType.FIT_XY
      "fitstart" -> ImageView.ScaleType.FIT_START
      "fitend" -> ImageView.ScaleType.FIT_END
      else -> ImageView.ScaleType.CENTER
    }
    view.setScaleTypeProp(type)
  }

  @ReactProp(name = "usesRgb565")
  fun setUsesRgb565(view: ReplacementPhotoView, usesRgb565: Boolean) {
    view.setUsesRgb565(usesRgb565)
  }

  /**
   * Called after all props in an update are set, which is why the view applies them here rather
   * than in each setter.
   */
  override fun onAfterUpdateTransaction(view: ReplacementPhotoView) {
    super.onAfterUpdateTransaction(view)
    view.commitLatchedProps()
  }

  /**
   * Each event name maps to its bubbled registration name, so JavaScript receives onLoad,
   * onViewTap and onTap as props on the component.
   */
  override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
    return MapBuilder.builder<String, Any>()
      .put(
        "onLoad",
        MapBuilder.of<String, Any>(
          "phasedRegistrationNames",
          MapBuilder.of<String, Any>("bubbled", "onLoad")
        )
      )
      .put(
        "onViewTap",
        MapBuilder.of<String, Any>(
          "phasedRegistrationNames",
          MapBuilder.of<String, Any>("bubbled", "onViewTap")
        )
      )
      .put(
        "onTap",
        MapBuilder.of<String, Any>(
          "phasedRegistrationNames",
          MapBuilder.of<String, Any>("bubbled", "onTap")
        )
      )
      .build()
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  companion object {
    private const val REACT_CLASS = "ReplacementPhotoView"
  }
}

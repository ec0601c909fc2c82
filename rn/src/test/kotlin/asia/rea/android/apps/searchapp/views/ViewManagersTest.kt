/*
 * Creates each view through its manager with props, as React Native would, and checks the result:
 * the photo view loads a local PNG through Fresco, reports onLoad to JavaScript and keeps its
 * scale type, and the modal view fits the system bars while keeping the opacity and accessibility
 * label from its props.
 */
package asia.rea.android.apps.searchapp.views

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import asia.rea.android.apps.searchapp.CorePackage
import asia.rea.android.apps.searchapp.RecordingReactContext
import asia.rea.android.apps.searchapp.javaOnlyArguments
import asia.rea.android.apps.searchapp.themed
import asia.rea.android.apps.searchapp.views.reactfitsystemwindowsmodalview.ReactFitSystemWindowsModalViewManager
import asia.rea.android.apps.searchapp.views.replacementphotoview.ReplacementPhotoViewManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.modules.fresco.FrescoModule
import com.facebook.react.uimanager.ReactStylesDiffMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ViewManagersTest {
  private val app = RuntimeEnvironment.getApplication()
  private val context = RecordingReactContext(app)
  /**
   * A themed context over a real activity, whose JavaScript modules record into context.jsCalls.
   */
  private val themed = context.themed(Robolectric.buildActivity(Activity::class.java).setup().get())

  @Test
  fun photoViewShowsItsSourceScaledAndTellsJavaScript() {
    // Fresco is set up with CorePackage's configuration, its Java memory and transcoder, before
    // any image loads.
    CorePackage().getModule(FrescoModule.NAME, context)!!.initialize()
    val photo = File(app.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
    val props = JavaOnlyMap.of("source", JavaOnlyMap.of("uri", photo.toURI().toString()), "androidScaleType", "centerCrop")

    val view = javaOnlyArguments().use { ReplacementPhotoViewManager().createView(7, themed, ReactStylesDiffMap(props), null, null) }
    // Loading finishes asynchronously, so the main looper is pumped until the first JavaScript
    // call or about five seconds.
    val end = System.currentTimeMillis() + 5000
    while (context.jsCalls.isEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()

    assertEquals(listOf("RCTEventEmitter.receiveEvent(7, onLoad, null)"), context.jsCalls)
    // The drawable's width matches the 64-pixel image, so the source was decoded.
    assertEquals(64, view.drawable.intrinsicWidth)
    assertEquals(ImageView.ScaleType.CENTER_CROP, view.scaleType)
  }

  @Test
  fun modalViewFitsTheSystemBarsWithItsProps() {
    val props = JavaOnlyMap.of("opacity", 0.5, "accessibilityLabel", "Filters")
    // This view loads nothing and is created without Fresco or javaOnlyArguments.
    val view = ReactFitSystemWindowsModalViewManager().createView(8, themed, ReactStylesDiffMap(props), null, null)

    assertTrue(view.fitsSystemWindows)
    assertEquals(0.5f, view.alpha)
    assertEquals("Filters", view.contentDescription)
  }
}

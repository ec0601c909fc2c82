/*
 * A zoomable PhotoView backing a React Native component. It loads a single static image through
 * the Fresco pipeline and reports taps and load completion to JavaScript as events. The manager's
 * prop setters only store values here. commitLatchedProps, run after each prop batch, applies the
 * scale type and starts a fetch only when the source or the RGB_565 flag differs from the last
 * committed snapshot. Fetch results are delivered on the UI thread. Only the result of the latest
 * request is shown, and a reference to the displayed image is held so its bitmap stays valid.
 */
package asia.rea.android.apps.searchapp.views.replacementphotoview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ReactNetworkImageRequest
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.github.chrisbanes.photoview.PhotoView

class ReplacementPhotoView(context: Context) : PhotoView(context) {
  /**
   * Only the newest request is kept here; results from older sources are ignored.
   */
  private var inFlightDataSource: DataSource<CloseableReference<CloseableImage>>? = null
  /**
   * Extra reference to the displayed image, so Fresco keeps its bitmap alive while the view draws
   * it.
   */
  private var retainedCloseableImage: CloseableReference<CloseableImage>? = null
  private var scaleTypeProp = ImageView.ScaleType.FIT_CENTER
  private var loadingProps = LoadingProps()
  /**
   * Snapshot of the props at the last load, compared against loadingProps on each commit.
   */
  private var lastLoadingProps = LoadingProps()

  init {
    setOnOutsidePhotoTapListener {
      if (context is ReactContext) {
        context.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "onViewTap", null)
      }

    }
    setOnPhotoTapListener { view: ImageView?, x: Float, y: Float ->
      if (context is ReactContext) {
        context.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "onTap", null)
      }
    }
  }

  fun getScaleTypeProp() = scaleTypeProp

  fun setScaleTypeProp(value: ImageView.ScaleType) {
    scaleTypeProp = value
  }

  fun getSource(): ReadableMap? {
    // Rebuilds a ReadableMap from the stored HashMap so load can read keys with hasKey, getString
    // and getMap.
    return Arguments.makeNativeMap(loadingProps.source)
  }


  fun setSource(source: ReadableMap?) {
    loadingProps.source = source?.toHashMap()
  }

  fun getUsesRgb565(): Boolean {
    return loadingProps.usesRgb565
  }

  fun setUsesRgb565(usesRgb565: Boolean) {
    loadingProps.usesRgb565 = usesRgb565
  }

  /**
   * Runs once per prop transaction. For example, if only androidScaleType changes, the props stay
   * equal and no reload happens.
   */
  fun commitLatchedProps() {
    setScaleType(scaleTypeProp)

    // Compares contents, because LoadingProps is a data class and the HashMaps compare by entries.
    if (loadingProps != lastLoadingProps) {
      // Keep a snapshot so later prop changes are detected
      lastLoadingProps = loadingProps.copy()
      load()
    }
  }

  private fun load() {
    val source = getSource()
    // A missing or null uri key yields null, which clears the image below.
    val uri = if (source != null && source.hasKey(URI_KEY)) source.getString(URI_KEY)?.let { Uri.parse(it) } else null
    val headers = if (source != null && source.hasKey(HEADERS_KEY)) source.getMap(HEADERS_KEY) else null
    if (uri == null)
    {
      // Clearing the bitmap stops a previous image from staying visible after the source is
      // removed.
      setImageBitmap(null)
      return
    }
    val imageDecodeOptionsBuilder = ImageDecodeOptions.newBuilder()
      .setDecodeAllFrames(false)
      .setDecodePreviewFrame(true)
      .setForceStaticImage(true)
    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost of
    // alpha and colour depth.
    if (getUsesRgb565())
    {
      imageDecodeOptionsBuilder.setBitmapConfig(Bitmap.Config.RGB_565)
    }
    val imageDecodeOptions = imageDecodeOptionsBuilder.build()
    val imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(
      ImageRequestBuilder.newBuilderWithSource(uri)
        .setRotationOptions(RotationOptions.autoRotate())
        .setLocalThumbnailPreviewsEnabled(false)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setProgressiveRenderingEnabled(false)
        .setImageDecodeOptions(imageDecodeOptions),
      headers
    )

    // Closing the previous request cancels it, so a slow old image cannot arrive after a newer
    // one.
    inFlightDataSource?.close()
    inFlightDataSource = Fresco
      .getImagePipeline()
      .fetchDecodedImage(imageRequest, null)
    // The UI-thread executor makes setImageBitmap and the event dispatch run on the main thread.
    inFlightDataSource?.subscribe(
      object : DataSubscriber<CloseableReference<CloseableImage>> {
        override fun onNewResult(dataSource: DataSource<CloseableReference<CloseableImage>>) {
          // Stale callbacks from a replaced request are dropped here.
          if (dataSource !== inFlightDataSource) return
          // Intermediate results are skipped, and only the final decoded image is used.
          if (!dataSource.isFinished) return
          dataSource.result?.let {
            try {
              val bitmap = it.get()
              // Non-bitmap images are not shown, and the finally block still releases the
              // reference.
              if (bitmap !is CloseableBitmap) return
              setImageBitmap(bitmap.underlyingBitmap)
              CloseableReference.closeSafely(retainedCloseableImage)
              // The clone outlives the close in finally, keeping the shown bitmap valid until the
              // next successful load.
              retainedCloseableImage = it.cloneOrNull()
              inFlightDataSource = null
              (context as? ReactContext)?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "onLoad", null)
            } finally {
              // Releases the reference the data source handed out. The retained clone keeps the
              // image alive independently.
              CloseableReference.closeSafely(it)
              dataSource.close()
            }
          }

        }

        // On failure the request is closed but stays in inFlightDataSource, and no event is sent
        // to JavaScript.
        override fun onFailure(dataSource: DataSource<CloseableReference<CloseableImage>>) { dataSource.close() }
        override fun onCancellation(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
        override fun onProgressUpdate(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
      },
      UiThreadImmediateExecutorService.getInstance()
    )

  }

  companion object {
    private const val HEADERS_KEY = "headers"
    private const val URI_KEY = "uri"
  }
}

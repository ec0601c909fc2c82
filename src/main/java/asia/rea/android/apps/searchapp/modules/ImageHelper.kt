/*
 * Downloads an image into Fresco's disk cache when JavaScript asks, and settles a promise when the
 * prefetch ends. prefetch reads uri and optional headers from the source map, builds a network
 * request carrying those headers, and subscribes to the resulting data source. Each pending data
 * source sits in a shared list, guarded by locking on that list, until it finishes, fails or is
 * cancelled; it is then removed and closed.
 */
package asia.rea.android.apps.searchapp.modules

import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ReactNetworkImageRequest

/**
 * Prefetch an image based on a URI
 */
class ImageHelper(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Keeps pending data sources referenced until conclude removes them; every access locks on the
     * list itself.
     */
    private val inFlightDataSources = ArrayList<DataSource<Void>>()

    override fun getName(): String = "ImageHelper"

    @ReactMethod
    fun prefetch(source: ReadableMap?, promise: Promise) {
        // A null source, a missing uri key or a null uri value leaves uri null and leads to the
        // URI_NOT_PARSED rejection below; headers stay null when absent.
        val uriString = if (source != null && source.hasKey(URI_KEY)) {
            source.getString(URI_KEY)
        } else {
            null
        }

        val uri = uriString?.let { Uri.parse(it) }

        val headers = if (source != null && source.hasKey(HEADERS_KEY)) {
            source.getMap(HEADERS_KEY)
        } else {
            null
        }

        if (uri == null) {
            promise.reject("URI_NOT_PARSED", "uri cannot be parsed")
            return
        }

        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        val imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(imageRequestBuilder, headers)

        val dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null)

        synchronized(inFlightDataSources) { inFlightDataSources.add(dataSource) }

        val dataSubscriber = object : DataSubscriber<Void> {
            override fun onFailure(ds: DataSource<Void>) {
                conclude(false, "FAILURE")
            }

            override fun onCancellation(ds: DataSource<Void>) {
                conclude(false, "CANCELLATION")
            }

            override fun onNewResult(ds: DataSource<Void>) {
                // onNewResult can fire before the end, so the promise resolves only once the data
                // source reports it is finished.
                if (!dataSource.isFinished) return
                conclude(true, "")
            }

            override fun onProgressUpdate(ds: DataSource<Void>) {
                // WARNING: THIS FUNCTION IS INTENTIONALLY LEFT BLANK
            }

            // Every outcome passes through here: the source leaves the list, the promise is
            // settled, and finally closes the source even if settling throws.
            private fun conclude(resolution: Boolean, errorCode: String) {
                try {
                    synchronized(inFlightDataSources) { inFlightDataSources.remove(dataSource) }

                    if (resolution) promise.resolve(resolution) else promise.reject(errorCode, null as String?, null as Throwable?)
                } catch (ex: Exception) {
                    // If resolve or reject itself throws, the promise is rejected with
                    // UNKNOWN_FAILURE carrying that exception.
                    promise.reject("UNKNOWN_FAILURE", null as String?, ex)
                } finally {
                    dataSource.close()
                }
            }
        }

        // Callbacks run at once when already on the UI thread and are posted to it otherwise.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance())
    }

    companion object {
        private const val URI_KEY = "uri"
        private const val HEADERS_KEY = "headers"
    }
}

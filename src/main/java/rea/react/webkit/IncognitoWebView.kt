/*
 * A WebView for React Native that fetches pages with the HTTP cache off and with JavaScript and
 * DOM storage on. It reports page lifecycle to JavaScript as onLoadStart, onLoadEnd, onError and
 * onLinkPressed events through the view's React context. Assigning source drives loading: it
 * stores optional basic-auth credentials, seeds cookies for the target origin and loads the URI,
 * falling back to about:blank. The client built in init reads interceptLinks, injectedJavaScript
 * and authorization each time a callback fires, so changes to them apply from the next callback
 * on. Both error callbacks funnel into handleError, and a failed main-frame load suppresses the
 * following onLoadEnd.
 */
package rea.react.webkit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

class IncognitoWebView(context: Context) : WebView(context) {
  /**
   * Only the source setter assigns this. Its "basic" map supplies the credentials for HTTP auth
   * challenges.
   */
  private var authorization: ReadableMap? = null
  /**
   * After each successful page finish, this value is passed to loadUrl exactly as stored.
   */
  var injectedJavaScript: String? = null
  private val chromeClient: IncognitoWebViewChromeClient
  private val webClient: WebViewClient

  /**
   * Each entry is first compared for exact equality with the target URL. It is then compiled as a
   * regular expression and searched anywhere in that URL. Null turns interception off.
   */
  var interceptLinks: List<String>? = null

  var shouldDispatchLoadStartEvent: Boolean = false
  var shouldDispatchLoadEndEvent: Boolean = false
  var shouldDispatchErrorEvent: Boolean = false
  var shouldDispatchOnLinkPressedEvent: Boolean = false

  init {
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.setSupportMultipleWindows(true)
    settings.domStorageEnabled = true
    settings.javaScriptEnabled = true

    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )

    chromeClient = IncognitoWebViewChromeClient(context)

    @Suppress("DEPRECATION")
    webClient = object : WebViewClient() {
      // Links matching one of the intercept patterns are reported to JS instead of being loaded.
      override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        // A local copy keeps the loop on one list even if the field is reassigned. For example,
        // the pattern "/listing/\d+" is found in a URL ending in "/listing/42", so that navigation
        // is cancelled and onLinkPressed carries the full URL.
        val interceptLinksSnapshot = interceptLinks
          ?: return super.shouldOverrideUrlLoading(webView, request)

        val targetURL = request.url.toString()

        for (link in interceptLinksSnapshot) {
          if (targetURL == link || Regex(link).containsMatchIn(targetURL)) {
            val event = Arguments.createMap()
            event.putString("url", targetURL)
            dispatchEvent(webView, EVENT_ON_LINK_PRESSED, event)
            // Returning true stops the WebView from loading the URL itself.
            return true
          }
        }

        return super.shouldOverrideUrlLoading(webView, request)
      }

      override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
      ) {
        // Credentials are used only when both username and password are present. Otherwise the
        // default handling applies, and the platform's default cancels the request.
        if (null != handler) {
          val basic = authorization?.getMap("basic")
          val username = basic?.getString("username")
          val password = if (username != null) basic?.getString("password") else null

          if (username != null && password != null) {
            handler.proceed(username, password)
            return
          }
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
      }

      // Either main-frame error callback sets this flag, and onPageStarted clears it. This lets
      // onPageFinished skip onLoadEnd and script injection after a failure.
      private var lastLoadFailed = false

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        lastLoadFailed = false
        if (view == null) return
        dispatchEvent(view, EVENT_ON_LOAD_START, baseEvent(view, url))
        super.onPageStarted(view, url, favicon)
      }

      override fun onPageFinished(view: WebView?, url: String?) {

        // After a failed load, the finish still reaches the superclass, but JavaScript gets no
        // onLoadEnd and no script is injected.
        if (lastLoadFailed) {
          super.onPageFinished(view, url)
          return
        } else if (view == null) {
          return;
        }

        dispatchEvent(view, EVENT_ON_LOAD_END, baseEvent(view, url))

        if (injectedJavaScript != null) {
          view.loadUrl(injectedJavaScript!!)
        }

        super.onPageFinished(view, url)
      }

      // Legacy callback: its arguments are adapted to the request/error shape used by handleError.
      @Deprecated("Deprecated in Java")
      override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
      ) {
        // The flag is set before dispatching so the onPageFinished that follows treats the load as
        // failed.
        lastLoadFailed = true
        val code = errorCode
        val text = description.orEmpty()
        val x = object : WebResourceErrorCompat() {
          override fun getDescription(): CharSequence {
            return text
          }
          override fun getErrorCode(): Int {
            return code
          }
        }
        // A null failing URL becomes Uri.EMPTY, so the event's url is an empty string. A null view
        // falls back to this view.
        handleError(view ?: this@IncognitoWebView, DeprecatedWebResourceRequest(failingUrl?.let { Uri.parse(it) } ?: Uri.EMPTY), x)
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?
      ) {
        // Subresource errors leave the page load alone.
        if (request != null && !request.isForMainFrame) return
        // The flag is set before the null checks, so a main-frame failure suppresses onLoadEnd
        // even when no error event can be sent.
        lastLoadFailed = true
        if (view == null || request == null || e == null) return
        val x = object : WebResourceErrorCompat() {
          override fun getDescription(): CharSequence {
            return e.description
          }
          override fun getErrorCode(): Int {
            return e.errorCode
          }
        }
        handleError(view, request, x)
      }

      private fun handleError(
        view: WebView,
        request: WebResourceRequest,
        x: WebResourceErrorCompat
      ) {
        // Each error field is added only when the WebView implementation supports reading it. The
        // event can therefore carry nothing beyond url, title and navigation state.
        val event = baseEvent(view, request.url.toString())

        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
          event.putInt("errorCode", x.errorCode)
        }

        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
          event.putString("errorDescription", x.description.toString())
        }

        dispatchEvent(view, EVENT_ON_ERROR, event)
      }
    }

    setWebViewClient(webClient)
    setWebChromeClient(chromeClient)
  }

  /**
   * Every assignment triggers a load. A null map, a missing "uri" key, or a null or empty uri
   * loads about:blank and leaves the previous authorization in place.
   */
  var source: ReadableMap? = null
    set(value) {
      field = value

      val m = value?.takeIf { it.hasKey("uri") } ?: run {
        loadUrl(BLANK_URL)
        return
      }

      val uri =
        m.getString("uri")?.takeIf { it.isNotEmpty() }
          ?.let { url -> Uri.parse(url) }

      if (uri == null) {
        loadUrl(BLANK_URL)
        return
      }


      // This is replaced on each usable source and becomes null when the key is absent, so earlier
      // credentials do not carry over.
      this.authorization =
        m.takeIf { it.hasKey("authorization") }?.getMap("authorization")

      // A URI without a scheme or host, such as a relative path, makes the setter throw after
      // authorization has already been replaced.
      val scheme = uri.scheme ?: throw IllegalArgumentException("invalid uri, missing Scheme")
      val host = uri.host ?: throw IllegalArgumentException("invalid uri, missing Host")

      val cookies = m.takeIf { it.hasKey("cookies") }?.getArray("cookies")

      if (cookies != null) {
        val cookieManager = android.webkit.CookieManager.getInstance()
        for (u in 0 until cookies.size()) {
          cookieManager.setCookie("$scheme://$host", cookies.getString(u))
        }
      }

      loadUrl(uri.toString())
    }

  /**
   * A minimal request built from a failing URL so that the legacy error path can reuse
   * handleError. It always reports main frame, GET, a user gesture, no redirect and no headers.
   */
  private class DeprecatedWebResourceRequest(private val uri: Uri): WebResourceRequest {
    override fun getUrl(): Uri {
      return uri
    }

    override fun isForMainFrame(): Boolean {
      return true
    }

    override fun isRedirect(): Boolean {
      return false
    }

    override fun hasGesture(): Boolean {
      return true
    }

    override fun getMethod(): String {
      return "GET"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
      return mutableMapOf()
    }

  }

  companion object {
    const val EVENT_ON_LOAD_START: String = "onLoadStart"
    const val EVENT_ON_LOAD_END: String = "onLoadEnd"
    const val EVENT_ON_ERROR: String = "onError"
    const val EVENT_ON_LINK_PRESSED: String = "onLinkPressed"

    private const val TAG = "IncognitoWebView"
    private const val BLANK_URL = "about:blank"
    /**
     * The title is included only when it is not blank. "loading" is true whenever progress is not
     * exactly 100, so a progress of 80 gives true.
     */
    private fun baseEvent(webView: WebView, url: String?): WritableMap {
      val event: WritableMap = Arguments.createMap()
      url?.let { event.putString("url", it) }
      if (!webView.title.isNullOrBlank()) {
        event.putString("title", webView.title)
      }
      event.putBoolean("canGoBack", webView.canGoBack())
      event.putBoolean("canGoForward", webView.canGoForward())
      event.putBoolean("loading", webView.progress != 100)

      return event
    }

    /**
     * The event is dropped silently when the view's context is not a ReactContext. Otherwise it
     * goes to the React view identified by the view's id.
     */
    fun dispatchEvent(view: View, eventName: String, event: WritableMap) {
      val reactContext = view.context as? ReactContext

      val eventEmitter = reactContext?.getJSModule(RCTEventEmitter::class.java)
      if (eventEmitter == null) {
        return
      }
      eventEmitter.receiveEvent(view.id, eventName, event)
    }
  }
}

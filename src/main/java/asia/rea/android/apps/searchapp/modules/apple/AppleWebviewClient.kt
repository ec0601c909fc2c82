/*
 * Watches each web view request; once a URL contains the redirect URI, it stops loading and runs
 * the given script in the page, while the request itself still gets default handling.
 */
package asia.rea.android.apps.searchapp.modules.apple

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat

class AppleWebviewClient(private val redirectUri: String, private val javascriptToInject: String) : WebViewClient() {
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val url = request?.url.toString()
        if (url.contains(redirectUri)) {
            view?.apply {
                // This callback runs on a background thread, so the web view calls are posted to
                // the main thread.
                ContextCompat.getMainExecutor(context).execute {
                    stopLoading()
                    loadUrl("javascript:${javascriptToInject}")
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }
}

package rea.react.webkit

import android.content.Context
import android.webkit.WebChromeClient

/** The chrome client of IncognitoWebView: the platform's default handling. */
class IncognitoWebViewChromeClient(private val context: Context) : WebChromeClient()

/*
 * Bridges the platform WebView cookie store to JavaScript. It can read the cookie header for a
 * URI, set a batch of raw cookie strings for a URI, and clear every cookie. Each method settles
 * its promise once the store has done its work, and flushes so that changes reach persistent
 * storage.
 */
package rea.react.webkit

import android.webkit.ValueCallback
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import java.util.concurrent.CountDownLatch

@ReactModule(hasConstants = false, name = CookieManager.COOKIE_MANAGER_NAME, needsEagerInit = false)
class CookieManager(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return COOKIE_MANAGER_NAME
  }

  @ReactMethod
  fun getCookies(uri: String, promise: Promise) {
    val cookieManager = android.webkit.CookieManager.getInstance()

    // Flushing first writes pending in-memory cookies to storage before the read. getCookie yields
    // null when no cookie matches the URI.
    cookieManager.flush()

    val cookies = cookieManager.getCookie(uri)
    promise.resolve(cookies)
  }

  @ReactMethod
  fun setCookies(uri: String, cookies: ReadableArray, promise: Promise) {
    val cookieManager = android.webkit.CookieManager.getInstance()


    val size = cookies.size()
    val results = Arguments.createArray()
    // The latch holds one count per cookie. With an empty array it starts at zero, so await
    // returns at once and an empty result array resolves.
    val latch = CountDownLatch(size)

    // setCookie runs on the UI thread while this method waits on the calling thread. Each callback
    // pushes its success flag in the order the callbacks complete, not the order of the input.
    UiThreadUtil.runOnUiThread {
      for (u in 0 until size) {
        val cookie = cookies.getString(u)

        cookieManager.setCookie(uri, cookie, ValueCallback<Boolean> {
          results.pushBoolean(it)
          latch.countDown()
        })

      }
    }

    // Returns only after every setCookie callback has reported success or failure.
    latch.await()

    cookieManager.flush()

    promise.resolve(results)
  }

  @ReactMethod
  fun clearCookies(promise: Promise) {
    UiThreadUtil.runOnUiThread {
      val cookieManager = android.webkit.CookieManager.getInstance()

      // The callback receives whether any cookies were removed, and that boolean resolves the
      // promise.
      cookieManager.removeAllCookies {
        cookieManager.flush()
        promise.resolve(it)
      }
    }
  }

  companion object {
    const val COOKIE_MANAGER_NAME = "CookieManager"
  }
}

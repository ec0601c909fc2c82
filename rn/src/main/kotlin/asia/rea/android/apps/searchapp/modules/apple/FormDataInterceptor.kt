package asia.rea.android.apps.searchapp.modules.apple

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives the fields of the form that Apple posts to the redirect URI (response_mode=form_post).
 * JS_TO_INJECT reads the page's form and hands its fields to [processFormData] through the
 * "FormInterceptorInterface" object. The result reaches the callback on the main thread.
 */
class FormDataInterceptor(
  private val state: String,
  private val callback: (LoginResult) -> Unit
) {
  @JavascriptInterface
  fun processFormData(formData: String) {
    val result = try {
      val fields = JSONObject(formData)
      when {
        fields.optString("state") != state -> LoginResult.Failure(IllegalStateException("State does not match"))
        fields.has("error") -> LoginResult.Failure(Exception(fields.getString("error")))
        else -> LoginResult.Success(fields.getString("id_token"), fields.getString("code"))
      }
    } catch (e: JSONException) {
      LoginResult.Failure(e)
    }
    Handler(Looper.getMainLooper()).post { callback(result) }
  }

  companion object {
    const val JS_TO_INJECT = "(function () {" +
      "var form = document.forms[0]; var fields = {};" +
      "if (form) { for (var i = 0; i < form.elements.length; i++) {" +
      "var e = form.elements[i]; if (e.name) { fields[e.name] = e.value; } } }" +
      "FormInterceptorInterface.processFormData(JSON.stringify(fields));" +
      "})();"
  }
}

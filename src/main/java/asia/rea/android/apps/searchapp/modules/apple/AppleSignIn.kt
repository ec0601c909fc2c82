/*
 * Starts Sign in with Apple from React Native. For the given environment it builds an
 * authorization URL with a fresh state value and packs it, with the redirect URL, into
 * AuthenticationData. On the UI thread it shows a full-screen dialog fragment whose web view runs
 * the flow. The fragment's callback settles the promise once, resolving a map with the identity
 * token and authorization code or rejecting on failure, including cancellation through back or an
 * outside tap.
 */
package asia.rea.android.apps.searchapp.modules.apple

import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import java.util.UUID

class AppleSignIn(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {


    override fun getName(): String {
        return REACT_CLASS;
    }
    @ReactMethod
    fun login(environment: String, promise: Promise) {
        // Throws if there is no current activity or it is not a FragmentActivity, before any
        // promise handling is set up.
        val fragmentActivity = currentActivity as FragmentActivity
        val supportFragmentManager =  fragmentActivity.supportFragmentManager
        val redirectUrl = getRedirectUrl(environment, context)
        val clientId = getClientId(environment, context)
        // A new random value for each call, for example "mobile-" plus a UUID; the fragment hands
        // it to FormDataInterceptor.
        val state = "mobile-${UUID.randomUUID()}"
        val uri = Uri.parse("https://appleid.apple.com/auth/authorize").buildUpon().apply {
            appendQueryParameter("response_type", "code id_token")
            appendQueryParameter("scope", "email")
            appendQueryParameter("client_id", clientId)
            appendQueryParameter("redirect_uri", redirectUrl)
            appendQueryParameter("state", state)
            // form_post makes Apple return the code and token in a POSTed form to the redirect URL
            // rather than in the URL itself.
            appendQueryParameter("response_mode", "form_post")
        }.build()

        val authenticationData = AuthenticationData(
            redirectUrl,
            uri.toString(),
            state
        )
        // React methods run off the main thread, while showing a fragment must happen on it.
        fragmentActivity.runOnUiThread {
            val dialog = AppleSignInFragment.newInstance(authenticationData).apply {
                // Must be set before show, since the fragment reads the callback only when a
                // result or cancellation arrives.
                configure { loginResult ->
                    when(loginResult) {
                        is LoginResult.Success -> {
                            val result = WritableNativeMap()
                            result.putString("identityToken", loginResult.idToken)
                            result.putString("authorizationCode", loginResult.authorizationCode)
                            promise.resolve(result)
                        }
                        is LoginResult.Failure -> {
                            Log.d("AppleSignIn", "Error: ${loginResult.error.message}")
                            // The rejection code is fixed; the underlying error, such as a
                            // CancellationException, travels as the cause.
                            promise.reject("E_GENERAL", loginResult.error)
                        }
                    }
                }
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    companion object {
        private const val REACT_CLASS = "AppleSignIn"
    }
}

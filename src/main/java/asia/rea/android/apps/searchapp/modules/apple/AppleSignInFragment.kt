package asia.rea.android.apps.searchapp.modules.apple

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import java.util.concurrent.CancellationException

class AppleSignInFragment : DialogFragment() {
    /**
     * Read from the arguments in onCreate, so a recreated fragment gets it back. This throws if
     * the fragment was built without newInstance.
     */
    private lateinit var authenticationData: AuthenticationData
    /**
     * Kept in a field, since a function cannot go in the arguments. The instance is retained, so
     * the field outlives a configuration change; it is null only if the process was killed and the
     * fragment restored. configure must be called before show.
     */
    private var callback: ((LoginResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so the callback, when the activity is recreated.
        @Suppress("DEPRECATION")
        retainInstance = true
        authenticationData = arguments?.getParcelable<AuthenticationData>(AUTHENTICATION_DATA)!!
    }

    fun configure(callback: (loginResult: LoginResult) -> Unit) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return WebView(requireContext()).apply {
            // Needed both for Apple's page and for the script the client injects at the redirect.
            settings.javaScriptEnabled = true
            addJavascriptInterface(FormDataInterceptor(authenticationData.state, ::onCallback), "FormInterceptorInterface")
            webViewClient = AppleWebviewClient(authenticationData.redirectUri, FormDataInterceptor.JS_TO_INJECT)
            loadUrl(authenticationData.authenticationUri)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window only exists once the dialog has been created, so the full-screen
        // size is applied here.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    internal fun onCallback(result: LoginResult) {
        // The dialog is dismissed before the callback runs, so it is closed whether the result is
        // success or failure.
        dialog?.dismiss()
        callback?.invoke(result)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or a tap outside closes the dialog without a result, so the sign-in fails.
        callback?.invoke(LoginResult.Failure(CancellationException("Sign in with Apple was cancelled")))
    }

    companion object {
        private const val AUTHENTICATION_DATA = "authenticationData"

        fun newInstance(authenticationData: AuthenticationData) =
            AppleSignInFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AUTHENTICATION_DATA, authenticationData)
                }
            }
    }
}

/*
 * The email-and-password and Facebook login screen inside LoginActivity, which it casts its host
 * to. onCreate injects analyticsManager through a new DaggerLoginComponent. onViewCreated binds
 * views, sets up the toolbar and registers the Facebook callbacks. It also attaches the password
 * watcher and builds the validator over both input layouts. The login button validates the form
 * and then opens EmailLoginDialog. The Facebook button starts the SDK login, whose result comes
 * back through onActivityResult to the CallbackManager and then to FacebookCallbacks.
 */
package au.com.bratebex.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.login.dialog.EmailLoginDialog;
import au.com.bratebex.utils.ValidatorUtils;
import au.com.bratebex.utils.customtabs.CustomTabActivityHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.selmelia.android.search.R;

import java.util.Arrays;

public class LoginFragment extends BaseFragment {

    private TextInputLayout[] inputLayouts;
    private ValidatorUtils validator;
    private CallbackManager callbackManager;

    @BindView(R.id.input_email)
    TextInputLayout inputEmail;

    @BindView(R.id.input_password)
    TextInputLayout inputPassword;

    @BindView(R.id.login_password)
    EditText passwordEditText;

    @BindView(R.id.login_email)
    EditText emailEditText;

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;

    AnalyticsManager analyticsManager;

    /**
     * Builds a new component on every call, using the AppComponent held by the application.
     */
    private void injectDependencies() {
        AppComponent appComponent = AppApplication.fromContext(getActivity()).getAppComponent();
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, so analyticsManager is set before onViewCreated passes it
        // to the password watcher.
        injectDependencies();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setupToolbar();
        setupFacebookCallbacks();
        passwordEditText.addTextChangedListener(new PasswordToggledVisibleWatcher(analyticsManager, passwordEditText));

        // The validator checks these two layouts, email and then password.
        inputLayouts = new TextInputLayout[]{inputEmail, inputPassword};
        validator = new ValidatorUtils(getContext(), inputLayouts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is null until onViewCreated has run, and a result arriving before that
        // is ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupToolbar() {
        // An empty title leaves only the close icon on the toolbar.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_close);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
    }

    private void setupFacebookCallbacks() {
        // The SDK is initialised before the CallbackManager and LoginManager are used. Each
        // onViewCreated registers a new FacebookCallbacks on the shared LoginManager with a fresh
        // CallbackManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallbacks((LoginActivity)getActivity()));
    }

    @OnClick(R.id.facebook_button)
    public void onClickFacebookLogin() {
        // Passing the fragment makes the login result arrive in this fragment's onActivityResult,
        // which forwards it to callbackManager.
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        analyticsManager.trackEvent(
                Event.builder(getContext())
                        .category("Account")
                        .action("Start Sign In")
                        .build());
    }

    @OnClick(R.id.action_sign_up)
    public void onClickActionSignUp() {
        ((LoginActivity)getActivity()).showSignUpFragment();
    }

    @OnClick(R.id.action_forgot_password)
    public void onClickActionForgotPassword() {
        // Opens the forgot-password link in a Custom Tab, with the toolbar in the primary colour.
        CustomTabActivityHelper.openCustomTab(getActivity(),
                new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                        .build(),
                Uri.parse(getString(R.string.forgot_password_link)));
        analyticsManager.trackEvent(
                Event.builder(getContext())
                        .category("Account")
                        .action("Forgot Password")
                        .build());
    }

    @OnClick(R.id.action_login)
    public void onClickLogin() {
        hideKeyboard();
        // Clears the errors from the last attempt before validating again.
        validator.setErrorEnabled(false);
        if (validator.validate()) {
            // The raw field text is passed without trimming.
            EmailLoginDialog emailLoginDialog = EmailLoginDialog.newInstance(emailEditText.getText().toString(), passwordEditText.getText().toString());
            emailLoginDialog.show(getFragmentManager(), EmailLoginDialog.TAG);
            // Tracked only when validation passes, with the same "Start Sign In" action as the
            // Facebook button.
            analyticsManager.trackEvent(
                    Event.builder(getContext())
                            .category("Account")
                            .action("Start Sign In")
                            .build());
        }
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Nothing happens when no view in the activity has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

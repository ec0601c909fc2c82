/*
 * Shows the sign-up form, validates it and, when it is valid, opens a SignUpDialog with the
 * entered details and tracks an analytics event. onCreate injects the analytics manager through
 * the login Dagger component. onViewCreated binds the views with ButterKnife, sets up the toolbar,
 * attaches a visibility watcher to both password fields and builds the validator over the five
 * input layouts. Because the validator is created there, the click handlers rely on the view
 * having been created first. Choosing sign-in replaces this fragment with a LoginFragment through
 * the hosting LoginActivity.
 */
package au.com.bratebex.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.login.dialog.SignUpDialog;
import au.com.bratebex.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

import javax.inject.Inject;

public class SignUpFragment extends BaseFragment {

  @Inject
  AnalyticsManager analytics;

  @BindView(R.id.toolbar_actionbar)
  Toolbar toolbar;

  @BindView(R.id.first_name)
  EditText firstNameEditText;

  @BindView(R.id.last_name)
  EditText lastNameEditText;

  @BindView(R.id.email)
  EditText emailEditText;

  @BindView(R.id.password)
  EditText passwordEditText;

  @BindView(R.id.confirm_password)
  EditText confirmPassEditText;

  @BindView(R.id.input_first_name)
  TextInputLayout inputFirstName;

  @BindView(R.id.input_last_name)
  TextInputLayout inputLastName;

  @BindView(R.id.input_email)
  TextInputLayout inputEmail;

  @BindView(R.id.input_password)
  TextInputLayout inputPassword;

  @BindView(R.id.password_requirement)
  TextView passwordRequirement;

  @BindView(R.id.input_confirm_pass)
  TextInputLayout inputConfirmPass;

  private ValidatorUtils validator;

  /**
   * The five layouts the validator checks, in form order; this array is rebuilt on each view
   * creation.
   */
  private TextInputLayout[] inputLayouts;

  private void injectDependencies() {
    // @formatter:off
    DaggerLoginComponent.builder()
        .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
        .build().inject(this);
    // @formatter:on
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs in onCreate, so analytics is set before onViewCreated passes it to the
    // watchers.
    injectDependencies();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_up, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    setupToolbar();
    // Each field gets its own watcher with its own last-seen state, so showing one password does
    // not affect events for the other.
    passwordEditText.addTextChangedListener(new PasswordToggledVisibleWatcher(analytics, passwordEditText));
    confirmPassEditText.addTextChangedListener(new PasswordToggledVisibleWatcher(analytics, confirmPassEditText));

    // The validator is given these layouts together with the password requirement text view.
    inputLayouts = new TextInputLayout[]{inputFirstName, inputLastName, inputEmail,
        inputPassword, inputConfirmPass};

    validator = new ValidatorUtils(getContext(), inputLayouts, passwordRequirement);
  }

  /**
   * The activity cast requires an AppCompatActivity host and throws ClassCastException otherwise.
   */
  private void setupToolbar() {
    // A blank title leaves only the close icon as the navigation control.
    toolbar.setTitle("");
    toolbar.setNavigationIcon(R.drawable.ic_close);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
  }

  @OnClick(R.id.action_sign_in)
  public void onClickActionSignIn() {
    // The cast below requires the host to be a LoginActivity.
    LoginFragment loginFragment = new LoginFragment();
    ((LoginActivity) getActivity()).switchFragment(loginFragment, null);
  }

  @OnClick(R.id.action_sign_up)
  public void onClickActionSignUp() {
    // Required mode and the password match check are both applied before isValid is read.
    validator.setRequired(true);
    validator.checkPasswords(inputPassword, inputConfirmPass);
    if (validator.isValid()) {
      String firstName = firstNameEditText.getText().toString();
      String lastName = lastNameEditText.getText().toString();
      String email = emailEditText.getText().toString();
      String password = passwordEditText.getEditableText().toString();

      // The dialog gets the first and last name, the email (passed in two argument slots), the
      // password, and null for the two remaining arguments.
      SignUpDialog.newInstance(email, password, firstName, lastName, null, email,
          null).show(getFragmentManager(), SignUpDialog.TAG);

      // The Create Account event is sent only for a valid form and after the dialog is shown; an
      // invalid form opens no dialog and sends no event.
      analytics.trackEvent(Event.builder(getContext())
          .setCategory("Account")
          .setAction("Create Account")
          .build());
    }
  }
}

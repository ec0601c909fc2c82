/*
 * Shows the forgot-password screen inside LoginActivity. onCreate runs injection, onCreateView
 * inflates the layout, and onViewCreated binds views, sets up the toolbar and builds a validator
 * over the email input. The send button, wired by the view binding, runs that validator, and the
 * toolbar's back arrow swaps back to a new LoginFragment.
 */
package au.com.bratebex.forgotpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.login.LoginActivity;
import au.com.bratebex.login.LoginFragment;
import au.com.bratebex.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

public class ForgotPasswordFragment extends BaseFragment {

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;
    @BindView(R.id.login_email)
    EditText emailEditText;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    /**
     * Layouts the validator checks; only the email input is included.
     */
    private TextInputLayout[] inputLayouts;
    private ValidatorUtils validator;


    private void inject() {
        DaggerForgotPasswordComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .build().inject(this);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because setupToolbar and the validator use the bound toolbar
        // and email layout.
        ButterKnife.bind(this, view);

        setupToolbar();

        inputLayouts = new TextInputLayout[]{inputEmail};
        validator = new ValidatorUtils(getContext(), inputLayouts);
    }

    private void setupToolbar(){
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // Back navigation replaces this fragment with a new LoginFragment through the host. The
        // cast requires the host to be a LoginActivity and throws ClassCastException otherwise.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment loginFragment = new LoginFragment();
                ((LoginActivity)getActivity()).switchFragment(loginFragment, null);
            }
        });
    }

    /**
     * Handler when forgot password button is clicked.
     */
    @OnClick(R.id.action_send_forgot_password)
    public void onClickActionForgotPassword(){
        // The validator is built in onViewCreated, which runs before any click on the bound button
        // can arrive.
        if (validator.validate()) {
            //TODO: send the forgot password request

        }
    }
}

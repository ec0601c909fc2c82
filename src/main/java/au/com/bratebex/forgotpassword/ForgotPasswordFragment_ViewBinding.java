/*
 * Connects ForgotPasswordFragment's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. The constructor looks up each required view and fails if one is missing
 * or of the wrong type. Clicks on the send button go through a debouncing listener to
 * onClickActionForgotPassword.
 */
package au.com.bratebex.forgotpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment> implements Unbinder {
    protected T target;

    private View sendForgotPasswordView;

    @UiThread
    public ForgotPasswordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'emailEditText'", EditText.class);
        target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
        // The button view is kept so that unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.action_send_forgot_password, "method 'onClickActionForgotPassword'");
        sendForgotPasswordView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap cannot
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickActionForgotPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target; after unbind, the
        // fragment's bound view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.emailEditText = null;
        target.inputEmail = null;

        sendForgotPasswordView.setOnClickListener(null);
        sendForgotPasswordView = null;

        this.target = null;
    }
}

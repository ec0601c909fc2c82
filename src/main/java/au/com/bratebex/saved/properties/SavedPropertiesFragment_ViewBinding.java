/*
 * Looks up the saved-properties fragment's views and wires its login button when constructed, then
 * undoes both in unbind. Each lookup is required, so a missing id makes the constructor throw
 * rather than leave a field null. unbind may run only once per binding.
 */
package au.com.bratebex.saved.properties;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class SavedPropertiesFragment_ViewBinding<T extends SavedPropertiesFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    protected T target;
    private View loginButton;

    @UiThread
    public SavedPropertiesFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.accountContent = Utils.findRequiredView(source, R.id.account_content, "field 'accountContent'");
        target.loginPromptContent = Utils.findRequiredView(source, R.id.login_prompt_content, "field 'loginPromptContent'");
        target.loginPromptTitle = Utils.findRequiredViewAsType(source, R.id.login_prompt_title, "field 'loginPromptTitle'", TextView.class);
        target.loginPromptBody = Utils.findRequiredViewAsType(source, R.id.login_prompt_body, "field 'loginPromptBody'", TextView.class);

        loginButton = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
        // The debouncing listener lets rapid repeat taps reach onClickLogin only once.
        loginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.accountContent = null;
        target.loginPromptContent = null;
        target.loginPromptTitle = null;
        target.loginPromptBody = null;

        // Removing the listener stops the button's anonymous listener from keeping the fragment
        // reachable after unbind.
        loginButton.setOnClickListener(null);
        loginButton = null;

        this.target = null;
    }
}

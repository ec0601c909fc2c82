/*
 * Connects the welcome screen's start button to onClickStartWelcome, and detaches the listener and
 * target again on unbind.
 */
package au.com.bratebex.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class WelcomeScreenActivity_ViewBinding<T extends WelcomeScreenActivity> implements Unbinder {
    protected T target;

    private View startWelcomeView;

    @UiThread
    public WelcomeScreenActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks rl_bt_welcome_screen; the description string
        // names the bound method in that error.
        startWelcomeView = Utils.findRequiredView(source, R.id.rl_bt_welcome_screen, "method 'onClickStartWelcome'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap triggers
        // onClickStartWelcome once.
        startWelcomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickStartWelcome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        startWelcomeView.setOnClickListener(null);
        startWelcomeView = null;

        this.target = null;
    }
}

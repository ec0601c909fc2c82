package au.com.bratebex.framework.command;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import au.com.bratebex.app.ui.main.NavigationItem;

/**
 * Each dispatcher returns whether it handled the command, so unhandled actions report false.
 */
public abstract class NavigationCommandDispatcher {
    public abstract boolean dispatch(CommandController.NavigationCommand command);

    /**
     * Two navigate overloads: one takes clearPreviousState, the other names the NavigationItem to
     * go with the fragment.
     */
    public interface NavigationCallback {

        void navigate(Class<? extends Fragment> fragmentClass, Bundle args, String tag, boolean clearPreviousState);

        void navigate(Class<? extends Fragment> fragmentClass, Bundle args,
                String tag, NavigationItem navigationItem);
    }
}

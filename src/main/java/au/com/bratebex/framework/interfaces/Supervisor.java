package au.com.bratebex.framework.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * In SupervisorFragment, navigate, showFragment and beginReplace each add a back stack entry above
 * the root fragment. handleBackPressed and popToRoot refuse and return false once instance state
 * has been saved. popBackStack returns false when only the root remains.
 */
public interface Supervisor {

    /**
     * Allow controlling fragment to show another fragment for a requested fragment class and
     * args
     *
     * @param fragmentClass Class of Fragment to be shown
     * @param args Arguments for the fragment being shown
     * @param tag Tag of Fragment to be shown
     */
    void navigate(Class<? extends Fragment> fragmentClass, Bundle args, String tag);

    /**
     * Allow controlled fragment to show a fragment - use with CAUTION.
     *
     * @param fragment                   {@link Fragment} to be shown
     * @param fragmentTag                Tag of fragment to be shown
     */
    void showFragment(Fragment fragment, String fragmentTag);

    /**
     * @return True if the fragment was popped from the stack
     */
    boolean popBackStack();

    /**
     * Allow controlled fragment to begin a fragment transaction
     * so that it still can contract the API of the supervisor
     *
     * @return FragmentTransaction to replace the fragment being managed by the supervisor
     */
    FragmentTransaction beginReplace(Fragment fragment, String fragmentTag);

    /**
     * Supervisor should consume the Back Button press if possible and return if the back button
     * press was handled
     */
    boolean handleBackPressed();

    /**
     * Supervisor should pop back to the root fragment, or reset the current fragment if there
     * was nothing to pop
     */
    void reset();

    /**
     * Supervisor should pop the whole fragment hierarchy off the backstack and return true if it
     * popped anything.
     */
    boolean popToRoot();

    /**
     * Shows a fragment on top of the current one, as {@link #showFragment(Fragment, String)}.
     */
    default void addFragment(Fragment fragment, String fragmentTag) {
        showFragment(fragment, fragmentTag);
    }

    /**
     * Shows a fragment on top of the current one, as {@link #showFragment(Fragment, String)}.
     */
    default void pushFragment(Fragment fragment, String fragmentTag) {
        showFragment(fragment, fragmentTag);
    }

    /**
     * Shows a fragment on top of the current one, as {@link #showFragment(Fragment, String)}.
     */
    default void navigateTo(Fragment fragment, String fragmentTag) {
        showFragment(fragment, fragmentTag);
    }

    /**
     * Goes back one screen, as {@link #popBackStack()}.
     */
    default boolean navigateUp() {
        return popBackStack();
    }
}

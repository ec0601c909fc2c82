/*
 * Hosts a stack of child fragments in its content container and acts as their Supervisor. On first
 * creation it builds a home fragment from its arguments, optionally with an initial fragment
 * stacked above it. It then swaps screens through child-manager transactions and routes back, up
 * and reset requests. Each fragment it shows, and each fragment that becomes current after a
 * back-stack change, receives this supervisor if it is Supervisable. The stateSaved flag blocks
 * back and pop-to-root while the state is saved.
 */
package au.com.bratebex.framework.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.framework.interfaces.Supervisable;
import au.com.bratebex.framework.interfaces.Supervisor;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.android.search.R;

public class SupervisorFragment extends Fragment implements
        FragmentManager.OnBackStackChangedListener, Supervisor {

    /**
     * Set in onSaveInstanceState and cleared in onResume, because the fragment manager rejects
     * state-changing operations such as immediate pops once state has been saved.
     */
    private boolean stateSaved = false;

    /**
     * Home fragment only: PUSH_INITIAL_FRAGMENTS is false and no HOME_FRAGMENT_ARGS are stored, so
     * onCreate shows just the home fragment.
     */
    public static SupervisorFragment create(Class<? extends BasePresenterFragment> homeFragmentClass) {
        SupervisorFragment supervisorFragment = new SupervisorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HOME_FRAGMENT_CLASS", homeFragmentClass);
        bundle.putBoolean("PUSH_INITIAL_FRAGMENTS", false);
        supervisorFragment.setArguments(bundle);
        return supervisorFragment;
    }

    /**
     * The initial fragment is pushed above home only when initialFragmentClass is non-null, and
     * stackName becomes the name of its back-stack entry.
     */
    public static SupervisorFragment create(
            Class<? extends BasePresenterFragment> homeFragmentClass, Bundle homeFragmentArgs,
            Class<? extends Fragment> initialFragmentClass, Bundle initialFragmentArgs, String stackName) {
        SupervisorFragment supervisorFragment = new SupervisorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HOME_FRAGMENT_CLASS", homeFragmentClass);
        bundle.putBundle("HOME_FRAGMENT_ARGS", homeFragmentArgs);
        bundle.putSerializable("INITIAL_FRAGMENT_CLASS", initialFragmentClass);
        bundle.putBundle("INITIAL_FRAGMENT_ARGS", initialFragmentArgs);
        bundle.putString("INITIAL_FRAGMENT_TAG", stackName);
        bundle.putBoolean("PUSH_INITIAL_FRAGMENTS", (initialFragmentClass != null));
        supervisorFragment.setArguments(bundle);
        return supervisorFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Runs only on first creation, because after a restore the child fragment manager
        // re-creates the saved fragments itself.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            // The raw Class cast drops the generic bound, and createPresenterFragment instantiates
            // the class through its no-arg constructor.
            BasePresenterFragment homeFragment = createPresenterFragment((Class) bundle.get
                    ("HOME_FRAGMENT_CLASS"));
            if (bundle.getBundle("HOME_FRAGMENT_ARGS") != null) {
                homeFragment.setArguments(bundle.getBundle("HOME_FRAGMENT_ARGS"));
            }

            // Example: create(Home, null, Detail, args, "detail") leaves Home at the bottom with
            // no back-stack entry and Detail above it in entry "detail", so one back press returns
            // to Home.
            if (bundle.getBoolean("PUSH_INITIAL_FRAGMENTS", false)) {
                Fragment initialFragment = createFragment((Class) bundle.get
                        ("INITIAL_FRAGMENT_CLASS"), bundle.getBundle("INITIAL_FRAGMENT_ARGS"));
                pushInitialFragments(homeFragment, initialFragment,
                        bundle.getString("INITIAL_FRAGMENT_TAG"));
            } else {
                showFragmentNow(homeFragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is interactive again here, so transactions are allowed.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        LogUtils.logVerbose("SupervisorFragment", "Supervisor Fragment Save " +
                "Instance State was called");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supervisor, container, false/*attachToRoot*/);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getChildFragmentManager().addOnBackStackChangedListener(this);
        // After a restore, the re-created current fragment never went through showFragment, so it
        // is given the supervisor here.
        if (savedInstanceState != null) {
            attachSupervisor(getCurrentFragment());
        }
    }

    private void pushInitialFragments(Fragment homeFragment, Fragment initialFragment,
                                      String stackName) {
        // Home is committed without a back-stack entry, so it forms the root that back presses
        // cannot pop.
        showFragmentNow(homeFragment);
        showFragment(initialFragment, stackName);
    }

    @Override
    public void navigate(Class<? extends Fragment> fragmentClass, Bundle args, String tag) {
        showFragment(createFragment(fragmentClass, args), tag);
    }

    @Override
    public void showFragment(Fragment fragment, String stackName) {
        // The supervisor is set before the commit, so the fragment already has it when its
        // lifecycle runs.
        attachSupervisor(fragment);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(stackName)
                .commit();
        // Executes the queued commit at once, so getCurrentFragment returns the new fragment as
        // soon as this method returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public FragmentTransaction beginReplace(Fragment fragment, String stackName) {
        attachSupervisor(fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment).addToBackStack(stackName);
        return transaction;
    }

    /**
     * commitNow adds no back-stack entry, so a back press cannot bring back the fragment this call
     * replaces.
     */
    public void showFragmentNow(Fragment fragment) {
        attachSupervisor(fragment);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commitNow();
    }

    @Override
    public boolean popBackStack() {
        // With an empty back stack nothing is popped, and the false result leaves the back press
        // unhandled for the caller.
        if (!isBackStackEmpty()) {
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eaten = true;
        Fragment currentFragment = getCurrentFragment();

        // The current fragment gets first chance at the item when it has an options menu. Only
        // when it declines does the up item act as back, and any other item falls to the default
        // handling.
        if ((!currentFragment.hasOptionsMenu()) || (!currentFragment.onOptionsItemSelected(item))) {
            if (item.getItemId() == android.R.id.home) {
                // Up is reported as consumed even when handleBackPressed pops nothing.
                handleBackPressed();
            } else {
                eaten = super.onOptionsItemSelected(item);
            }
        }

        return eaten;
    }

    @Override
    public boolean handleBackPressed() {
        // Once state is saved, back is reported as unhandled instead of popping.
        if (stateSaved) {
            return false;
        }

        Fragment currentFragment = getCurrentFragment();
        // A Supervisable fragment that intercepts back keeps the press, and nothing is popped.
        if ((currentFragment instanceof Supervisable) && ((Supervisable) currentFragment).interceptsBack()) {
            return true;
        } else {
            return popBackStack();
        }
    }

    @Override
    public void reset() {
        // When nothing could be popped, or state is saved, a Resetable current fragment resets
        // itself instead, and its boolean result is ignored.
        if (!popToRoot()) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof Resetable) {
                ((Resetable) currentFragment).reset();
            }
        }
    }

    @Override
    public boolean popToRoot() {
        // Popping inclusively to the id of the first entry removes every entry at once. Example:
        // with entries A, B and C above home, all three go in one pop, and only the fragment
        // committed without an entry remains.
        if ((getChildFragmentManager().getBackStackEntryCount() > 0) && !stateSaved) {
            FragmentManager.BackStackEntry backStackEntry = getChildFragmentManager().getBackStackEntryAt(0);
            int fragmentId = backStackEntry.getId();
            getChildFragmentManager().popBackStackImmediate(fragmentId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        // Runs after every push and pop, so the fragment now in the container, such as one
        // revealed by a pop, holds this supervisor.
        Fragment currentFragment = getCurrentFragment();
        attachSupervisor(currentFragment);
    }

    private boolean isBackStackEmpty() {
        return (getChildFragmentManager().getBackStackEntryCount() == 0);
    }

    private Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.content);
    }

    private void attachSupervisor(Fragment fragment) {
        if ((fragment != null) && (fragment instanceof Supervisable)) {
            ((Supervisable) fragment).setSupervisor(this);
        }
    }

    /**
     * Reflective creation needs an accessible no-arg constructor; any failure is rethrown as a
     * RuntimeException that carries only the message.
     */
    private Fragment createFragment(Class fragmentClass, Bundle args) {
        try {
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A class that is not a BasePresenterFragment fails the cast inside the try, so that failure
     * is also rethrown as a RuntimeException.
     */
    private BasePresenterFragment createPresenterFragment(Class fragmentClass) {
        try {
            return (BasePresenterFragment) fragmentClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}

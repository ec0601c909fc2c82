/*
 * Decides which bottom-navigation tab is shown and keeps currentPosition, the index into a fixed
 * home, saved and me list, in step with the view. Before any tab change it asks the view to store
 * the outgoing tab's fragment state under its old position, then updates the position and asks the
 * view to show the new tab. Navigation commands are received between subscribeToCommands and
 * onPause and are passed on to the router. A back press goes first to the shown fragment, then
 * falls back to the home tab, and is left to the activity only when already on home.
 */
package au.com.bratebex.app.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.command.NavigationCommandRouter;

import icepick.State;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @description Main Presenter to handle Bottom Navigation for Home, Saved, Me
 */
public class MainPresenter extends Presenter {

    private static final List<NavigationItem> navigationItems = Arrays.asList(NavigationItem.HOME,
                                                                              NavigationItem.SAVED,
                                                                              NavigationItem.ME);

    private final MainViewSurface view;

    private final NavigationCommandRouter router;

    private final CommandController commandController;

    /**
     * Set by subscribeToCommands and released in onPause.
     */
    private Subscription subscription;

    /**
     * -1 means no fragment shown yet
     */
    @State
    int currentPosition = -1;

    MainPresenter(MainViewSurface view, NavigationCommandRouter router, CommandController commandController) {
        this.view = view;
        this.router = router;
        this.commandController = commandController;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first start home is shown directly without saving state, since nothing is shown yet.
        // After recreation the saved position is kept and only the tab highlight is set again.
        if (currentPosition == -1) {
            view.showNavigationItem(navigationItems.get(0));
            currentPosition = 0;
        }
        view.selectTab(currentPosition);
        // Bound last, after the tab highlight has been set.
        view.bindNavigationListener();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void subscribeToCommands() {
        subscription = commandController.subscribe(new Action1<CommandController.NavigationCommand>() {
            @Override
            public void call(CommandController.NavigationCommand navigationCommand) {
                router.route(navigationCommand);
            }
        });
    }

    @Override
    public void onPause() {
        // Saving here stores the tab's state even when the screen is left without any tab change.
        unsubscribeCommands();
        saveCurrentState();
    }

    private void unsubscribeCommands() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void selectPosition(int position) {
        // Tapping the tab already shown resets that tab's stack instead of recreating it.
        if (position != currentPosition) {
            showPosition(position);
        } else {
            onReselected();
        }
    }

    private void showPosition(int position) {
        // Must run while currentPosition still names the outgoing tab; otherwise its state would
        // be stored under the new tab's position.
        saveCurrentState();
        currentPosition = position;
        NavigationItem navigationItem = itemAt(position);

        view.showNavigationItem(navigationItem);
    }

    public void onReselected() {
        view.clearBackStack();
    }

    /**
     * Returns true when the press was consumed, either by the fragment or by jumping to home.
     * Example: on the me tab (2) with nothing to pop, the highlight moves to 0, home is shown and
     * true is returned.
     */
    public boolean handleBack() {
        if (!view.isBackHandledByFragment()) {
            //When a Fragment back pressed was not handled, it needs to handle by Presenter
            if (currentPosition != 0) {
                //Navigate to Home if not in home
                view.selectTab(0);
                // selectTab only moves the highlight while the listener is off, so showPosition is
                // what actually swaps the fragment.
                showPosition(0);
                return true;
            } else {
                //Otherwise excuse the backpressed event
                return false;
            }
        }
        return true;
    }

    /**
     * mainActivityFragmentArgs goes to the tab's supervisor, and clazz with args describes the
     * detail opened inside it. Saved state for the target tab is not applied on this path.
     */
    public void navigateTo(int position,
                           Bundle mainActivityFragmentArgs,
                           Class<? extends Fragment> clazz, Bundle args, String transitionName) {
        saveCurrentState();
        currentPosition = position;
        NavigationItem navigationItem = itemAt(position);

        view.selectTab(currentPosition);
        view.showNavigationItemWithArgs(navigationItem, mainActivityFragmentArgs, clazz, args, transitionName);
    }

    public NavigationItem itemAt(int index) {
        // Valid indexes are 0 to 2; any other value makes List.get throw.
        return navigationItems.get(index);
    }

    public int indexOf(NavigationItem navigationItem) {
        // Uses NavigationItem.equals, so any item with the same fragment class matches. Returns -1
        // when none does.
        return navigationItems.indexOf(navigationItem);
    }

    private void saveCurrentState() {
        // Skips the -1 start value, so the first tab change saves nothing.
        if (currentPosition >= 0 && currentPosition < navigationItems.size()) {
            view.saveFragmentState(currentPosition, view.saveCurrentFragmentState());
        }
    }

    /**
     * MainActivity implements this, and MainPresenterModule hands the activity in as the view.
     */
    public interface MainViewSurface {
        void selectTab(int position);

        void saveFragmentState(int currentPosition, Fragment.SavedState saveCurrentFragmentState);

        void showNavigationItem(NavigationItem navigationItem);

        void showNavigationItemWithArgs(NavigationItem navigationItem,
                                        Bundle fragmentArgs,
                                        Class<? extends Fragment> detailClass, Bundle detailArgs,
                                        String transitionName);

        void bindNavigationListener();

        void clearBackStack();

        boolean isBackHandledByFragment();

        Fragment.SavedState saveCurrentFragmentState();
    }
}

/*
 * Runs the home tab as a container of child fragments. A feed fragment normally fills
 * main_container, and a search request swaps in a suggestion fragment on the child back stack,
 * with a shared-element transition from the toolbar title. Picking a suggestion pops that entry,
 * clears the application's stored recognizables, page token and query, and asks the supervisor to
 * open a properties list. Back presses and tab reselection (reset) are also handled here. Child
 * fragments are looked up by tag before being created, so restored instances are reused and get
 * their callbacks and transitions set again.
 */
package au.com.bratebex.app.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.presenters.SearchHomePresenter;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.directory.DirectoryHomeFragment;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.feed.FeedFragment;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.property.PropertiesFragment;
import au.com.bratebex.saved.properties.SavedPropertiesFragment;
import au.com.bratebex.searchhome.DaggerSearchHomeComponent;
import au.com.bratebex.searchhome.SearchHomePresenterModule;
import au.com.bratebex.suggestion.SuggestionFragment;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.suggestions.model.Suggestion;

import javax.inject.Inject;

public class SearchHomeFragment extends BasePresenterFragment implements FeedFragment.Callback, Resetable, SuggestionFragment.Callbacks {
    /**
     * Argument key for a flag that, when true at view creation, makes clearSuburbSelectState drop
     * the suggestion screen; the constructor stores it as false.
     */
    private final String fromSuburbSelectKey = "from_suburb_select";

    @Inject SearchHomePresenter presenter;
    @Inject AnalyticsManager analyticsManager;
    @Inject CommandController commandController;

    private FeedFragment feedFragment;
    private SuggestionFragment suggestionFragment;
    private Transition sharedElementTransition;
    private Transition reenterTransition;
    private Transition exitTransition;
    private SparseArray<String> analyticsDimensions;

    public SearchHomeFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean(fromSuburbSelectKey, false);
        setArguments(arguments);
    }

    @Override
    public void setArguments(Bundle args) {
        // The bundle already held is merged into the new one, so the flag set in the constructor
        // survives a later call; where a key exists in both, the earlier value wins. Example: the
        // constructor's {from_suburb_select=false} plus a new {title} gives {title,
        // from_suburb_select=false}.
        if (getArguments() != null && args != null) {
            args.putAll(getArguments());
        }
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view or child fragment is created, so the presenter and
        // analytics fields are filled before later lifecycle steps use them.
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChildFragments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // reset reads these dimensions, so it must not run before this point.
        analyticsDimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for these request codes belong to the suggestion screen
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            SuggestionFragment suggestionFragment = (SuggestionFragment) getChildFragmentManager()
                    .findFragmentByTag(SuggestionFragment.logTag);
            // The result is passed on only while a suggestion fragment is attached under its tag;
            // otherwise it is dropped.
            if (suggestionFragment != null) {
                suggestionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean reset() {

        // scrollToTop's result picks both the analytics action and the return value: true records
        // Jump to Top, false records Initial Tab.
        boolean isScrolledToTop = feedFragment.scrollToTop();

        if (isScrolledToTop) {
            analyticsManager.trackEvent(Event.builder(getContext())
                    .setCategory("BottomNavigation|Tab")
                    .setAction("Jump to Top")
                    .setLabel("home")
                    .addDimension(Dimension.ACCOUNT_ID, analyticsDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, analyticsDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .build());
        } else {
            analyticsManager.trackEvent(Event.builder(getContext())
                    .setCategory("BottomNavigation|Tab")
                    .setAction("Initial Tab")
                    .setLabel("home")
                    .addDimension(Dimension.ACCOUNT_ID, analyticsDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, analyticsDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .build());
        }

        return isScrolledToTop;
    }

    private void initChildFragments() {
        // The order matters. The flag is cleared first so a leftover suggestion entry is popped.
        // The feed fragment must exist before initTransitions sets transitions on it, and those
        // transitions are set before the fragment is added.
        clearSuburbSelectState();
        initFeedFragment();
        initTransitions();
        addFeedFragment();
        // After recreation the child manager may already hold a suggestion fragment; it is handed
        // this instance as its callback and the newly inflated enter transition.
        suggestionFragment = (SuggestionFragment) getChildFragmentManager()
                .findFragmentByTag(SuggestionFragment.logTag);
        if (suggestionFragment != null) {
            suggestionFragment.setSharedElementEnterTransition(sharedElementTransition);
            suggestionFragment.setCallbacks(this);
        }
    }

    private void clearSuburbSelectState() {
        if (getArguments().getBoolean(fromSuburbSelectKey)) {
            // Pops the child back stack down to and including the entry named by the suggestion
            // tag, then resets the flag so this happens once per true value.
            getChildFragmentManager().popBackStackImmediate(SuggestionFragment.logTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getArguments().putBoolean(fromSuburbSelectKey, false);
        }
    }

    @Override
    public void onSearchRequested(int channel) {
        showSuggestionFragment(channel);
    }

    private void initTransitions() {
        // Transitions are used only on Lollipop and later; below that the three fields stay null
        // and the feed fragment gets none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater transitionInflater = TransitionInflater.from(getContext());
            sharedElementTransition = transitionInflater.inflateTransition(R.transition.search_landing_shared_element_transition);
            reenterTransition = transitionInflater.inflateTransition(R.transition.suburb_select_enter_transition);
            exitTransition = transitionInflater.inflateTransition(R.transition.search_landing_exit_transition);
            feedFragment.setSharedElementReturnTransition(sharedElementTransition);
            feedFragment.setReenterTransition(reenterTransition);
            feedFragment.setExitTransition(exitTransition);
        }
    }

    private void addFeedFragment() {
        // The feed fragment is added only when none is attached under its tag, so a restored one
        // is kept; commitNow applies the change synchronously.
        if (getChildFragmentManager().findFragmentByTag(FeedFragment.TAG) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, feedFragment, FeedFragment.TAG)
                    .commitNow();
        }
    }

    private void showSuggestionFragment(int channel) {
        suggestionFragment = (SuggestionFragment) getChildFragmentManager()
                .findFragmentByTag(SuggestionFragment.logTag);
        // An existing suggestion fragment is reused as it is, so the channel passed here only
        // reaches a newly created one.
        if (suggestionFragment == null) {
            suggestionFragment = SuggestionFragment.newInstance(channel, null);
        }
        suggestionFragment.setCallbacks(this);
        suggestionFragment.setSharedElementEnterTransition(sharedElementTransition);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The activity's toolbar title view is paired with the search box transition name so
            // it animates into the suggestion screen.
            transaction = transaction.addSharedElement(getActivity().findViewById(R.id.toolbar_title),
                    getString(R.string.transition_search_box));
        }

        // The entry goes on the child back stack under the suggestion tag, the name that
        // clearSuburbSelectState pops to and that interceptsBack and onActivityResult look up.
        transaction.replace(R.id.main_container, suggestionFragment, SuggestionFragment.logTag)
                .addToBackStack(SuggestionFragment.logTag)
                .commitAllowingStateLoss();
        // Running pending transactions now makes the suggestion fragment findable by tag as soon
        // as this method returns.
        getChildFragmentManager().executePendingTransactions();
    }

    private void initFeedFragment() {
        feedFragment = (FeedFragment) getChildFragmentManager().findFragmentByTag(FeedFragment.TAG);
        if (feedFragment == null) {
            feedFragment = FeedFragment.newInstance();
        }
        // Whether found or new, the feed fragment gets this fragment as its callback, which is how
        // the feed's events reach this class.
        feedFragment.setCallback(this);
    }

    @Override
    protected Presenter createPresenter() {
        return presenter;
    }

    protected void injectDependencies() {
        // Builds the component from the application's app component plus a module holding this
        // fragment, then fills presenter, analyticsManager and commandController; getActivity must
        // be non-null here.
        DaggerSearchHomeComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .presenterModule(new SearchHomePresenterModule(this))
                .build().inject(this);
    }

    @Override
    public void onRecentlyViewedSelected() {
        // Opens the saved-properties screen on the history content URI through the supervisor,
        // outside this fragment's child stack.
        getSupervisor().addFragment(SavedPropertiesFragment.newInstance(AppContract.History.historyUri),
                SavedPropertiesFragment.LOG_TAG);
    }

    @Override
    public void onAgentDeveloperSearchSelected() {
        getSupervisor().addFragment(DirectoryHomeFragment.newInstance(), DirectoryHomeFragment.TAG);
    }

    @Override
    public void onSuggestionSelected(Suggestion suggestion, int channel, boolean useLocation) {
        ((MainActivity) getActivity()).showBottomNavigation();
        // The suggestion screen is popped synchronously before the application's stored state for
        // index 0 is cleared and the results screen is added.
        getChildFragmentManager().popBackStackImmediate();
        ((AppApplication) getActivity().getApplication()).setRecognizables(0,
                null);
        ((AppApplication) getActivity().getApplication()).setNextPageToken(0, null);
        ((AppApplication) getActivity().getApplication()).setQuery(0, null);
        // Sale gives SALE, plus NEW when combined search is on. Any other channel gives RENT
        // only.
        int[] channelIds;
        if (channel == Channel.SALE.value()) {
            if (getResources().getBoolean(R.bool.has_combined_search)) {
                channelIds = new int[] {Channel.SALE.value(), Channel.NEW.value()};
            } else {
                channelIds = new int[] {Channel.SALE.value()};
            }
        } else {
            channelIds = new int[] {Channel.RENT.value()};
        }
        getSupervisor().addFragment(PropertiesFragment.newSuggestionInstance(suggestion, useLocation, channelIds),
                PropertiesFragment.TAG);
    }

    @Override
    public boolean interceptsBack() {
        // Back is consumed only while the suggestion fragment is attached. It is popped, the
        // bottom navigation reappears and true is returned; otherwise false leaves the back press
        // to the caller.
        if (getChildFragmentManager() != null
                && getChildFragmentManager().findFragmentByTag(SuggestionFragment.logTag) != null) {
            ((MainActivity) getActivity()).showBottomNavigation();
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }
        return false;
    }
}

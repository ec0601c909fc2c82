/*
 * Hosts a directory screen with a toolbar, a search box and tabs whose pages are search fragments,
 * one per enabled directory type. onCreate injects the analytics manager and presenter and builds
 * the pager adapter. onViewCreated binds the views and connects the tabs to the pager with swiping
 * turned off. Tapping the search box swaps in a suggestion fragment for the current tab's type,
 * and the submitted query comes back through onQuerySubmitted to that tab's search fragment.
 * Selecting a tab changes the search hint, and onResume reports the screen to analytics.
 */
package au.com.bratebex.directory;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.views.DisableTouchViewPager;
import au.com.bratebex.app.ui.views.RegisteredFragmentStatePagerAdapter;
import au.com.bratebex.directory.search.DirectorySearchFragment;
import au.com.bratebex.directory.suggestion.DirectorySuggestionFragment;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.framework.interfaces.Supervisor;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryHomeFragment extends BasePresenterFragment implements ViewPager.OnPageChangeListener,
        DirectoryHomeContract.View, DirectorySuggestionFragment.Callback {

    public static final String TAG = LogUtils.tagFor(DirectoryHomeFragment.class);
    AnalyticsManager analyticsManager;
    DirectoryHomePresenter presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_box)
    TextView searchBox;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    DisableTouchViewPager viewPager;

    private DirectoryHomeViewPagerAdapter viewPagerAdapter;
    private SparseArray<String> dimensions;

    public static DirectoryHomeFragment newInstance() {
        return new DirectoryHomeFragment();
    }

    @Override
    protected Presenter createPresenter() {
        // Returns the injected presenter, which is null until injectDependencies has run in
        // onCreate.
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so that analyticsManager and presenter are set before the rest of
        // the lifecycle uses them.
        injectDependencies();
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        viewPagerAdapter = new DirectoryHomeViewPagerAdapter(getContext(), getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        viewPager.setAdapter(viewPagerAdapter);
        // Pages change only through tab selection, not by swiping.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Adding the listener does not report the page already shown, so the hint for page 0 is
        // set by hand. This needs at least one enabled tab, since getSourceType(0) reads tabTypes.
        onPageSelected(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here and used in onResume, which runs later, so dimensions is set by then.
        dimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the screen along with the account id and department, each looked up
        // by its dimension's numeric key.
        analyticsManager.trackScene(Scene.builder(getContext())
                .setScreenName("Actors")
                .setDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .setDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unset Toolbar for the Activity.
        ((AppCompatActivity) getActivity()).setSupportActionBar(null);
    }

    @OnClick(R.id.search_box)
    public void showSuggestion() {
        // Passes the current tab's source type, 0 or 1, so the suggestions match the tab.
        showSuggestionFragment(viewPagerAdapter.getSourceType(viewPager.getCurrentItem()));
    }

    /**
     * Show the suggestion fragment
     */
    private void showSuggestionFragment(int type) {
        // This fragment is passed as the callback, so the chosen query comes back in
        // onQuerySubmitted.
        DirectorySuggestionFragment suggestionFragment
                = DirectorySuggestionFragment.newInstance(type, null, this /** callback **/);
        // Replace current fragment
        Supervisor transactor = getSupervisor();
        FragmentTransaction fragmentTransaction
                = transactor.beginReplace(suggestionFragment, DirectorySuggestionFragment.TAG);

        // Add shared element transition if applicable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transitions need API 21; below that the swap happens without the
            // search box animating.
            Transition searchBoxTransition = TransitionInflater.from(getContext())
                    .inflateTransition(R.transition.search_landing_shared_element_transition);
            suggestionFragment.setSharedElementEnterTransition(searchBoxTransition);
            fragmentTransaction = fragmentTransaction.addSharedElement(
                    searchBox, getString(R.string.transition_search_box));
        }

        // Commits even after state has been saved instead of throwing, but the change can be lost
        // if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Execute the pending transactions right away.
        getChildFragmentManager().executePendingTransactions();
    }

    protected void injectDependencies() {
        // The module wraps this fragment as the view, and the built component sets
        // analyticsManager and presenter on it.
        DaggerDirectoryHomeComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .presenterModule(new DirectoryHomePresenterModule(this))
                .build().inject(this);
    }

    @Override
    public void onQuerySubmitted(String query) {
        // Pops the top back stack entry first, then routes the query to the current tab's search
        // fragment. If no fragment is registered for that tab, the query is dropped.
        getSupervisor().popBackStack();
        // Search
        DirectorySearchFragment searchFragment = getCurrentSearchFragment();
        if (searchFragment != null) {
            searchFragment.getPresenter().search(query);
        }
    }

    @Nullable
    private DirectorySearchFragment getCurrentSearchFragment() {
        return viewPagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
    }

    @Override
    public Supervisor getSupervisor() {
        return super.getSupervisor();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Type 0 gets the agent hint; any other type gets the developer hint.
        searchBox.setHint((viewPagerAdapter.getSourceType(position) == 0) ?
                R.string.directory_search_hint_agent : R.string.directory_search_hint_developer);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    /**
     * Tabs are kept as string resource ids, used both for the titles and to work out each page's
     * source type.
     */
    private static class DirectoryHomeViewPagerAdapter extends RegisteredFragmentStatePagerAdapter<DirectorySearchFragment> {

        private Context context;
        private List<Integer> tabTypes;

        DirectoryHomeViewPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;

            this.tabTypes = new ArrayList<>();

            // The agent tab is added before the developer tab. With both flags on, position 0 is
            // agent and 1 is developer; with only the developer flag on, position 0 is developer.
            if (context.getResources().getBoolean(R.bool.has_directory_agent)) {
                tabTypes.add(R.string.directory_agent);
            }

            if (context.getResources().getBoolean(R.bool.has_directory_developer)) {
                tabTypes.add(R.string.directory_developer);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        public DirectorySearchFragment createFragment(int position) {
            // Rejects positions outside 0 to getCount() - 1 before any lookup.
            if (position < 0 || position >= getCount()) {
                throw new IllegalStateException("invalid position");
            }
            return DirectorySearchFragment.newInstance(getSourceType(position));
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(tabTypes.get(position));
        }

        // 1 for the developer tab, 0 otherwise
        int getSourceType(int position) {
            int type;
            // Example: tabTypes [agent, developer] gives 0 for position 0 and 1 for position 1. An
            // out-of-range position throws from List.get.
            switch (tabTypes.get(position)) {
                case R.string.directory_developer:
                    type = 1;
                    break;
                default:
                    type = 0;
                    break;
            }
            return type;
        }
    }
}

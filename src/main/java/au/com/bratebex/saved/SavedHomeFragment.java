/*
 * Hosts a tab pager with two pages: saved properties and saved searches. The pager is built only
 * when the presenter calls setupViewPager. Dependencies come from a Dagger component in onCreate,
 * the panel argument picks the opening tab, and Icepick keeps selectedTab across state saves.
 * Analytics scenes fire on resume and whenever paging settles, using account dimensions read in
 * onActivityCreated. Login changes fan out to registered pages that implement CheckLogin, and
 * reset delegates to the page currently shown.
 */
package au.com.bratebex.saved;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.views.RegisteredFragmentStatePagerAdapter;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.property.PropertiesFragment;
import au.com.bratebex.saved.properties.SavedPropertiesFragment;
import au.com.bratebex.saved.searches.SavedSearchFragment;
import au.com.bratebex.savedhome.DaggerSavedHomeComponent;
import au.com.bratebex.savedhome.SavedHomePresenterModule;

import com.selmelia.android.search.R;

import icepick.State;

public class SavedHomeFragment extends BasePresenterFragment implements Resetable, SavedCallback,
        SavedHomeView {

    /**
     * Set by the Dagger injector in onCreate; createPresenter hands back this same instance.
     */
    SavedHomePresenter presenter;
    AnalyticsManager analyticsManager;

    private SavedHomeViewPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Account dimensions from the host activity, looked up by each Dimension's integer value for
     * every analytics event; filled in onActivityCreated.
     */
    private SparseArray<String> accountDetails;

    /**
     * The panel argument: "property" opens tab 0, "search" opens tab 1, and anything else or null
     * keeps selectedTab.
     */
    private String panelName;

    /**
     * The hosting activity, captured in onCreateView and used as the pager adapter's context.
     */
    private Context context;

    /**
     * Index of the tab to show; Icepick saves and restores it across instance state.
     */
    @State
    int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate so presenter and analyticsManager are set
        // before any later callback uses them.
        injectDependencies();

        Bundle args = getArguments();
        if (args != null) {
            panelName = args.getString("panel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_home, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        context = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An explicit panel argument wins over a restored selectedTab, so for example "search"
        // reopens tab 1 even if tab 0 was saved.
        if ("property".equals(panelName)) {
            selectedTab = 0;
        } else if ("search".equals(panelName)) {
            selectedTab = 1;
        }
        // Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(selectedTab, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountDetails = getBaseActivity().getDimensions();
    }

    @Override
    public void setupViewPager() {
        String[] titles = getResources().getStringArray(R.array.saved_types);
        // Uses the child fragment manager so the saved pages are nested under this fragment; the
        // saved_types titles also set the page count.
        pagerAdapter = new SavedHomeViewPagerAdapter(context, titles, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Tracks only once a swipe or tab tap settles, so a scroll passing over several
                // pages yields one scene for the page it lands on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    trackSelectedTab();
                }
            }
        });
        // Tab labels come from the adapter's getPageTitle, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the current tab each time the fragment resumes, not only when the page changes.
        trackSelectedTab();
    }

    @Override
    protected Presenter createPresenter() {
        return presenter;
    }

    @Override
    public boolean reset() {
        boolean reset;
        int position = viewPager.getCurrentItem();
        // Only pages the adapter has registered can be reset; a page that is missing or isn't
        // Resetable counts as not reset.
        Fragment f = pagerAdapter.getRegisteredFragment(position);
        if (f instanceof Resetable) {
            reset = ((Resetable) f).reset();
            // A page that reports a reset logs "Jump to Top"; one with nothing to reset logs
            // "Initial Tab".
            if (reset) {
                analyticsManager.trackEvent(Event.builder(getContext())
                        .category("BottomNavigation|Tab")
                        .action("Jump to Top")
                        .label("saved")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
            } else {
                analyticsManager.trackEvent(Event.builder(getContext())
                        .category("BottomNavigation|Tab")
                        .action("Initial Tab")
                        .label("saved")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
            }
        } else {
            // A page that can't reset still logs "Initial Tab" and returns false, so the caller
            // sees no reset.
            reset = false;
            analyticsManager.trackEvent(Event.builder(getContext())
                    .category("BottomNavigation|Tab")
                    .action("Initial Tab")
                    .label("saved")
                    .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .build());
        }
        return reset;
    }

    @Override
    public void onLoginChanged() {
        // Forwards the login change to the pages the adapter currently holds.
        pagerAdapter.checkLoginInPages();
    }

    /**
     * Clears the recognizables, next page token and query stored under index 1 and the label on
     * the application before pushing the saved properties list.
     */
    @Override
    public void showProperties(String savedSearchId, int... channelIds) {
        ((AppApplication) getActivity().getApplication()).setRecognizables(1, null);
        ((AppApplication) getActivity().getApplication()).setNextPageToken(1, null);
        ((AppApplication) getActivity().getApplication()).setQuery(1, null);
        ((AppApplication) getActivity().getApplication()).setLabel(null);
        // Pushes the saved-search results screen through the supervisor under
        // PropertiesFragment.TAG, after slot 1 state is cleared so it isn't reused by the new
        // list.
        getSupervisor().addFragment(PropertiesFragment.newSavedSearchInstance(savedSearchId, channelIds), PropertiesFragment.TAG);
    }

    protected void injectDependencies() {
        // Builds the component from the application's app component plus a module holding this
        // fragment as the view, then injects presenter and analyticsManager.
        DaggerSavedHomeComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .setModule(new SavedHomePresenterModule(this))
                .build()
                .inject(this);
    }

    private void trackSelectedTab() {
        // Reads the position from the tab layout; only positions 0 and 1 send a scene, and any
        // other position sends nothing.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                analyticsManager.trackScene(Scene.builder(getContext())
                        .name("Saved|Shortlist")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                break;
            case 1:
                analyticsManager.trackScene(Scene.builder(getContext())
                        .name("Saved|Searches")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                break;
        }

    }

    /**
     * Pager adapter that keeps registered fragments so the host can reach live pages for reset and
     * login checks.
     */
    private static class SavedHomeViewPagerAdapter extends RegisteredFragmentStatePagerAdapter<Fragment> {

        private String[] titles;

        private Context context;

        SavedHomeViewPagerAdapter(Context context, String[] titles, FragmentManager fm) {
            super(fm);
            this.context = context;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the saved properties list backed by the shortlist URI; position 1 is
            // the saved searches list.
            switch (position) {
                case 0:
                    return SavedPropertiesFragment.newInstance(AppContract.Shortlist.shortlistUri);
                case 1:
                    return SavedSearchFragment.newInstance();
                default:
                    // Any position past 1 throws, so the titles array, which sets getCount, must
                    // not list more than two pages.
                    throw new IllegalArgumentException("invalid position");
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public void checkLoginInPages() {
            // fragments comes from the base adapter; only the pages it holds are checked, and
            // pages that don't implement CheckLogin are skipped.
            int pageCount = fragments.size();
            for (int i = 0; i < pageCount; i++) {
                Fragment page = fragments.get(i);
                if (page instanceof CheckLogin) {
                    ((CheckLogin) page).checkLogin();
                }
            }
        }
    }
}

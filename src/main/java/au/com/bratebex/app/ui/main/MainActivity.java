/*
 * Hosts the bottom-navigation screen and acts as MainPresenter's view surface, showing one
 * SupervisorFragment at a time in the content container and keeping each tab's saved fragment
 * state by position. Tab taps are logged to analytics and passed to the presenter, which decides
 * what to show and calls back into showNavigationItem, selectTab and the state-saving methods.
 * Requests from the command router arrive through navigate(), either inside the current tab's
 * supervisor or by switching tabs through the presenter. Results from other activities are held
 * until onPostResume and then handed to the fragment inside the shown supervisor.
 */
package au.com.bratebex.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.activities.BasePresenterActivity;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.framework.command.NavigationCommandDispatcher;
import au.com.bratebex.framework.fragments.SupervisorFragment;
import au.com.bratebex.framework.interfaces.Supervisor;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;
import au.com.bratebex.welcome.WelcomeScreenActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

import icepick.State;

import java.util.Arrays;
import java.util.List;

/**
 * @description Main Activity with bottom navigation.
 */
public class MainActivity extends BasePresenterActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, MainPresenter.MainViewSurface,
        NavigationCommandDispatcher.NavigationCallback {

    private static final String TAG = LogUtils.withAppPrefix("MainActivity");

    @BindView(R.id.bottom_nav)
    BottomNavigationView bottomNavigationView;

    @BindView(R.id.content)
    FrameLayout contentLayout;

    /**
     * Filled by MainActivity_MembersInjector, separately from the same-typed fields the base
     * activity receives.
     */
    AccountUtil accountUtil;

    AnalyticsManager analyticsManager;

    ResiData resiData;

    MainPresenter presenter;

    @State
    Intent intent;

    /**
     * Saved Fragment.SavedState per tab position (0 home, 1 saved, 2 me). Icepick keeps it across
     * recreation so a tab can come back where it was left.
     */
    @State
    SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    /**
     * Account dimension values keyed by each Dimension's getValue(). They are read once in
     * onCreate and attached to every analytics event sent from here.
     */
    private SparseArray<String> accountDetails;

    /**
     * Zero means no result is waiting, and onPostResume relies on that to decide whether to
     * forward.
     */
    private int pendingRequestCode;

    private int pendingResultCode;

    private Intent pendingResultData;

    /**
     * Indexes line up with menuNames and with the presenter's item list, so one position picks the
     * menu id, the analytics label and the tab. Example: R.id.menu_saved is position 1, label
     * "saved", NavigationItem.SAVED.
     */
    private List<Integer> menuIds = Arrays.asList(R.id.menu_home, R.id.menu_saved, R.id.menu_me);

    private List<String> menuNames = Arrays.asList("home", "saved", "me");

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.AppTheme_Base);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Keeps an intent that is already set, such as one restored from saved state, and falls
        // back to the launching intent only when none is set.
        if (intent == null) {
            intent = getIntent();
        }
        // accountUtil must already be injected when this line runs.
        accountDetails = accountUtil.getAccountDimensions();
        showWelcomeOrContent();
    }

    public void showWelcomeOrContent() {
        // On first run the welcome screen opens and this activity finishes, so no sync is
        // requested. On later runs the download sync is requested instead.
        if (!DefaultPreferences.hasOpenWelcomeScreen()) {
            startActivity(new Intent(this, WelcomeScreenActivity.class));
            finish();
        } else {
            accountUtil.requestDownloadSync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Kept so the result can be passed on to the content fragment after resume
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            // Only one result is held, so a second matching result before resume replaces the
            // first.
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingResultData = data;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        SupervisorFragment supervisorFragment = (SupervisorFragment) currentSupervisor();
        // Forwards to the fragment inside the supervisor's own content container, not to the
        // supervisor itself. The fields are then reset so the result is delivered only once.
        if (supervisorFragment != null && pendingRequestCode != 0) {
            Fragment f = supervisorFragment.getChildFragmentManager()
                    .findFragmentById(R.id.content);
            f.onActivityResult(pendingRequestCode, pendingResultCode, pendingResultData);
            pendingRequestCode = 0;
            pendingResultCode = 0;
            pendingResultData = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The position in menuIds doubles as the index into menuNames and into the presenter's
        // tabs.
        int position = menuIds.indexOf(item.getItemId());
        analyticsManager.trackEvent(Event.builder(this)
                .setCategory("BottomNavigation")
                .setAction("Tap")
                .setLabel(menuNames.get(position))
                .addDimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
        // Returning true lets the bottom navigation view show the tapped item as selected.
        presenter.selectPosition(position);
        return true;
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initialise() {
        // Builds a fresh component from the application's AppComponent and a module wrapping this
        // activity, then fills this activity's injected fields.
        DaggerMainComponent.builder().setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .setPresenterModule(new MainPresenterModule(this)).build().inject(this);
    }

    /**
     * commitNow applies the replacement synchronously, so findFragmentById(R.id.content) sees the
     * new fragment as soon as this returns.
     */
    private void showFragment(Fragment fragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitNow();
    }

    @Override
    public void showNavigationItem(NavigationItem navigationItem) {
        // Saved tab state is applied only on this path. showNavigationItemWithArgs starts the tab
        // without it.
        int position = presenter.indexOf(navigationItem);
        SupervisorFragment supervisorFragment = SupervisorFragment.create(navigationItem.getFragmentClass());
        restoreSavedState(supervisorFragment, position);
        showFragment(supervisorFragment);
    }

    @Override
    public void showNavigationItemWithArgs(NavigationItem navigationItem,
            Bundle fragmentArgs, Class<? extends Fragment> detailClass, Bundle detailArgs, String tag) {
        SupervisorFragment supervisorFragment = SupervisorFragment.create(navigationItem.getFragmentClass(),
                                                                          fragmentArgs,
                                                                          detailClass,
                                                                          detailArgs, tag);
        showFragment(supervisorFragment);
    }

    /**
     * setInitialSavedState has to be called before the fragment is added, which is why this runs
     * ahead of showFragment.
     */
    private void restoreSavedState(Fragment fragment, int position) {
        Fragment.SavedState savedState = savedStateSparseArray.get(position);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
    }

    @Override
    public void saveFragmentState(int position, Fragment.SavedState currentFragmentState) {
        // Overwrites any state stored for that position. A null state is stored too, and
        // restoreSavedState then skips it.
        savedStateSparseArray.put(position, currentFragmentState);
    }

    @Override
    public void bindNavigationListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public void clearBackStack() {
        Supervisor currentSupervisor = currentSupervisor();
        if (currentSupervisor != null) {
            currentSupervisor.reset();
        }
    }

    @Override
    public void selectTab(int position) {
        // The listener is removed around performClick so the programmatic click moves the
        // highlight without calling onNavigationItemSelected, which would log a tap and call
        // presenter.selectPosition again. If the item view is not found, nothing changes.
        View view = bottomNavigationView.findViewById(menuIds.get(position));
        if (view != null) {
            bottomNavigationView.setOnNavigationItemSelectedListener(null);
            view.performClick();
            bottomNavigationView.setOnNavigationItemSelectedListener(this);
        }
    }


    public void hideBottomNavigation() {
        bottomNavigationView.setVisibility(View.GONE);
    }

    public void showBottomNavigation() {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * A back press the presenter handled (a fragment pop or a jump to home) is logged. Otherwise
     * the activity's default back behaviour runs, for example on the home tab with nothing left to
     * pop.
     */
    @Override
    public void onBackPressed() {
        if (presenter.handleBack()) {
            analyticsManager.trackEvent(Event.builder(this)
                    .setCategory("System")
                    .setAction("Back")
                    .addDimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .build());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when no supervisor is shown, leaving the decision to the presenter.
     */
    @Override
    public boolean isBackHandledByFragment() {
        Supervisor currentSupervisor = currentSupervisor();
        return currentSupervisor != null && currentSupervisor.handleBackPressed();
    }

    @Override
    public Fragment.SavedState saveCurrentFragmentState() {
        // Saves the supervisor fragment held in the activity's content container, or returns null
        // if none is added.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment.isAdded()) {
            return fragment.getFragmentManager().saveFragmentInstanceState(fragment);
        }
        return null;
    }

    private NavigationItem currentNavigationItem() {
        return presenter.itemAt(presenter.currentPosition);
    }

    /**
     * Returns null when the container holds no fragment or one that is not a Supervisor, and
     * callers check for that.
     */
    private Supervisor currentSupervisor() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (contentFragment instanceof Supervisor) {
            return (Supervisor) contentFragment;
        }
        return null;
    }

    @Override
    public void navigate(Class<? extends Fragment> fragmentClass, Bundle args,
            String transitionName, NavigationItem navigationItem) {
        // This is a reference comparison, so only the exact NavigationItem instance of the current
        // tab counts as the same tab, for example NavigationItem.HOME while on position 0.
        if (navigationItem == currentNavigationItem()) {
            //Switch in Tab
            navigate(fragmentClass, args, transitionName, false);
        } else {
            //Launch another Tab
            int position = presenter.indexOf(navigationItem);
            // Passes null supervisor arguments. The presenter saves the current tab, switches to
            // the target tab and opens fragmentClass in its new supervisor.
            presenter.navigateTo(position, null, fragmentClass, args, transitionName);
        }
    }

    @Override
    public void navigate(Class<? extends Fragment> fragmentClass, Bundle args,
            String transitionName, boolean clearPreviousState) {
        Supervisor currentSupervisor = currentSupervisor();
        if (currentSupervisor != null) {
            // Pops to the tab's root before pushing, so the new fragment sits directly above it.
            if (clearPreviousState) {
                currentSupervisor.popToRoot();
            }
            currentSupervisor.navigate(fragmentClass, args, transitionName);
        }
    }
}

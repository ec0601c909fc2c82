/*
 * Shows the account screen. It has a login header that reflects AccountUtil state, plus rows for
 * login, mortgage, settings, feedback and rating. Settings, feedback and rate clicks, the scene
 * shown on resume, and reset are each reported to AnalyticsManager with the account ID and
 * department dimensions. The lifecycle order is: onCreate injects the collaborators, onViewCreated
 * binds views and paints the header, and onActivityCreated loads the dimensions that later
 * tracking calls read. A successful login, or an OK result from settings, repaints the header.
 */
package au.com.bratebex.app.ui.me;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.settings.SettingsActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.mortgage.MortgageActivity;
import au.com.bratebex.utils.AccountUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

/**
 * Me Fragment
 */
public class MeFragment extends BasePresenterFragment implements Resetable {
    /**
     * Request code for the settings screen; onActivityResult matches on it to decide whether to
     * repaint the header.
     */
    private static final int REQUEST_SETTINGS = 1;

    @BindView(R.id.me_login_title) TextView tvLoginTitle;
    @BindView(R.id.me_login_subtitle) TextView tvLoginSubtitle;
    AccountUtil accountUtil;
    AnalyticsManager analyticsManager;
    MePresenter presenter;

    /**
     * Keyed by Dimension.getValue(). It is read from the host activity and is replaced, then
     * written back to the activity, after a successful login.
     */
    private SparseArray<String> accountDimensions;

    public MeFragment() {}

    @Override
    @NonNull
    protected Presenter createPresenter() {
        // Returns the injected field, which is null until initDependencies has run.
        return presenter;
    }

    /**
     * Builds a fresh component on each call from the application reached through the activity, so
     * getActivity() must be non-null here.
     */
    private void initDependencies() {
        DaggerMeComponent
                .builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .presenterModule(new MePresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting here means accountUtil and analyticsManager are set before onViewCreated and
        // onResume use them.
        initDependencies();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_me_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since refreshLoginState writes to the bound TextViews.
        ButterKnife.bind(this, view);
        refreshLoginState();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume and the click handlers read this map, so it must be filled before they run.
        accountDimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_SETTINGS is consumed. For example, a cancelled settings
        // screen, or any other request code, falls through to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SETTINGS:
                    refreshLoginState();
                    // Returning here keeps super from also handling the settings result.
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume. SparseArray.get returns null for a missing key, so a dimension
        // absent from the map is passed as null.
        analyticsManager.trackScene(Scene
                .builder(getContext())
                .setScreenName("Account")
                .addDimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
    }

    @Override
    public boolean reset() {
        // Reports the tab as an initial-tab event and then returns false without changing any
        // state.
        analyticsManager.trackEvent(Event
                .builder(getContext())
                .setScreenName("BottomNavigation|Tab")
                .setAction("Initial Tab")
                .setLabel("me")
                .addDimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
        return false;
    }

    @OnClick(R.id.me_login_subtitle)
    public void onClickLogin() {
        // Clicks while logged in are ignored. showLoggedIn also makes the subtitle non-clickable.
        if (!accountUtil.isLoggedIn()) {
            accountUtil.login(getActivity(), new AccountUtil.OnLoginListener() {

                @Override
                public void onLoginSuccess(Bundle data) {
                    // Takes fresh dimensions from AccountUtil, shares them with the host activity,
                    // then repaints the header to show the account.
                    accountDimensions = accountUtil.getAccountDimensions();
                    getBaseActivity().setDimensions(accountDimensions);
                    refreshLoginState();
                }

                @Override
                public void onLoginFailure(String reason) {
                    // Ignore
                }
            });
        }
    }

    @OnClick(R.id.me_mortgage)
    public void onClickMortgage() {
        startActivity(MortgageActivity.createIntent(getContext()));
    }

    @OnClick(R.id.me_settings)
    public void onClickSettings() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // Started for a result so that returning with RESULT_OK repaints the login header.
        startActivityForResult(intent, REQUEST_SETTINGS);

        analyticsManager.trackEvent(Event
                .builder(getContext())
                .setScreenName("Account")
                .setAction("Settings")
                .addDimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
    }

    @OnClick(R.id.me_feedback)
    public void onClickFeedback() {
        String emailRecipient = getResources().getString(R.string.email_support);
        // First tries a specific email compose activity by class name. If that launch throws, it
        // falls back to a chooser over ACTION_SENDTO with the same mailto data.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setClassName("com.android.email", "com.android.email.activity.MessageCompose");
            sendIntent.setData(Uri.parse("mailto: " + emailRecipient));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sendIntent);
        } catch (Exception e) {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("mailto: " + emailRecipient));
            startActivity(Intent.createChooser(sendIntent, getString(R.string.title_send_feedback)));
        }

        // Tracked after whichever launch branch ran.
        analyticsManager.trackEvent(Event
            .builder(getContext())
            .setScreenName("Account")
            .setAction("Help")
            .addDimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
            .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .build());
    }

    @OnClick(R.id.me_rate)
    public void onClickRate() {
        // Tries the store app's market scheme first, and opens the store's web page in a browser
        // on ActivityNotFoundException.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selmelia.android.search")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selmelia.android.search")));
        }

        analyticsManager.trackEvent(Event
                .builder(getContext())
                .setScreenName("Account")
                .setAction("Rate us")
                .addDimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());
    }

    /**
     * The single point that decides which header state to paint. It is called after binding, after
     * settings returns OK, and after a successful login.
     */
    private void refreshLoginState() {
        if (accountUtil.isLoggedIn()) {
            showLoggedIn();
        } else {
            showLoggedOut();
        }
    }

    private void showLoggedOut() {
        // Logged-out state: prompt text, accent colour, and a clickable subtitle that leads to
        // onClickLogin.
        tvLoginTitle.setText(R.string.me_login_title);
        tvLoginSubtitle.setText(R.string.me_login_subtitle);
        tvLoginSubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvLoginSubtitle.setClickable(true);
        tvLoginSubtitle.setClickable(true);
    }

    private void showLoggedIn() {
        // Logged-in state: display name in the formatted title, email as subtitle, grey colour,
        // and no click so the login handler is not reached.
        tvLoginTitle.setText(getString(R.string.me_login_title_username, accountUtil.getDisplayName()));
        tvLoginSubtitle.setText(accountUtil.getEmail());
        tvLoginSubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        tvLoginSubtitle.setClickable(false);
    }
}

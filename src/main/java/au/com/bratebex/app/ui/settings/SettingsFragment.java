/*
 * Shows the settings preference list and reports user actions to analytics, tagged with account
 * dimensions taken from the hosting activity. setupPreferences() injects the account utility, API
 * client and analytics manager, and configurePreferences() fills summaries and hides entries that
 * do not apply. Clicks go through onPreferenceTreeClick(): some only log an event, the two history
 * entries ask for confirmation in a dialog before deleting, and logout signs out both remotely and
 * locally. While resumed, the fragment also listens for shared-preference changes, logging
 * data-saving toggles and restarting the app after a language change.
 */
package au.com.bratebex.app.ui.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePreferenceFragment;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.HistoryHandler;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.people.internal.AuthApiImpl;

import java.io.IOException;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These three fields are set by setupPreferences(); any method that reads them relies on that
     * having run first.
     */
    AccountUtil accountUtil;
    ApiClient apiClient;
    AnalyticsManager analyticsManager;
    /**
     * Account dimensions keyed by Dimension.getValue(), read from the activity in
     * onActivityCreated() and replaced on logout. Event code looks values up with get(), which
     * returns null for a missing key.
     */
    private SparseArray<String> dimensions;

    @Override
    protected void setupPreferences() {
        DaggerSettingsFragmentComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void configurePreferences(Bundle bundle, String rootKey) {
        // configurePreferences() calls accountUtil.isLoggedIn() below, so it depends on the
        // injection in setupPreferences() having already happened.
        addPreferencesFromResource(R.xml.settings);

        // Setup device info
        Preference info = findPreference("pref_about_device");
        // findPreference() returns null for a key absent from R.xml.settings, so each key looked
        // up here must exist there or the call on it throws NullPointerException. The template
        // takes three arguments: OS release, manufacturer and model.
        info.setSummary(getString(R.string.settings_about_device_template,
                android.os.Build.VERSION.RELEASE,
                android.os.Build.MANUFACTURER,
                android.os.Build.MODEL));

        // Setup app info
        Preference about = findPreference("pref_about_version");
        // The version name and code shown are the literals passed here, not values read from the
        // installed package, so they change only when this line does.
        about.setSummary(getString(R.string.settings_about_app_version_template, "1.1.0.2", Integer.toString(1100200)));

        // Hide logout if the user is not logged in or there is no sign in module
        if (!accountUtil.isLoggedIn() || !getResources().getBoolean(R.bool.has_sign_in_module)) {
            // Logout is hidden in either case, a signed-out user or a has_sign_in_module flag of
            // false. Example: a logged-in user with the flag false still sees no logout entry.
            findPreference("pref_logout").setVisible(false);
        }

        // Hide language entry when there is only one language available
        String[] languages = getResources().getStringArray(R.array.settings_language_values);
        // With zero or one configured value there is nothing to choose, so a single-entry array
        // hides the entry and two or more keep it.
        if (languages.length <= 1) {
            findPreference("pref_language").setVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rea_color_white));
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Converts 56 dp to pixels, truncating toward zero: density 2.0 gives 112 px, 1.5 gives 84
        // px and 2.625 gives 147 px.
        int topPadding = (int) ((float) 56 * density);
        view.setPadding(0, topPadding, 0, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click and preference-change handlers below read this array, so they rely on this
        // assignment having run.
        dimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for further changes in preferences
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so change events are logged
        // only while the screen is resumed.
        super.onPause();

        // Stop listen for any changes to the preferences
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        // Returning true marks the click as handled. A break falls through to the final return
        // false, which leaves the default handling to act on the preference, so the first three
        // "about" entries only log and keep their default behaviour.
        switch (preference.getKey()) {
            case "pref_about_application":
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|About")
                                .action("Tap About Us")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                break;
            case "pref_about_terms":
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|About")
                                .action("View Terms of Service")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                break;
            case "pref_about_policy":
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|About")
                                .action("View Privacy Policy")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                break;
            // Unlike the entries above, device info returns true, so the click is consumed after
            // logging.
            case "pref_about_device":
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|About")
                                .action("Tap Device")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                return true;
            case "pref_about_version":
                // Consumed with no event and no other action.
                return true;
            case "pref_cache_clear_search_history":
                // Nothing is deleted until OK is pressed. The method returns true as soon as the
                // dialog is shown, and Cancel has no listener attached.
                new READialogFragment.Builder(getActivity())
                        .setMessage(R.string.settings_privacy_search_dialog)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes no selection, which asks the provider to delete every row
                                // at the suggestion-history URI.
                                getActivity().getContentResolver()
                                        .delete(AppContract.SuggestionHistory.suggestionHistoryUri, null, null);
                                dialog.dismiss();

                                // Handles Analytics tracking for the dialog
                                analyticsManager.trackEvent(
                                        Event.builder(getContext())
                                                .category("Settings|Privacy")
                                                .action("Clear Search History")
                                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                                .build());
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .show(getActivity().getSupportFragmentManager());
                return true;
            case "pref_cache_clear_browse_history":
                new READialogFragment.Builder(getActivity())
                        .setMessage(R.string.settings_privacy_browse_dialog)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing browse history is left to HistoryHandler; the event
                                // below is logged only after that call returns.
                                HistoryHandler.clearHistory(getContext().getContentResolver());
                                dialog.dismiss();

                                // Handles Analytics tracking for the dialog
                                analyticsManager.trackEvent(
                                        Event.builder(getContext())
                                                .category("Settings|Privacy")
                                                .action("Clear Browse History")
                                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                                .build());
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .show(getActivity().getSupportFragmentManager());
                return true;
            case "pref_logout":
                // Server-side invalidation runs off the main thread and is not awaited. A failure
                // is only logged, so the local logout below goes ahead regardless.
                new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... voids) {
                        try {
                            // execute() declares no checked exception; this keeps the handler below legal
                            if (false) {
                                throw (IOException) null;
                            }
                            // Reads the injected apiClient on the background thread, and the
                            // result of execute() is discarded.
                            new AuthApiImpl().invalidate(apiClient).execute();
                        } catch (IOException e) {
                            LogUtils.logError("SettingsFragment", "Error occurs while logout", e);
                        }
                        return null;
                    }
                }.execute();

                // Logged before accountUtil.logout(), so the Sign Out event still carries the
                // signed-in account's dimensions.
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Account")
                                .action("Sign Out")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                accountUtil.logout();
                // Takes fresh dimensions after logout, so later events from this fragment use
                // them, and the activity is given the same array.
                dimensions = accountUtil.getAccountDimensions();
                getBaseActivity().setDimensions(dimensions);

                new READialogFragment.Builder(getActivity())
                        .setMessage(R.string.si_logout_success)
                        .setCancelable(true)
                        .setPositiveButton(R.string.btn_ok, null)
                        .show(getActivity().getSupportFragmentManager());

                // The entry is hidden directly because configurePreferences(), which hides it for
                // signed-out users, does not run again here.
                preference.setVisible(false);
                return true;
        }

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys not listed here are ignored, so other preference changes log nothing.
        switch (key) {
            case "pref_general_conserve_data_usage":
                // Example: switching data saving on stores true and logs "Conserved Data", and
                // switching it off logs "Unconserved Data". A missing value counts as false.
                boolean conserveData = sharedPreferences.getBoolean(key, false);
                String eventName = conserveData ? "Conserved Data" : "Unconserved Data";
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|General")
                                .action(eventName)
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                break;
            case "pref_language":
                String value = sharedPreferences.getString(key, "");
                // A missing or empty value, read as "", is logged as "device"; any other stored
                // value is logged as it stands.
                String label = TextUtils.isEmpty(value) ? "device" : value;
                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .category("Settings|General")
                                .action("Language Changed")
                                .label(label)
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                // commit() writes synchronously and blocks until it is done, so it completes
                // before the restart below.
                sharedPreferences.edit().commit();
                // The language event is tracked before this call, so it is recorded ahead of the
                // restart.
                AppApplication.fromContext(getContext()).restartApp();
                break;
        }
    }

}

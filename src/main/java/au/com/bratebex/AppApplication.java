package au.com.bratebex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.dagger.component.DaggerAppComponent;
import au.com.bratebex.dagger.module.AppModule;
import au.com.bratebex.utils.DataMigrationUtils;
import au.com.bratebex.utils.LocaleUtil;
import au.com.bratebex.utils.sharedpreferences.PrefUtil;

import com.crashlytics.android.Crashlytics;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.query.Query;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.List;

/**
 * Application that holds the dependency graph and two in-memory slots, index 0 and 1, each for
 * recognizables, next page token and query, plus a label. None of this is persisted, so all of it
 * is lost when the process ends.
 */
public class AppApplication extends MultiDexApplication {

    protected AppComponent appComponent;

    private String label;
    private List<Recognizable> primaryRecognizables;
    private List<Recognizable> secondaryRecognizables;

    private String primaryNextPageToken;
    private String secondaryNextPageToken;

    private Query primaryQuery;
    private Query secondaryQuery;

    /**
     * Throws ClassCastException if the application context is not an AppApplication.
     */
    public static AppApplication fromContext(Context context) {
        return (AppApplication)context.getApplicationContext();
    }

    DataMigrationUtils dataMigrationUtils;

    /**
     * The hook must be registered before exit(0), because a hook added afterwards would never run.
     * As the VM shuts down, the hook starts the launch activity as a fresh task.
     */
    public void restartApp() {
        Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread() {
            @Override
            public void run() {
                super.run();
                Intent mainIntent = Intent.makeRestartActivityTask(
                        AppApplication.this.getPackageManager().getLaunchIntentForPackage(
                                AppApplication.this.getPackageName()).getComponent());
                AppApplication.this.getApplicationContext().startActivity(mainIntent);
            }
        });
        runtime.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first because it injects dataMigrationUtils, which is used a few lines
        // below and is null until then.
        initComponent();

        Fabric.with(
                new Fabric.Builder(this).debuggable(false).kits(
                        new Kit[]{ new Crashlytics() }
                ).build());

        LeakCanary.install(this);

        PrefUtil.setContext(this);
        dataMigrationUtils.clearAnonymousData();
        LocaleUtil.applyLocale(this);
        addSyncAccount(this);
    }

    /**
     * The "sync" account is added only when no account of type "com.selmelia" exists, so repeated
     * starts do not create duplicates. The account is created with no password and no user data.
     */
    public static void addSyncAccount(Context context) {
        AccountManager am = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);

        if (am.getAccountsByType("com.selmelia").length == 0) {
            am.addAccountExplicitly(new Account("sync", "com.selmelia"),
                    null, null);
        }
    }

    /**
     * Get list of recognizables stored under the given index.
     *
     * @param index 0 or 1; any other index returns null
     */
    public List<Recognizable> getRecognizables(int index) {
        if(index == 0) {
            return primaryRecognizables;
        } else if(index == 1) {
            return secondaryRecognizables;
        }
        return null;
    }

    /**
     * Set list of recognizables under the given index
     *
     * @param index 0 or 1; any other index is ignored
     */
    public void setRecognizables(int index, List<Recognizable> recognizables) {
        if(index == 0) {
            primaryRecognizables = recognizables;
        } else if(index == 1) {
            secondaryRecognizables = recognizables;
        }
    }

    /**
     * Next page token stored under the given index
     *
     * @param index 0 or 1; any other index returns null
     */
    public String getNextPageToken(int index) {
        if(index == 0) {
            return primaryNextPageToken;
        } else if(index == 1) {
            return secondaryNextPageToken;
        }
        return null;
    }

    /**
     * Store next page token under the given index
     *
     * @param index 0 or 1; any other index is ignored
     */
    public void setNextPageToken(int index, String nextPageToken) {
        if(index == 0) {
            primaryNextPageToken = nextPageToken;
        } else if(index == 1) {
            secondaryNextPageToken = nextPageToken;
        }
    }

    /**
     * Get query stored under the given index
     *
     * @param index 0 or 1; any other index returns null
     */
    public Query getQuery(int index) {
        if(index == 0) {
            return primaryQuery;
        } else if(index == 1) {
            return secondaryQuery;
        }
        return null;
    }

    /**
     * Store query under the given index
     *
     * @param index 0 or 1; any other index is ignored
     */
    public void setQuery(int index, Query query) {
        if(index == 0) {
            primaryQuery = query;
        } else if(index == 1) {
            secondaryQuery = query;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The locale is applied again after every configuration change, not only at start.
        LocaleUtil.applyLocale(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Builds the component and injects this instance. getAppComponent returns null until this has
     * run.
     */
    protected void initComponent() {
        appComponent = DaggerAppComponent.builder()
                .setAppModule(new AppModule(this))
                .build();

        appComponent.injectMembers(this);
    }
}

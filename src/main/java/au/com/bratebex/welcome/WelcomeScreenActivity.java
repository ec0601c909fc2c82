/*
 * Shows the welcome screen, runs a data migration into the user database when it is created, and
 * on the start button records that the welcome screen has been seen and moves on to MainActivity.
 */
package au.com.bratebex.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.utils.DataMigrationUtils;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

public class WelcomeScreenActivity extends Activity {

    DataMigrationUtils dataMigrationUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        ButterKnife.bind(this);

        // Injection must come before dataMigrationUtils is used below, since the field stays null
        // until inject runs.
        DaggerWelcomeScreenComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .inject(this);

        dataMigrationUtils.migrateToUserDatabase();
    }

    @OnClick(R.id.rl_bt_welcome_screen)
    public void onClickStartWelcome() {
        // Saved with commit before leaving; finish removes this activity so Back from MainActivity
        // does not return here.
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Shows the step the user needs to recover from a location failure, reports the outcome to
 * ResiLocationUtil as retry or cancel, and then finishes. handleIntent chooses the step from the
 * intent action: a permission check, a dialog that offers the location settings screen, a Play
 * services resolution, or a generic retry dialog. Dependencies are injected in onCreate before any
 * intent is handled, and a recreated activity with saved state does not handle its intent again.
 * Results from the settings screen and the resolution return through onActivityResult under
 * request codes 70 and 71.
 */
package au.com.bratebex.location;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.PermissionsDialog;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.google.android.gms.common.api.Status;
import com.selmelia.android.search.R;

public class LocationShadowActivity extends AppCompatActivity {

  LocationManager locationManager;
  ResiLocationUtil resiLocationUtil;

  /**
   * Read from EXTRA_ACCURACY and used only when the settings screen returns; if unset, the network
   * provider is the one checked.
   */
  private LocationUtil.Accuracy accuracy;

  /**
   * Set just before the settings screen opens, so the dialog's dismiss listener leaves the
   * activity running to receive that result.
   */
  private boolean waitingForSettings;

  protected void inject() {
    DaggerLocationShadowComponent.builder()
        .setAppComponent(AppApplication.fromContext(this).getAppComponent())
        .build()
        .inject(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
    // Only the first creation handles the launch intent; later intents to a running instance
    // arrive through onNewIntent.
    if (savedInstanceState == null) {
      handleIntent(getIntent());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtils.logVerbose("LocationShadowActivity", "onActivityResult: request: " + requestCode
        + ", result: " + resultCode);
    // The result code is not used here. Success is judged by whether the needed provider is now
    // enabled: GPS for HIGH accuracy, network otherwise.
    if (requestCode == 70) {
      boolean enabled = false;
      // Any exception from the provider check counts as not enabled and leads to cancel.
      try {
        enabled = locationManager.isProviderEnabled(
            accuracy == LocationUtil.Accuracy.HIGH ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER);
      } catch (Exception e) {
        // ignore
      }
      if (enabled) {
        LogUtils.logVerbose("LocationShadowActivity", "settings opened successfully");
        resiLocationUtil.retry();
      } else {
        LogUtils.logVerbose("LocationShadowActivity", "settings open failed");
        resiLocationUtil.cancel();
      }
    } else if (requestCode == 71) {
      // Result of the Play services resolution: RESULT_OK retries, and any other code cancels.
      switch (resultCode) {
        case Activity.RESULT_OK:
          LogUtils.logVerbose("LocationShadowActivity", "settings opened successfully");
          resiLocationUtil.retry();
          break;
        default:
          LogUtils.logVerbose("LocationShadowActivity", "settings open failed");
          resiLocationUtil.cancel();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
    // Finishes after every result, including request codes handed to super.
    finish();
  }

  private void handleIntent(Intent intent) {
    String action = intent.getAction();
    // A null or unrecognised action does nothing and leaves the activity open.
    if ("ACTION_LOCATION_PERMISSION_DENIED".equals(action)) {
      requestLocationPermission();
    } else if ("ACTION_LOCATION_SERVICE_DISABLED".equals(action)) {
      accuracy = (LocationUtil.Accuracy) intent.getSerializableExtra("EXTRA_ACCURACY");
      showLocationDisabledDialog();
    } else if ("ACTION_LOCATION_RESOLUTION_REQUIRED".equals(action)) {
      Status status = intent.getParcelableExtra("EXTRA_STATUS");
      startResolution(status);
    } else if ("ACTION_OTHER_EXCEPTIONS".equals(action)) {
      showErrorDialog();
    }
  }

  private void requestLocationPermission() {
    // When a rationale should be shown, the always-denied flag is cleared and the activity
    // finishes without showing anything.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.ACCESS_COARSE_LOCATION)) {
      DefaultPreferences.setLocationPermissionAlwaysDenied(false);
      finish();
    } else if (DefaultPreferences.isLocationPermissionAlwaysDenied()) {
      PermissionsDialog
          .newInstance(Manifest.permission.ACCESS_COARSE_LOCATION)
          .show(getSupportFragmentManager(), "PermissionsDialog");
    } else {
      DefaultPreferences.setLocationPermissionAlwaysDenied(true);
      finish();
    }
  }

  /**
   * The negative button and back press both cancel. Dismissal finishes the activity unless the
   * settings screen was opened, whose result finishes it instead.
   */
  private void showLocationDisabledDialog() {
    new READialogFragment.Builder(this)
        .setTitle(R.string.psr_location_disabled_title)
        .setMessage(R.string.psr_location_disabled_msg)
        .setPositiveButton(R.string.btn_setting, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            waitingForSettings = true;
            startActivityForResult(intent, 70);
          }
        })
        .setNegativeButton(R.string.btn_ignore, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Reports cancel; the dismissal that follows finishes the activity because no settings
            // screen was opened.
            resiLocationUtil.cancel();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            resiLocationUtil.cancel();
          }
        })
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            if (!waitingForSettings) {
              finish();
            }
          }
        })
        .show(getSupportFragmentManager());
  }

  /**
   * The result arrives in onActivityResult with request code 71. If sending fails, the exception
   * is printed, a cancel is reported and the activity finishes.
   */
  private void startResolution(Status status) {
    try {
      status.startResolutionForResult(this, 71);
    } catch (IntentSender.SendIntentException e) {
      e.printStackTrace();
      resiLocationUtil.cancel();
      finish();
    }
  }

  /**
   * Retry, cancel and back press each report to ResiLocationUtil, and every dismissal finishes the
   * activity, including the one after retry.
   */
  private void showErrorDialog() {
    new READialogFragment.Builder(this)
        .setTitle(R.string.psr_location_error_title)
        .setMessage(R.string.psr_location_error_msg)
        .setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            resiLocationUtil.retry();
          }
        })
        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            resiLocationUtil.cancel();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            resiLocationUtil.cancel();
          }
        })
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            finish();
          }
        })
        .show(getSupportFragmentManager());
  }
}

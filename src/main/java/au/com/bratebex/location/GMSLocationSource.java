/*
 * Passes fused location updates from Google Play services to one OnLocationUpdateListener.
 * requestUpdates stores the accuracy and listener; if the client is neither connected nor
 * connecting, it starts connecting and then blocks on a location-settings check. When the
 * connection comes up, onConnected registers for updates built from the stored accuracy. Being
 * active means the client is connecting or connected, so stopUpdates just disconnects.
 * requestUpdates and getLastLocation make blocking Play services calls, which Play services does
 * not allow on the main thread.
 */
package au.com.bratebex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class GMSLocationSource extends LocationSource {

  private final GoogleApiClient apiClient;
  private final Context context;
  /**
   * Replaced on every requestUpdates call, even while already active, so the newest listener
   * receives later fixes.
   */
  private OnLocationUpdateListener updateListener;

  public GMSLocationSource(Context context, LocationManager locationManager) {
    super(locationManager);
    this.context = context;
    apiClient = buildApiClient(context);
  }

  private GoogleApiClient buildApiClient(Context context) {
    return new GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
          @Override
          public void onConnected(Bundle bundle) {
            requestLocationUpdates();
          }

          @Override
          public void onConnectionSuspended(int i) {
            // ignore
          }
        })
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(ConnectionResult connectionResult) {
            if (updateListener != null) {
              updateListener.onLocationUnavailable();
            }
          }
        }).build();
  }

  @Override
  public boolean isActive() {
    // Counting connecting as active stops a second request from reconnecting. A changed accuracy
    // then affects updates only if it is stored before onConnected builds the request.
    return apiClient.isConnecting() || apiClient.isConnected();
  }

  @Override
  public void requestUpdates(LocationUtil.Accuracy accuracy,
      OnLocationUpdateListener onLocationUpdateListener) {
    this.accuracy = accuracy;
    this.updateListener = onLocationUpdateListener;

    if (!isActive()) {
      // Connecting is asynchronous, so the settings check below runs while the connection is still
      // being made.
      apiClient.connect(); // trigger location updates.
      checkLocationSettings();
    }
  }

  private void checkLocationSettings() {
    LocationRequest locationRequest = createLocationRequest();
    final LocationSettingsRequest
        request = new LocationSettingsRequest.Builder()
        .setAlwaysShow(true)
        .addLocationRequest(locationRequest)
        .build();

    PendingResult<LocationSettingsResult> result =
        LocationServices.SettingsApi.checkLocationSettings(apiClient, request);

    // Blocks the calling thread until the settings check returns.
    LocationSettingsResult
        locationSettingsResult = result.await();
    Status status = locationSettingsResult.getStatus();
    switch (status.getStatusCode()) {
      // The client is disconnected before throwing, so no updates begin. The Status is carried
      // along so a caller can start the resolution, as LocationShadowActivity does.
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
        apiClient.disconnect();
        throw new LocationResolutionRequiredException(status);
      // The settings cannot be changed, so the client disconnects and a disabled-service exception
      // is thrown with an empty message.
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
        apiClient.disconnect();
        throw new LocationServiceDisabledException("");
      // Any other status lets the connection continue, and updates start from onConnected.
      default:
        break;
    }
  }

  @Override
  public void stopUpdates() {
    if (isActive()) {
      apiClient.disconnect();
    }
  }

  private void requestLocationUpdates() {
    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
        createLocationRequest(),
        new com.google.android.gms.location.LocationListener() {
          @Override
          public void onLocationChanged(Location location) {
            if (updateListener != null) {
              updateListener.onLocationUpdate(location);
            }
          }
        });
  }

  private LocationRequest createLocationRequest() {
    LocationRequest locationRequest = LocationRequest.create();
    // HIGH gives high-accuracy priority at a 1000 ms interval; LOW gives balanced-power priority
    // at 3000 ms.
    locationRequest.setPriority(
        accuracy == LocationUtil.Accuracy.HIGH ? LocationRequest.PRIORITY_HIGH_ACCURACY
            : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    locationRequest
        .setInterval(accuracy == LocationUtil.Accuracy.HIGH ? 1000L
            : 3000L);
    locationRequest.setFastestInterval(1000L); // only take updates every 1 second.
    return locationRequest;
  }

  @Override
  public Location getLastLocation() {
    // A separate short-lived client is used, so this works whether or not the update client is
    // connected.
    GoogleApiClient tempApiClient = new GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .build();

    tempApiClient.blockingConnect();

    // Returns null when Play services has no last known location.
    Location location = LocationServices.FusedLocationApi.getLastLocation(tempApiClient);

    tempApiClient.disconnect();

    return location;
  }
}

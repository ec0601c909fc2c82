/*
 * Passes location fixes from the platform LocationManager to one OnLocationUpdateListener.
 * requestUpdates checks that the needed providers are enabled, then registers one shared
 * LocationListener for network updates and, for HIGH accuracy, GPS updates as well, with callbacks
 * on the main looper. The running flag is set by requestUpdates and cleared by stopUpdates, which
 * unregisters that listener from every provider in one call.
 */
package au.com.bratebex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

public class AndroidLocationSource extends LocationSource {

  private boolean running;
  /**
   * One listener instance is reused so that a single removeUpdates call detaches it from both
   * providers.
   */
  private final LocationListener locationListener;
  private OnLocationUpdateListener updateListener;

  public AndroidLocationSource(LocationManager locationManager) {
    super(locationManager);
    locationListener = createLocationListener();
  }

  private LocationListener createLocationListener() {
    return new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        if (updateListener != null) {
          updateListener.onLocationUpdate(location);
        }
      }

      @Override
      public void onStatusChanged(String s, int i, Bundle bundle) {
        // Only OUT_OF_SERVICE is reported as unavailable; other status values are ignored.
        if (updateListener != null && i == LocationProvider.OUT_OF_SERVICE) {
          updateListener.onLocationUnavailable();
        }
      }

      @Override
      public void onProviderEnabled(String provider) {
        // nothing
      }

      @Override
      public void onProviderDisabled(String provider) {
        // nothing
      }
    };
  }

  @Override
  public boolean isActive() {
    return running;
  }

  @Override
  public void requestUpdates(LocationUtil.Accuracy accuracy,
      OnLocationUpdateListener onLocationUpdateListener) {
    this.accuracy = accuracy;
    // Accuracy is stored before this check, but a thrown exception leaves running and the update
    // listener unchanged.
    ensureLocationEnabled();

    running = true;
    updateListener = onLocationUpdateListener;

    // request network location first
    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
        3000L,
        0, locationListener, Looper.getMainLooper());

    if (accuracy == LocationUtil.Accuracy.HIGH) {
      // request gps location only when high accuracy is requested.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
          1000L,
          0, locationListener, Looper.getMainLooper());
    }
  }

  @Override
  public void stopUpdates() {
    locationManager.removeUpdates(locationListener);
    running = false;
  }

  @Override
  public Location getLastLocation() {
    // Reads only the network provider's last fix, even for HIGH accuracy; it can be null.
    return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
  }

  private void ensureLocationEnabled() {
    // GPS is checked first, so HIGH accuracy with GPS off fails with "gps is disabled!" even while
    // network location is on.
    if (isGpsDisabled()) {
      throw new LocationServiceDisabledException("gps is disabled!");
    }

    if (isAllProvidersDisabled()) {
      throw new LocationServiceDisabledException("System location service is disabled!");
    }
  }

  private boolean isGpsDisabled() {
    return accuracy == LocationUtil.Accuracy.HIGH && !locationManager
        .isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  /**
   * True only when neither the network nor the GPS provider is enabled.
   */
  private boolean isAllProvidersDisabled() {
    return !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        && !locationManager
        .isProviderEnabled(LocationManager.GPS_PROVIDER);
  }
}

package au.com.bratebex.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Shared base for the two location backends. accuracy is set by requestUpdates and read later by
 * subclass helpers.
 */
public abstract class LocationSource {

  protected LocationManager locationManager;
  protected LocationUtil.Accuracy accuracy;

  public LocationSource(LocationManager locationManager) {
    this.locationManager = locationManager;
  }

  /**
   * Starts the location updates.
   *
   * @param accuracy the required accuracy
   * @param locationUpdateListener The callback listener for location updates.
   */
  public abstract void requestUpdates(LocationUtil.Accuracy accuracy,
      OnLocationUpdateListener locationUpdateListener);

  public abstract boolean isActive();

  /**
   * Stop receiving location update.
   */
  public abstract void stopUpdates();

  /**
   * Gets the last known location.
   *
   * @return The {@link Location}. null if not available.
   */
  public abstract Location getLastLocation();

  /**
   * onLocationUnavailable reports failures that arrive after updates started. Setup failures throw
   * LocationServiceException subclasses instead.
   */
  public interface OnLocationUpdateListener {

    void onLocationUpdate(Location location);

    void onLocationUnavailable();
  }
}

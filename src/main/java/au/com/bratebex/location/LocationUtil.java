package au.com.bratebex.location;

import android.location.Location;

import rx.Observable;

/**
 * The util class for wrapping system location services.
 */
public interface LocationUtil {

  /**
   * Gets the current location as an observable.
   *
   * @return the {@link Observable} object.
   */
  Observable<Location> observeLocation();

  /**
   * HIGH adds GPS in AndroidLocationSource and asks for high-accuracy priority in
   * GMSLocationSource.
   */
  enum Accuracy {
    HIGH,
    LOW
  }
}

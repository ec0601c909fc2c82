/*
 * Signals that location providers or settings are off and cannot be used.
 */
package au.com.bratebex.location;

public class LocationServiceDisabledException extends LocationServiceException {

  public LocationServiceDisabledException(String detailMessage) {
    super(detailMessage);
  }
}

/*
 * Unchecked base type for location failures, letting callers catch both disabled and
 * resolution-required cases together.
 */
package au.com.bratebex.location;

public class LocationServiceException extends RuntimeException {

  public LocationServiceException() {
  }

  public LocationServiceException(String detailMessage) {
    super(detailMessage);
  }

}

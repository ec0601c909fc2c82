/*
 * Carries the Play services Status from a location-settings check that needs user resolution, so a
 * handler can start that resolution.
 */
package au.com.bratebex.location;

import com.google.android.gms.common.api.Status;

public class LocationResolutionRequiredException extends LocationServiceException {

  private Status status;

  public LocationResolutionRequiredException(Status status) {
    this.status = status;
  }

  public Status getStatus() {
    return status;
  }
}

/*
 * Copies BaseMapFragment's two saved fields, the selected marker position and the camera position,
 * to and from a Bundle as parcelables, under keys prefixed with the helper's namespace.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseMapFragment$$Icepick<T extends BaseMapFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("au.com.bratebex.app.ui.fragments.BaseMapFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle, as on first creation, leaves both fields at their current values and skips
    // the parent restore as well.
    if (state == null) {
      return;
    }
    target.selectedLatLng = (LatLng) H.getParcelable(state, "selectedLatLng");
    target.cameraPosition = (CameraPosition) H.getParcelable(state, "cameraPosition");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // Saving calls the parent first, while restoring calls it last.
    super.save(target, state);
    H.putParcelable(state, "selectedLatLng", target.selectedLatLng);
    H.putParcelable(state, "cameraPosition", target.cameraPosition);
  }
}

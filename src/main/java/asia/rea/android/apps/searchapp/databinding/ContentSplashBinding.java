/*
 * Binds the content_splash layout into typed fields. Both inflate overloads inflate the layout
 * detached, add it to the parent when asked, and hand the root to bind. bind looks up the logo and
 * the splash region child by id and throws if either is missing. The root itself fills both
 * rootView and animationBase.
 */
package asia.rea.android.apps.searchapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asia.rea.android.apps.searchapp.R;

public final class ContentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animationBase;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView splashRegion;

  private ContentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animationBase, @NonNull AppCompatImageView logo,
      @NonNull TextView splashRegion) {
    this.rootView = rootView;
    this.animationBase = animationBase;
    this.logo = logo;
    this.splashRegion = splashRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which bind
    // needs; the parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.content_splash, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root doubles as animationBase, so the layout's root element must be a ConstraintLayout
      // or this cast throws a ClassCastException.
      ConstraintLayout animationBase = (ConstraintLayout) rootView;

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.splash_region;
      TextView splashRegion = ViewBindings.findChildViewById(rootView, id);
      if (splashRegion == null) {
        break missingId;
      }

      return new ContentSplashBinding((ConstraintLayout) rootView, animationBase, logo,
          splashRegion);
    }
    // id still holds the lookup that failed, so a missing splash region reports the splash_region
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the content_splash_backup layout to typed fields, so callers reach the root
 * ConstraintLayout, the logo image and the splash_region text without repeated lookups. Both
 * inflate overloads inflate the layout, optionally attach it, then hand the root to bind. bind
 * looks up each child by ID and builds the instance, and a missing child stops construction with
 * an exception.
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

public final class ContentSplashBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animationBase;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView splashRegion;

  private ContentSplashBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animationBase, @NonNull AppCompatImageView logo,
      @NonNull TextView splashRegion) {
    this.rootView = rootView;
    // animationBase is the same object as rootView, because bind casts the root itself rather than
    // looking up a child.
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
  public static ContentSplashBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSplashBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout params; the explicit add
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_splash_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSplashBackupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends each failed lookup to one shared error path, with id holding the ID
    // that was searched last.
    missingId: {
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

      return new ContentSplashBackupBinding((ConstraintLayout) rootView, animationBase, logo,
          splashRegion);
    }
    // For example, if logo is absent, id is still R.id.logo, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

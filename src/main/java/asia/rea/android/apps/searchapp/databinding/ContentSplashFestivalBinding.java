/*
 * Binds the content_splash_festival layout, which needs only a logo beyond its root, into typed
 * fields. inflate creates the view detached, adds it to the parent when asked, and passes it to
 * bind. bind uses the root as both rootView and animationBase and throws a NullPointerException
 * naming the logo id if that child is absent.
 */
package asia.rea.android.apps.searchapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asia.rea.android.apps.searchapp.R;

public final class ContentSplashFestivalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animationBase;

  @NonNull
  public final AppCompatImageView logo;

  private ContentSplashFestivalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animationBase, @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.animationBase = animationBase;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSplashFestivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSplashFestivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of the parent, so bind always
    // receives the layout's own root view.
    View root = inflater.inflate(R.layout.content_splash_festival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSplashFestivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      // This cast throws a ClassCastException unless the layout root is a ConstraintLayout.
      ConstraintLayout animationBase = (ConstraintLayout) rootView;

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new ContentSplashFestivalBinding((ConstraintLayout) rootView, animationBase, logo);
    }
    // Reached only when the logo lookup returns null, so id still holds R.id.logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

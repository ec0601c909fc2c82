/*
 * Stand-in for com.github.chrisbanes:PhotoView (served only by JitPack): the listener of a tap on
 * the photo, x and y relative to the photo (0 to 1). Called members only.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Called when the user taps on the photo. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

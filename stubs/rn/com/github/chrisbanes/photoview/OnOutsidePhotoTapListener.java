/*
 * Stand-in for com.github.chrisbanes:PhotoView (served only by JitPack): the listener of a tap
 * outside the photo. Called members only.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Called when the user taps outside the photo. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}

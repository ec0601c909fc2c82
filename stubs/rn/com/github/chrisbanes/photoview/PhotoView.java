/*
 * Stand-in for com.github.chrisbanes:PhotoView (served only by JitPack, not reachable here): an
 * ImageView that keeps the tap listeners ReplacementPhotoView sets. It does no zooming and reads no
 * gestures, so the listeners are never called. Called members only.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view with photo and outside-photo tap listeners. */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener onPhotoTapListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        onOutsidePhotoTapListener = listener;
    }
}

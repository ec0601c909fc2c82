/*
 * Loads images into ImageViews, or synchronously into bitmaps and bytes, through a Glide
 * RequestManager bound to a context or a fragment. URL loads start at once and report to an
 * optional Callback. DisplayImage loads into a view follow the view's attach state: they start on
 * attach, are cancelled on detach, and are skipped when the view's TAG_IMAGE tag already holds the
 * same DisplayImage. The TAG_IMAGE and TAG_ATTACH_LISTENER view tags are the state shared by load,
 * doImageLoad and cancel. Pause and resume do nothing when the device flag is set.
 */
package au.com.bratebex.imageloader;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import au.com.bratebex.app.ui.models.DisplayImage;
import au.com.bratebex.utils.LogUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.collect.ImmutableMap;
import com.selmelia.android.search.R;

import java.util.EnumMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Implementation of {@link ImageLoader} using Glide.
 *
 */
class GlideImageLoader implements ImageLoader {

    /**
     * Translates each loader priority into the Glide priority of the same name for doImageLoad.
     */
    private static final EnumMap<Priority, com.bumptech.glide.Priority>
            mPriorityMap = new EnumMap<>(ImmutableMap.of(
            Priority.IMMEDIATE, com.bumptech.glide.Priority.IMMEDIATE,
            Priority.HIGH, com.bumptech.glide.Priority.HIGH,
            Priority.NORMAL, com.bumptech.glide.Priority.NORMAL,
            Priority.LOW, com.bumptech.glide.Priority.LOW));

    private final RequestManager requestManager;

    /**
     * When true, pause and resume leave Glide requests running.
     */
    private final boolean isAwesomeDevice;

    GlideImageLoader(Context context, boolean isAwesomeDevice) {
        this.isAwesomeDevice = isAwesomeDevice;
        requestManager = Glide.with(context);
    }

    GlideImageLoader(Fragment fragment, boolean isAwesomeDevice) {
        this.isAwesomeDevice = isAwesomeDevice;
        requestManager = Glide.with(fragment);
    }

    @Override
    public void pause() {
        if(!isAwesomeDevice) {
            requestManager.pauseRequests();
        }
    }

    @Override
    public void resume() {
        if(!isAwesomeDevice) {
            requestManager.resumeRequests();
        }
    }

    @Override
    public void trimMemory(int level) {
        // The message is formatted only when debug logging is enabled for the ImageLoader tag.
        if (Log.isLoggable("ImageLoader", Log.DEBUG)) {
            Log.d("ImageLoader",
                    String.format(Locale.US, "Trim Memory Level: %d", level));
        }

        // Passes the level on, so Glide can shrink its caches to match.
        requestManager.onTrimMemory(level);
    }

    @Override
    public void load(final int resId, final ImageView imageView) {
        try {
            // Local resources bypass Glide and decode on the calling thread.
            imageView.setImageResource(resId);
        } catch (OutOfMemoryError e) {
            LogUtils.logError("ImageLoader", "OutOfMemory " +
                    "happened when loading local image", e);
            // On OutOfMemoryError, Glide's caches are fully trimmed and the decode is retried
            // once; a second OutOfMemoryError propagates to the caller.
            requestManager.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void load(final String url, final ImageView imageView) {
        // Delegates with placeholder id -1 and no callback.
        load(url, imageView, -1);
    }

    @Override
    public void load(final String url, final ImageView imageView, final Callback callback) {
        // Both listener methods return false, so Glide still displays the result with the
        // cross-fade, or handles the error itself; the callback is only notified.
        requestManager.load(url).priority(com.bumptech.glide.Priority.IMMEDIATE)
            .listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable>
                        target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                                               Target<GlideDrawable> target, boolean isFromMemoryCache,
                                               boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadReady();
                    }
                    return false;
                }
            })
            .crossFade().into(imageView);
    }

    @Override
    public void load(final String url, final ImageView imageView, final int placeHolderResId) {
        load(url, imageView, placeHolderResId, null);
    }

    @Override
    public void load(String url, ImageView imageView, int placeHolderResId, final Callback callback) {
        // Same as the callback-only variant, plus a placeholder shown while the request runs.
        requestManager
                .load(url).placeholder(placeHolderResId).priority(com.bumptech.glide.Priority.IMMEDIATE).crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable>
                            target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadReady();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void load(final String url, final ImageView imageView, final ImageView.ScaleType scaleType,
                     final int placeHolderResId) {
        load(url, imageView, scaleType, placeHolderResId, null);
    }

    @Override
    public void load(String url, ImageView imageView, ImageView.ScaleType scaleType, int placeHolderResId, final Callback callback) {
        // dontAnimate switches off the cross-fade that the other URL loads use.
        DrawableRequestBuilder<String> builder = requestManager.load(url).placeholder(placeHolderResId).dontAnimate();

        // Only CENTER_CROP and FIT_CENTER map to Glide transforms; any other scale type loads the
        // image untransformed.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            builder.centerCrop();
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            builder.fitCenter();
        } else {
            builder.dontTransform();
        }

        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadReady();
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void load(DisplayImage displayImage, ImageView imageView) {
        // Uses the view's current scale type, no placeholder (-1) and immediate priority.
        load(displayImage, imageView, imageView.getScaleType(), -1, Priority.IMMEDIATE);
    }

    // The load is bound to the view's attach state: it starts when the view is attached and is
    // cancelled when the view is detached, so reused views do not show stale images.
    @Override
    public void load(final DisplayImage displayImage, final ImageView imageView,
                     final ImageView.ScaleType scaleType, final int placeHolderResId,
                     final Priority priority) {
        // remember the original scale type so it can be restored when the view is detached
        final ImageView.ScaleType originScaleType = imageView.getScaleType();
        // The listener owns display: it applies the scale type, the drawable and the TAG_IMAGE
        // marker itself.
        final RequestListener requestListener = new RequestListener<DisplayImage,
                GlideDrawable>() {
            @Override
            public boolean onException(Exception e, DisplayImage displayImage,
                                       Target<GlideDrawable> target, boolean isFirstResource) {
                // Clearing the marker makes the next doImageLoad retry the image instead of
                // treating it as shown.
                imageView.setTag(R.id.TAG_IMAGE, null);
                if (placeHolderResId != -1) {
                    // -1 means no placeholder, so the view keeps whatever it currently shows.
                    imageView.setImageResource(placeHolderResId);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, DisplayImage displayImage,
                                           Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // The drawable is cleared before the scale type changes, so the old image is not
                // redrawn with the new scale type.
                imageView.setImageDrawable(null);
                imageView.setScaleType(scaleType); // apply the scaleType
                imageView.setImageDrawable(resource);
                // Recording the DisplayImage lets a repeat load of the same instance into the
                // still-attached view skip the request.
                imageView.setTag(R.id.TAG_IMAGE, displayImage);

                // only apply fade in animations if not loaded from memory cache
                if (!isFromMemoryCache && (placeHolderResId != -1)) {
                    // Example: a cache-miss load with a placeholder fades in, while a memory-cache
                    // hit, or a load with placeholder -1, appears without animation.
                    Animation animation = AnimationUtils.loadAnimation(imageView.getContext(),
                            android.R.anim.fade_in);
                    imageView.startAnimation(animation);
                }
                // Returning true stops Glide from setting the resource, which the lines above have
                // already done.
                return true;
            }
        };
        final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Runs on every attach; because detaching clears TAG_IMAGE, a re-attached view,
                // such as a recycled row, always starts a fresh request.
                doImageLoad(imageView, displayImage, scaleType, requestListener, priority, placeHolderResId);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops a reused view from receiving an image requested for
                // its earlier content.
                cancel(imageView);
                // Restores the scale type captured when load was called.
                imageView.setScaleType(originScaleType);
            }
        };

        // replace any listener attached by a previous load on this view
        imageView.removeOnAttachStateChangeListener(
                (View.OnAttachStateChangeListener) imageView.getTag(R.id.TAG_ATTACH_LISTENER));
        // Storing the listener on the view is what lets the removal above find it on the next load
        // into this view.
        imageView.setTag(R.id.TAG_ATTACH_LISTENER, listener);
        imageView.addOnAttachStateChangeListener(listener);
        // An already attached view gets no attach callback from a newly added listener, so the
        // load starts here instead.
        if (ViewCompat.isAttachedToWindow(imageView)) {
            doImageLoad(imageView, displayImage, scaleType, requestListener, priority, placeHolderResId);
        }
    }

    @Override
    public Bitmap load(DisplayImage displayImage, int width, int height) {
        Bitmap resource = null;
        try {
            // Blocks on get until Glide delivers a center-cropped bitmap of width by height, so it
            // must be called off the main thread; interruption or load failure is logged, and null
            // is returned.
            resource = requestManager.load(displayImage).asBitmap().centerCrop().into(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            LogUtils.logError("ImageLoader", "Could not load image", e);
        }

        return resource;
    }

    @Override
    public Bitmap load(String imagePath, int width, int height) {
        Bitmap resource = null;
        try {
            // Same blocking, center-cropped load for a path string, also returning null on
            // failure.
            resource = requestManager.load(imagePath).asBitmap().centerCrop().into(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            LogUtils.logError("ImageLoader", "Could not load image", e);
        }

        return resource;
    }

    @Override
    public byte[] loadData(DisplayImage displayImage, int width, int height) {
        byte[] resource = null;
        try {
            // Returns the bitmap encoded by toBytes with its default format and quality, or null
            // on failure.
            resource = requestManager.load(displayImage).asBitmap().toBytes().into(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            LogUtils.logError("ImageLoader", "Could not load image data", e);
        }

        return resource;
    }

    @Override
    public void cancel(ImageView imageView) {
        // Clearing the marker before Glide.clear makes the next doImageLoad start a request even
        // for the same DisplayImage.
        imageView.setTag(R.id.TAG_IMAGE, null);
        Glide.clear(imageView);
    }

    private void doImageLoad(ImageView imageView, DisplayImage displayImage,
                             ImageView.ScaleType scaleType,
                             RequestListener<DisplayImage, GlideDrawable> requestListener,
                             Priority priority,
                             int placeHolderResId) {
        // Reference comparison: only the very same DisplayImage instance counts as already shown.
        if (imageView.getTag(R.id.TAG_IMAGE) != displayImage) {
            if (Log.isLoggable("ImageLoader", Log.DEBUG)) {
                Log.d("ImageLoader",
                        String.format(Locale.US, "Load %s", displayImage.toString()));
            }

            DrawableRequestBuilder<DisplayImage> builder =
                    beginImageLoad(displayImage, requestListener).priority(mPriorityMap.get(priority));

            if (placeHolderResId != -1) {
                builder.placeholder(placeHolderResId);
            }

            // UnitTransformation applies no transform, so the decoded image is shown as is and the
            // scale type set by the listener governs how it is drawn.
            builder.transform(UnitTransformation.<GifBitmapWrapper>get()).into(imageView);
        } else {
            // image already shown; only apply the scale type
            imageView.setScaleType(scaleType);
        }
    }

    private DrawableRequestBuilder<DisplayImage> beginImageLoad(DisplayImage displayImage,
                                                                RequestListener<DisplayImage, GlideDrawable> requestListener) {
        // SOURCE caches the original data on disk, so later loads of the same image at other sizes
        // decode from disk instead of fetching again.
        return requestManager.load(displayImage).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(requestListener);
    }
}

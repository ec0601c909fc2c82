/*
 * Declares the image-loading operations the app calls. The void overloads load into an ImageView
 * from a resource id, a URL string or a DisplayImage, with an optional placeholder, scale type,
 * priority and completion callback. The Bitmap and byte[] overloads return a result sized to a
 * target size. cancel, trimMemory, pause and resume let callers stop work for a view, release
 * memory and hold or restart pending requests.
 */
package au.com.bratebex.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import au.com.bratebex.app.ui.models.DisplayImage;

public interface ImageLoader {

    /**
     * Log tag; StreamDisplayImageLoader checks it with Log.isLoggable before logging each resolved
     * URL.
     */
    String TAG = "ImageLoader";
    
    void load(int resId, ImageView target);

    void load(String url, ImageView target, int placeholderId);

    void load(String url, ImageView target, int placeholderId, Callback callback);

    void load(String url, ImageView target);

    void load(String url, ImageView target, Callback callback);

    void load(DisplayImage image, ImageView target);

    void load(DisplayImage image, ImageView target, ImageView.ScaleType scaleType, int placeholderId, Priority priority);

    void load(String url, ImageView target, ImageView.ScaleType scaleType, int placeholderId);

    void load(String url, ImageView target, ImageView.ScaleType scaleType, int placeholderId, Callback callback);

    Bitmap load(String url, int targetSize, int placeholderId);

    Bitmap load(DisplayImage image, int targetSize, int placeholderId);

    byte[] loadData(DisplayImage image, int targetSize, int placeholderId);

    void cancel(ImageView imageView);

    void trimMemory(int level);

    void pause();

    void resume();

    /**
     * Passed as placeholderId to ask for no placeholder image.
     */
    int NO_PLACE_HOLDER = -1;

    enum Priority {
        IMMEDIATE,
        HIGH,
        NORMAL,
        LOW
    }

    interface Callback {
        void onLoadReady();

        void onLoadFailed();
    }
}

/*
 * Glide configuration hook. applyOptions picks the bitmap decode format, and registerComponents
 * plugs in network loading for DisplayImage models. ARGB_8888 is preferred only when high-quality
 * decoding is enabled and the device is not low-RAM; every other case falls back to RGB_565.
 * DisplayImage requests are fetched as InputStreams through StreamDisplayImageLoader, using the
 * OkHttpClient held by the app component.
 */
package au.com.bratebex.imageloader;

import android.app.ActivityManager;
import android.content.Context;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.models.DisplayImage;
import au.com.bratebex.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class ResiGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (UIUtils.isHighQualityDecodeEnabled()) {
            // Low-RAM devices keep the smaller RGB_565 format.
            DecodeFormat decodeFormat =
                    activityManager.isLowRamDevice() ? DecodeFormat.PREFER_RGB_565
                            : DecodeFormat.PREFER_ARGB_8888;
            builder.setDecodeFormat(decodeFormat);
        } else {
            builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Reuses the client from the app component, so image requests share its configuration.
        OkHttpClient client = AppApplication.fromContext(context).getAppComponent().getOkHttpClient();

        glide.setMemoryCategory(MemoryCategory.NORMAL);
        // Maps the DisplayImage model to InputStream data, with a factory that hands every loader
        // it builds the same client.
        glide.register(DisplayImage.class, InputStream.class, new StreamDisplayImageLoader.Factory(client));
    }

}

/*
 * Creates Glide-backed image loaders bound to a context or a fragment, passing the
 * high-performance flag so that loaders on such devices keep requests running when paused.
 */
package au.com.bratebex.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;

import au.com.bratebex.utils.PerformanceDetectUtil;

public class GlideImageLoaderFactory implements ImageLoaderFactory {

    private final PerformanceDetectUtil performanceDetectUtil;

    public GlideImageLoaderFactory(PerformanceDetectUtil performanceDetectUtil) {
        this.performanceDetectUtil = performanceDetectUtil;
    }

    @Override
    public ImageLoader createImageLoader(Context context) {
        return new GlideImageLoader(context, performanceDetectUtil.isHighPerformance);
    }

    @Override
    public ImageLoader createImageLoader(Fragment fragment) {
        // A fragment-bound loader follows that fragment's lifecycle through Glide.with.
        return new GlideImageLoader(fragment, performanceDetectUtil.isHighPerformance);
    }
}

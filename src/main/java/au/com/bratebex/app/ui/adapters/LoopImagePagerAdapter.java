/*
 * Defines the PagerAdapter contract both image pagers implement: a list of images with its loader,
 * and a placeholder drawable.
 */
package au.com.bratebex.app.ui.adapters;

import android.support.v4.view.PagerAdapter;

import au.com.bratebex.imageloader.ImageLoader;

import java.util.List;

public abstract class LoopImagePagerAdapter<ImageModel> extends PagerAdapter {


    public abstract void setImages(List<ImageModel> images, ImageLoader imageLoader);

    public abstract void setPlaceholderResId(int resId);

}

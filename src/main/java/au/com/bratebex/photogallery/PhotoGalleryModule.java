/*
 * Keeps the gallery activity as a context and, on each call, asks the supplied factory for an
 * image loader for that context.
 */
package au.com.bratebex.photogallery;

import android.content.Context;

import au.com.bratebex.dagger.module.BaseActivityModule;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;

public class PhotoGalleryModule extends BaseActivityModule {

	private Context context;

	public PhotoGalleryModule(PhotoGalleryActivity activity) {
		super(activity);
		context = activity;
	}

	public ImageLoader provideImageLoader(ImageLoaderFactory factory) {
		return factory.createImageLoader(context);
	}
}

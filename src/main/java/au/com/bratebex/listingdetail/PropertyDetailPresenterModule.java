/*
 * Holds the values a PropertyDetailPresenter is built from: the fragment as its view, the listing
 * id, the channel and the kind. It also creates an image loader for the fragment. The constructor
 * stores the values once, and each accessor returns what was stored.
 */
package au.com.bratebex.listingdetail;

import android.support.annotation.Nullable;

import au.com.bratebex.dagger.module.BaseFragmentModule;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;

/**
 * This class provides dependencies needed for {@link au.com.bratebex.app.ui.presenters.Presenter} class.
 */
public class PropertyDetailPresenterModule extends BaseFragmentModule {
    protected final PropertyDetailContract.View view;
    protected final String listingId;
    protected final int channelId;
    protected final String kind;

    PropertyDetailPresenterModule(PropertyDetailFragment propertyDetailFragment, @Nullable String listingId, int channelId, String kind) {
        super(propertyDetailFragment);
        this.view = propertyDetailFragment;
        this.listingId = listingId;
        this.channelId = channelId;
        this.kind = kind;
    }

    ImageLoader provideImageLoader(ImageLoaderFactory imageLoaderFactory) {
        // fragment is inherited from BaseFragmentModule, which receives propertyDetailFragment in
        // the constructor.
        return imageLoaderFactory.createImageLoader(fragment);
    }

    /**
     * Unlike the other accessors, this one may return null, matching its nullable constructor
     * argument.
     */
    @Nullable
    String getListingId() {
        return listingId;
    }

    int provideChannelId() {
        return channelId;
    }

    String provideKind() {
        return kind;
    }

    PropertyDetailContract.View getView() {
        return view;
    }
}

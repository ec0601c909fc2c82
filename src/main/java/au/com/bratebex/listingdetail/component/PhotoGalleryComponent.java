/*
 * Shows a listing's media URLs in a looping pager with a page counter, and reports taps and page
 * changes to the detail callback. bindContent restores the pager to the callback's stored
 * position, and onPageSelected writes new positions back. hasChanged triggers a rebind either when
 * the listing object changes or when the stored position differs from the last page this component
 * saw, which puts the pager back in step.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.LoopImageViewPager;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping photo pager with a "page/total" counter. The current page is shared through
 * callback.getPhotoPosition and onMediaPositionChanged.
 */
public class PhotoGalleryComponent extends PropertyDetailComponent {

    @BindView(R.id.circle_image_view)
    LoopImageViewPager<String> loopImageViewPager;
    @BindView(R.id.circle_image_page_number)
    TextView imagePageNumber;

    private List<Media> medias;
    private List<Price> prices;
    private ImageLoader imageLoader;
    /**
     * The last position seen by onPageSelected; hasChanged compares it with
     * callback.getPhotoPosition().
     */
    private int currentPage;

    public PhotoGalleryComponent(Context context, PropertyDetailAdapterCallback callback, ImageLoader imageLoader) {
        super(context, callback);
        this.imageLoader = imageLoader;
        this.medias = new ArrayList<>();
    }

    @Override
    protected boolean hasChanged(Recognizable current) {
        // Example: same listing, callback position 3, currentPage 1 gives true, so bindContent
        // runs again and moves the pager to index 3.
        return super.hasChanged(current) || callback.getPhotoPosition() != currentPage;
    }

    @Override
    public boolean isApplicable(Recognizable recognizable) {
        // Always applicable, so the layout is built even for listings without media; in that case
        // bindContent hides the counter.
        return true;
    }

    @Override
    protected void initLayout(FrameLayout layout) {
        View view = View.inflate(context, R.layout.pds_photo_gallery_layout, layout);
        ButterKnife.bind(this, view);
        loopImageViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when there is no media. Otherwise the whole media list and the
                // pager's current image index go to the callback.
                if (medias != null && medias.size() > 0) {
                    callback.onMediaClicked(medias, loopImageViewPager.getCurrentImageIndex());
                }
            }
        });
        loopImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                callback.onMediaPositionChanged(position);
                currentPage = position;
                // Positions are zero-based and the counter is one-based: position 0 of 5 media
                // shows 1/5. medias is whatever the last bindContent stored.
                imagePageNumber.setText((position + 1) + "/" + medias.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void bindContent(Recognizable recognizable) {
        // For any other type, medias and prices keep their previous values.
        if (recognizable instanceof Property) {
            medias = ((Property) recognizable).getMedias();
            prices = ((Property) recognizable).getPrices();
        } else if (recognizable instanceof Project) {
            medias = ((Project) recognizable).getMedias();
            prices = ((Project) recognizable).getPrices();
        }
        List<String> mediaList = new ArrayList<>();
        // A null or empty media list hides the counter and hands the pager an empty URL list.
        if (medias != null && medias.size() > 0) {
            for (Media media : medias) {
                mediaList.add(media.getUrl());
            }
            imagePageNumber.setVisibility(View.VISIBLE);
            imagePageNumber.setText((callback.getPhotoPosition() + 1) + "/" + medias.size());
        } else {
            imagePageNumber.setVisibility(View.GONE);
        }
        loopImageViewPager.setListImageUri(mediaList, imageLoader, false);
        // The pager is positioned only after its list is set, so the restored index refers to the
        // new media.
        loopImageViewPager.setCurrentItem(callback.getPhotoPosition(), false);
    }
}

/*
 * Shows an advertising banner image for a Property on the detail screen and forwards taps on the
 * disclaimer to the callback. isApplicable decides whether the component is used, initLayout
 * inflates pds_banner_layout into the container and binds its views, and bindContent then shows or
 * hides the ads area depending on whether the property has a banner.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Property;

public class BannerComponent extends PropertyDetailComponent {

    @BindView(R.id.ads_banner) ImageView adsBanner;
    @BindView(R.id.ads) LinearLayout adsView;

    public BannerComponent(Context context, PropertyDetailAdapterCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isApplicable(Recognizable data) {
        // Applicable only to a Property whose attributes list is non-null and non-empty; any other
        // Recognizable returns false.
        return (data instanceof Property) ? ((Property)data).getAttributes() != null && ((Property)data).getAttributes().size() > 0 : false;
    }

    @Override
    protected void initLayout(FrameLayout container) {
        // Inflating with the container as root attaches the layout and returns the container,
        // which ButterKnife then searches for the ids.
        View layout = View.inflate(context, R.layout.pds_banner_layout, container);

        ButterKnife.bind(this, layout);
    }

    @Override
    protected void bindContent(Recognizable data) {
        Property.Banner banner = ((Property)data).getBanner();
        String url = "";
        boolean visibility = false;
        // With no banner, visibility stays false, so the ads area is hidden and no image load
        // starts.
        if (banner != null) {
            url = banner.getImageUrl();
            visibility = true;
        }
        if (!visibility) {
            adsView.setVisibility(View.GONE);
        } else {
            adsView.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(adsBanner);
        }
    }

    /**
     * Called through the click listener that the view binding class puts on the disclaimer view.
     */
    @OnClick(R.id.disclaimer)
    public void showDisclaimer() {
        callback.onBannerDisclaimerClicked();
    }
}

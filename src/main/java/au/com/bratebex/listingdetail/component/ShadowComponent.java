/*
 * Never applies to any listing, so update only clears its holder and never builds a layout. As a
 * result, setVisible always reports it as hidden.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import com.selmelia.regional.common.data.Recognizable;

/**
 * A placeholder {@code PropertyDetailComponent} always shows nothing.
 */
public class ShadowComponent extends PropertyDetailComponent {
    public ShadowComponent(Context context, PropertyDetailAdapterCallback callback) {
        super(context, callback);
    }

    @Override
    protected boolean hasChanged(Recognizable current) {
        // update never reaches this check, because isApplicable is always false.
        return false;
    }

    @Override
    public boolean isApplicable(Recognizable current) {
        return false;
    }

    @Override
    protected void initLayout(FrameLayout layout) {

    }

    @Override
    protected void bindContent(Recognizable current) {

    }
}

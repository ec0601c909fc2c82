/*
 * Attaches BannerComponent's views and its disclaimer click handler. The constructor finds ads,
 * ads_banner and disclaimer in source and throws if any is missing, and unbind reverses all of it.
 * The disclaimer view is kept in a field only so unbind can remove its listener.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class BannerComponent_ViewBinding<T extends BannerComponent> implements Unbinder {
    protected T target;

    private View disclaimerView;

    @UiThread
    public BannerComponent_ViewBinding(final T target, View source) {
        this.target = target;

        target.adsView = Utils.findRequiredViewAsType(source, R.id.ads, "field 'adsView'", LinearLayout.class);
        target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.disclaimer, "method 'showDisclaimer'");
        disclaimerView = view;
        // DebouncingOnClickListener drops clicks that follow each other too closely, so a quick
        // double tap calls showDisclaimer only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDisclaimer();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adsView = null;
        target.adsBanner = null;

        // Removing the listener releases its reference to target before the fields are cleared.
        disclaimerView.setOnClickListener(null);
        disclaimerView = null;
        this.target = null;
    }
}

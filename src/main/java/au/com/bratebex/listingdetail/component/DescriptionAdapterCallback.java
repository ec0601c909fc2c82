/*
 * Lets DescriptionAdapter report taps on a banner's disclaimer to its owner.
 */
package au.com.bratebex.listingdetail.component;

public interface DescriptionAdapterCallback {

    void onBannerClicked();

}

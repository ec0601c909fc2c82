package au.com.bratebex.listingdetail;

import com.selmelia.regional.common.data.Recognizable;

/**
 * Pairs the listing detail screen with the presenter that loads the listing or project.
 */
interface PropertyDetailContract {

    interface View {
        void showListing(Recognizable listing);

        void showLoading();

        void hideLoading();

        void showListingNotFound();

        void showNoConnectionError();

        void showSlowConnectionError();

        void showGeneralError();
    }
}

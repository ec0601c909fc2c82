/*
 * Callback through which listing detail rows report user actions: taps on prices, properties,
 * people, organizations, media, enquiries and the banner disclaimer, call and SMS requests to
 * contacts, and media position changes. getPhotoPosition is the one query in it, returning a photo
 * position as an int.
 */
package au.com.bratebex.listingdetail;

import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;

import java.util.List;

public interface PropertyDetailAdapterCallback {
    void onPriceClicked(Price price);

    void onMoreDetailsClicked();

    void onPropertyClicked(Property property);

    void onPersonCallClicked(Person person);

    void onOrganizationCallClicked(Organization organization);

    void onOrganizationClicked(Organization organization);

    void onPersonSmsClicked(Person person);

    void onPersonClicked(Person person);

    void onMediaClicked(List<Media> media, int position);

    void onMediaPositionChanged(int position);

    void onEnquiryClicked(boolean quick);

    int getPhotoPosition();

    void onBannerDisclaimerClicked();
}

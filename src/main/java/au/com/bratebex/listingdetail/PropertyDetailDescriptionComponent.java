/*
 * Dagger component contract whose only method injects a PropertyDetailDescriptionFragment.
 */
package au.com.bratebex.listingdetail;

public interface PropertyDetailDescriptionComponent {

    void inject(PropertyDetailDescriptionFragment fragment);
}

/*
 * Dagger component contract whose only method injects a PropertyDetailFragment.
 */
package au.com.bratebex.listingdetail;

public interface PropertyDetailComponent {

    void inject(PropertyDetailFragment fragment);
}

/*
 * Declares the single injection entry point for the place-search fragment.
 */
package au.com.bratebex.directory.place;

public interface DirectorySearchPlaceComponent {
    void inject(DirectorySearchPlaceFragment fragment);
}

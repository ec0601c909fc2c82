/*
 * Declares the single injection entry point for a DirectoryProfileFragment.
 */
package au.com.bratebex.directory.profile;

public interface DirectoryProfileComponent {

    void inject(DirectoryProfileFragment directoryProfileFragment);

}

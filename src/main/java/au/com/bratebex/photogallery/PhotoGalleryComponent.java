/*
 * Declares the single injection entry point for the photo gallery activity.
 */
package au.com.bratebex.photogallery;

public interface PhotoGalleryComponent {
	void inject(PhotoGalleryActivity activity);
}

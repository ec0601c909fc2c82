/*
 * Looks up the toolbar, gallery view and indicator in a given root view and writes them into the
 * activity's fields, failing if one is missing or of the wrong type. unbind sets those fields back
 * to null and may run only once.
 */
package au.com.bratebex.photogallery;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import au.com.bratebex.app.ui.views.PhotoGalleryIndicator;
import au.com.bratebex.app.ui.views.PhotoGalleryView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PhotoGalleryActivity_ViewBinding <T extends PhotoGalleryActivity> implements Unbinder {
	protected T target;

	@UiThread public PhotoGalleryActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
		target.photoGalleryView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_view, "field 'photoGalleryView'", PhotoGalleryView.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.photo_indicator, "field 'indicator'", PhotoGalleryIndicator.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, since target is cleared at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.photoGalleryView = null;
		target.indicator = null;

		this.target = null;
	}
}

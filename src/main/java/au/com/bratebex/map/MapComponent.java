/*
 * Declares one injection entry point that fills a BaseMapFragment's dependencies.
 */
package au.com.bratebex.map;

import au.com.bratebex.app.ui.fragments.BaseMapFragment;

public interface MapComponent {

    void inject(BaseMapFragment fragment);
}

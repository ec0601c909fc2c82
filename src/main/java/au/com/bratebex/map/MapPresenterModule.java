/*
 * Passes a BaseMapFragment to BaseFragmentModule; DaggerMapComponent's builder accepts this module
 * but never stores it.
 */
package au.com.bratebex.map;

import au.com.bratebex.app.ui.fragments.BaseMapFragment;
import au.com.bratebex.dagger.module.BaseFragmentModule;

public class MapPresenterModule extends BaseFragmentModule {

    public MapPresenterModule(BaseMapFragment fragment) {
        super(fragment);
    }
}

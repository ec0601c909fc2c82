/*
 * Adds the UiContainer accessor to AppGraph; DaggerAppComponent caches one instance.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.utils.UiContainer;

public interface StageGraph extends AppGraph{

    UiContainer getUiContainer();

}

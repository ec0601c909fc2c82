/*
 * Returns fixed values for the UI container and stage: UiContainer.DEFAULT and Stage.PRODUCTION.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.utils.UiContainer;

import com.selmelia.regional.Stage;

public class ProductionModule {
    UiContainer provideUiContainer() {
        return UiContainer.DEFAULT;
    }

    Stage provideStage() {
        return Stage.PRODUCTION;
    }
}

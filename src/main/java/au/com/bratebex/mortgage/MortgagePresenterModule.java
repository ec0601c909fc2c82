/*
 * Dagger module for the mortgage screen that passes the activity to BaseActivityModule and exposes
 * that same activity as the MortgageContract.View given to the presenter's constructor.
 */
package au.com.bratebex.mortgage;

import au.com.bratebex.dagger.module.BaseActivityModule;

import dagger.Module;
import dagger.Provides;

@Module
public class MortgagePresenterModule extends BaseActivityModule {

    protected final MortgageContract.View view;

    MortgagePresenterModule(MortgageActivity activity) {
        super(activity);
        view = activity;
    }

    @Provides
    MortgageContract.View provideView() {
        return view;
    }
}

/*
 * Supplies the presenter's view and the navigation router, both backed by the activity passed in,
 * which serves as the view surface and as the router callback.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.dagger.module.BaseActivityModule;
import au.com.bratebex.framework.command.NavigationCommandDispatcher;
import au.com.bratebex.framework.command.NavigationCommandRouter;

public class MainPresenterModule extends BaseActivityModule {

    protected final MainPresenter.MainViewSurface view;

    protected final NavigationCommandDispatcher.NavigationCallback callback;

    MainPresenterModule(MainActivity activity) {
        super(activity);
        view = activity;
        callback = activity;
    }

    MainPresenter.MainViewSurface provideView() {
        return view;
    }

    NavigationCommandRouter provideRouter() {
        // Returns a new router on every call.
        return new NavigationCommandRouter(callback);
    }
}

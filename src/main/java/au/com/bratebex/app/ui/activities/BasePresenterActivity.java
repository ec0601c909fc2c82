/*
 * Extends BaseActivity by forwarding each lifecycle callback to a Presenter. It also saves and
 * restores both Icepick-annotated fields and presenter state when the activity is recreated.
 * Presenter hooks run after the framework's own callback, except in onSaveInstanceState, where the
 * state is written before super.
 */
package au.com.bratebex.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import au.com.bratebex.app.ui.presenters.Presenter;

import icepick.Icepick;

public abstract class BasePresenterActivity extends BaseActivity {

    protected abstract Presenter getPresenter();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // super.onCreate injects, binds the view and calls initialise, so getPresenter has to
        // return non-null from here on. Icepick fields are restored before the presenter's
        // onCreate.
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        getPresenter().onCreate();

        // State is restored only on recreation, and only after the presenter's onCreate.
        if (savedInstanceState != null) {
            getPresenter().restoreState(savedInstanceState);
        }
    }

    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        getPresenter().onPostCreate();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        getPresenter().saveState(outState);
        Icepick.saveInstanceState(this, outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        getPresenter().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPresenter().onResume();
        // The subscription is repeated on every resume.
        getPresenter().subscribeToCommands();
    }

    @Override
    protected void onPause() {
        super.onPause();

        getPresenter().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        getPresenter().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getPresenter().onDestroy();
    }

}

/*
 * Forwards fragment lifecycle events to the Presenter returned by createPresenter, and saves and
 * restores annotated fields with Icepick alongside the presenter's own state. It also keeps a
 * Supervisor handed in through setSupervisor and reports by default that it does not intercept
 * back presses. createPresenter is called again for each forwarded event, so the subclass's
 * implementation decides which presenter instance receives each event.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.framework.interfaces.Supervisable;
import au.com.bratebex.framework.interfaces.Supervisor;

import icepick.Icepick;

public abstract class BasePresenterFragment extends BaseFragment implements Supervisable {

    private Supervisor supervisor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createPresenter().onActivityCreated();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Presenter state is restored only when a saved bundle exists.
        if (null != savedInstanceState) {
            createPresenter().restoreState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createPresenter().onViewCreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick and presenter state are written into the same outState after the superclass has
        // written its own.
        Icepick.saveInstanceState(this, outState);

        if (null != createPresenter()) {
            createPresenter().saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        createPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        createPresenter().onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        createPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        createPresenter().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter hears about destruction after the fragment's own onDestroy has run.
        createPresenter().onDestroy();
    }

    @Override
    public void setSupervisor(Supervisor parent) {
        // The supervisor stays null until this is called; getSupervisor returns whatever was last
        // set.
        this.supervisor = parent;
    }

    protected Supervisor getSupervisor() {
        return supervisor;
    }

    /**
     * Whether the fragment consumes back button events before its activity handles them.
     *
     * @return true if the fragment will consume back button events
     */
    @Override
    public boolean interceptsBack() {
        // By default back presses go straight to the activity.
        return false;
    }

    abstract protected Presenter createPresenter();
}

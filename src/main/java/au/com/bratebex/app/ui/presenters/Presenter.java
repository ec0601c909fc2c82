package au.com.bratebex.app.ui.presenters;

import android.os.Bundle;

import icepick.Icepick;

public class Presenter {
    public void onCreate(){
        // empty
    }
    public void onDestroy(){

    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onPostCreate() {
    }

    public void onActivityCreated() {
    }

    public void onViewCreated() {
    }

    public void initialise() {
    }

    /**
     * Called on each resume; onPause is where a presenter ends what it subscribed to here.
     */
    public void subscribeToCommands() {
    }

    /**
     * Icepick writes this presenter's annotated fields into the bundle, and restoreState reads
     * them back in the same way.
     */
    public void saveState(Bundle saveState){
        Icepick.saveInstanceState(this,saveState);
    }

    public void restoreState(Bundle savedState) {
        Icepick.restoreInstanceState(this,savedState);
    }
}

/*
 * Stand-in for androidx.viewbinding:viewbinding (no version is served): the interface the
 * generated *Binding classes implement. Called members only.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of the views of one layout. */
public interface ViewBinding {
    /** Returns the root view of the bound layout. */
    @NonNull
    View getRoot();
}

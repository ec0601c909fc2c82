/*
 * Stand-in for androidx.viewbinding:viewbinding (no version is served): the lookup the generated
 * *Binding classes call. Called members only.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Helpers of the generated bindings. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Returns the first descendant of rootView with the given id, looking only below the root (not
     * at the root itself), or null.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}

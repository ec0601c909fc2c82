/*
 * Stand-in for the icepick runtime (not served by any registry reachable here): the base classes
 * that the checked-in *$$Icepick classes extend, and the Helper they read and write fields with.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Map;

public class Injector {

    /** Saves the @State fields of a plain object (activity, fragment, presenter) into its Bundle. */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Saves the @State fields of a view, wrapping the parent's state. */
    public static class View<T> extends Injector {
        public Parcelable restore(T target, Parcelable state) {
            return state;
        }

        public Parcelable save(T target, Parcelable state) {
            return state;
        }
    }

    /** Reads and writes keys prefixed with the name of the generated class. */
    public static class Helper {
        private static final String PARENT = "$$PARENT";
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return (P) state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> SparseArray<P> getSparseParcelableArray(Bundle state, String key) {
            return (SparseArray<P>) state.getSparseParcelableArray(prefix + key);
        }

        public void putSparseParcelableArray(Bundle state, String key, SparseArray<? extends Parcelable> value) {
            state.putSparseParcelableArray(prefix + key, value);
        }

        public Parcelable getParent(Bundle state) {
            return state.getParcelable(prefix + PARENT);
        }

        public Bundle putParent(Parcelable parentState) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(prefix + PARENT, parentState);
            return bundle;
        }
    }
}

/*
 * Callbacks the saved-search screen uses to receive saved-search rows and refresh state.
 */
package au.com.bratebex.saved.searches;

import android.database.Cursor;

public interface SavedSearchContract {
    interface View {
        void showSavedSearches(Cursor data);
        void showRefreshing(boolean refreshing);
    }
}

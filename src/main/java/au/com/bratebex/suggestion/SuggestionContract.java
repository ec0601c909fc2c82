/*
 * Pairs the suggestion screen's display callbacks with the state queries the presenter answers for
 * that screen.
 */
package au.com.bratebex.suggestion;

import android.database.Cursor;

public interface SuggestionContract {

    interface View {

        void showSuggestions(Cursor cursor);

        void showLoading(boolean loading);

    }

    interface UserActionListener {

        boolean isLoading();

        boolean isDone();
    }
}

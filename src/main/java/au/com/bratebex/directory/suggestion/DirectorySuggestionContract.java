package au.com.bratebex.directory.suggestion;

import com.selmelia.regional.suggestions.model.Suggestion;

import java.util.List;

interface DirectorySuggestionContract {
    /**
     * Implemented by the fragment.
     */
    interface View {

        /**
         * true while suggestions are being fetched, false once they arrive or fail.
         */
        void showLoading(boolean loading);

        /**
         * Receives the full list to display; empty for a blank text or a failed request.
         */
        void showSuggestions(List<Suggestion> suggestions);
    }
}

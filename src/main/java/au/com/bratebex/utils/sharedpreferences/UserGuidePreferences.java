/*
 * Tracks which one-time user guides are still to be shown, keeping four boolean flags in a private
 * preferences file named user_guide_preferences. Each guide has a reader that defaults to true, so
 * a guide shows until its disable method writes false, and that write uses apply and is saved
 * asynchronously. Readers return false for a null context, so no guide is shown then, while the
 * disable methods have no null check and need a non-null context.
 */
package au.com.bratebex.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserGuidePreferences {

    /**
     * Whether the search box guide should be shown
     */
    public static boolean shouldShowSearchBoxGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared app data shows the guide.
        return prefs.getBoolean("pref_show_search_box_guide", true);
    }

    /**
     * Writes false only; no method in this class sets any guide flag back to true.
     */
    public static void disableSearchBoxGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);

        prefs.edit()
                .putBoolean("pref_show_search_box_guide", false)
                .apply();
    }

    /**
     * Whether the search results filter guide should be shown
     */
    public static boolean shouldShowSearchResultsFilterGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);
        // The key string here and in disableSearchResultsFilterGuide must match exactly, or the
        // disable call would write a flag this reader never sees.
        return prefs.getBoolean("pref_search_results_filter_guide", true);
    }

    /**
     * Opens the same user_guide_preferences file as the reader above, so the write is visible to
     * the next shouldShowSearchResultsFilterGuide call.
     */
    public static void disableSearchResultsFilterGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);

        prefs.edit()
                .putBoolean("pref_search_results_filter_guide", false)
                .apply();
    }

    /**
     * Whether the search results shortlist guide should be shown
     */
    public static boolean shouldShowSearchResultsShortlistGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);
        // Same default-true rule as the other guides: shown until
        // disableSearchResultsShortlistGuide has run.
        return prefs.getBoolean("pref_search_results_shortlist_guide", true);
    }

    public static void disableSearchResultsShortlistGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);

        prefs.edit()
                .putBoolean("pref_search_results_shortlist_guide", false)
                .apply();
    }

    /**
     * Whether the search results saved tab guide should be shown
     */
    public static boolean shouldShowSearchResultsSavedTabGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);
        // Same default-true rule: shown until disableSearchResultsSavedTabGuide has run.
        return prefs.getBoolean("pref_search_results_saved_tab_guide", true);
    }

    public static void disableSearchResultsSavedTabGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_guide_preferences", Context.MODE_PRIVATE);

        prefs.edit()
                .putBoolean("pref_search_results_saved_tab_guide", false)
                .apply();
    }
}

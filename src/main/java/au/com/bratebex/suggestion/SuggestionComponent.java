/*
 * Declares the one injection point that fills a SuggestionFragment's dependencies.
 */
package au.com.bratebex.suggestion;

public interface SuggestionComponent {
    void inject(SuggestionFragment suggestionFragment);
}

/*
 * Dagger component interface whose single method fills a DirectorySuggestionFragment's injected
 * fields.
 */
package au.com.bratebex.directory.suggestion;

public interface DirectorySuggestionComponent {
    void inject(DirectorySuggestionFragment fragment);
}

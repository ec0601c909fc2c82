/*
 * Declares the single injection entry point that fills a SearchFilterFragment's dependency fields.
 */
package au.com.bratebex.searchfilter;

public interface SearchFilterComponent {
    void inject(SearchFilterFragment fragment);
}

/*
 * Declares injection of a FilterCategoryActivity's dependencies in one call.
 */
package au.com.bratebex.filtercategory;

public interface FilterCategoryComponent {
    void inject(FilterCategoryActivity filterCategoryActivity);
}

/*
 * Holds one selectable filter category: its id, display label, optional parent id, optional list
 * of child categories, and a numeric group id that the picker list uses to group and style rows.
 */
package au.com.bratebex.filtercategory;

import java.util.List;

public class FilterCategory {
    private final String id;
    private final String label;
    private final String parentId;
    private final List<FilterCategory> subtypes;
    private final int categoryId;

    public FilterCategory(String id, String label, String parentId, List<FilterCategory> subtypes, int categoryId) {
        this.id = id;
        this.label = label;
        this.parentId = parentId;
        this.subtypes = subtypes;
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getCategoryId() {
        return categoryId;
    }
    public String getParentId() {
        return parentId;
    }

    public List<FilterCategory> getSubtypes() {
        return subtypes;
    }

    /**
     * Returns the label, so the object shows its display text wherever it is turned into a string.
     */
    @Override
    public String toString() {
        return label;
    }
}

/*
 * Fixed set of four sort keys with the int codes 1 to 4; equals compares codes, and toString maps
 * each code to its lowercase key text.
 */
package com.selmelia.regional.search.query;

public final class SortOrder {

    public static final SortOrder POPULAR = new SortOrder(1);
    public static final SortOrder POSTED = new SortOrder(2);
    public static final SortOrder PRICE = new SortOrder(3);
    public static final SortOrder BUILT_UP = new SortOrder(4);

    private final int value;

    private SortOrder(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortOrder && value == ((SortOrder) o).value;
    }

    @Override
    public String toString() {
        // A code outside 1 to 4 would return null, but the private constructor is only called with
        // 1 to 4. BUILT_UP becomes "builtup", with no underscore.
        switch (value) {
            case 1:
                return "popular";
            case 2:
                return "posted";
            case 3:
                return "price";
            case 4:
                return "builtup";
            default:
                return null;
        }
    }
}

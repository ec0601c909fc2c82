/*
 * Names the custom dimension slots. getValue gives each slot's integer index, 1 to 10, which is
 * the SparseArray key and the index passed to the hit builders.
 */
package au.com.bratebex.eventtracking.analytics;

public enum Dimension {
    ACCOUNT_ID(1),
    ACCOUNT_DEPARTMENT(2),
    PRODUCT_ID(3),
    PRODUCT_TYPE(4),
    PRODUCT_SCOPE(5),
    PERSON_ID(6),
    PERSON_DEPARTMENT(7),
    ORGANIZATION_ID(8),
    ORGANIZATION_DEPARTMENT(9),
    ARTICLE_ID(10);

    private final int value;

    Dimension(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

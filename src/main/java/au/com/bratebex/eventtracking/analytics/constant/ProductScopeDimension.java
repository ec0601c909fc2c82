/*
 * Seven shared constants map integer codes 1 to 7 to display labels, and getLabelForCode looks a
 * label up by its code.
 */
package au.com.bratebex.eventtracking.analytics.constant;

public final class ProductScopeDimension {
    public static final ProductScopeDimension standard = new ProductScopeDimension("Standard", 1);
    public static final ProductScopeDimension featured = new ProductScopeDimension("Featured", 2);
    public static final ProductScopeDimension highlight = new ProductScopeDimension("Highlight", 3);
    public static final ProductScopeDimension premium = new ProductScopeDimension("Premium", 4);
    public static final ProductScopeDimension classic = new ProductScopeDimension("Classic", 5);
    public static final ProductScopeDimension signature = new ProductScopeDimension("Signature", 6);
    public static final ProductScopeDimension child = new ProductScopeDimension("Child", 7);

    private static final ProductScopeDimension[] values = {standard, featured, highlight, premium, classic, signature, child};


    private final String label;
    private final int code;

    private ProductScopeDimension(String l, int c) {
        label = l;
        code = c;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Scans values in declaration order and returns the label of the constant with that code.
     * Codes are unique, so at most one matches; a code outside 1 to 7, such as 0 or 8, falls
     * through and returns null.
     */
    public static String getLabelForCode(int code) {
        for (ProductScopeDimension value : values) {
            if (value.code == code) {
                return value.getLabel();
            }
        }
        return null;
    }
}

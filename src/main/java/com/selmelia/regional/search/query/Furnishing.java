/*
 * Fixed set of three furnishing options with the codes 1 to 3; the private constructor allows no
 * others, value() returns the code as a string and equals compares codes.
 */
package com.selmelia.regional.search.query;

public final class Furnishing {

    public static final Furnishing NONE = new Furnishing(1);
    public static final Furnishing FULL = new Furnishing(2);
    public static final Furnishing PARTIAL = new Furnishing(3);

    private final int value;

    private Furnishing(int value) {
        this.value = value;
    }

    public String value() {
        return Integer.toString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Furnishing && value == ((Furnishing) o).value;
    }

}

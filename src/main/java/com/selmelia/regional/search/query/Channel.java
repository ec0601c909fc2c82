/*
 * Fixed set of three listing channels, each with an int code and a lowercase text; the private
 * constructor allows no other instances. equals compares the int codes and toString returns the
 * text.
 */
package com.selmelia.regional.search.query;

public final class Channel {

    public static final Channel SALE = new Channel(1, "sale");
    public static final Channel RENT = new Channel(2, "rent");
    public static final Channel NEW = new Channel(3, "new");

    private final int value;
    private final String text;

    private Channel(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Channel && value == ((Channel) o).value;
    }

    @Override
    public String toString() {
        return text;
    }

}

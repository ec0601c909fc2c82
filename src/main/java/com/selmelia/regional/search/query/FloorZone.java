/*
 * Fixed set of four floor zones keyed by the int codes 1 to 4; value() returns the code as a
 * decimal string, and equals compares codes.
 */
package com.selmelia.regional.search.query;

public final class FloorZone {

    public static final FloorZone HIGH = new FloorZone(1);
    public static final FloorZone MIDDLE = new FloorZone(2);
    public static final FloorZone LOW = new FloorZone(3);
    public static final FloorZone GROUND_FLOOR = new FloorZone(4);

    private final int value;

    private FloorZone(int value) {
        this.value = value;
    }

    public String value() {
        return Integer.toString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloorZone && value == ((FloorZone) o).value;
    }

}

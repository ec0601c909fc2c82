/*
 * Describes a price as a type string plus minimum and maximum values.
 */
package com.selmelia.regional.search.model;

public interface Price {

    String getType();

    double getMin();

    double getMax();

}

/*
 * Exposes a single phone number as a string and nothing more.
 */
package com.selmelia.regional.search.model;

public interface Phone {

    String getNumber();

}

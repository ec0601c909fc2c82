/*
 * Holds the UTF-8 charset, which is resolved once at class initialisation.
 */
package com.selmelia.regional.guava;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8;

    static {
        UTF_8 = Charset.forName("UTF-8");
    }
}

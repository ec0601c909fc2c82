/*
 * Null-or-blank test shared by the checks and header code.
 */
package com.selmelia.regional.common;

public final class Utils {
    public static boolean isNullOrBlank(CharSequence s) {
        // Trimming means that whitespace such as "  " counts as blank.
        return s == null || s.toString().trim().length() == 0;
    }
}

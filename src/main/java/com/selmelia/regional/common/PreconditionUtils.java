/*
 * Argument checks that throw at once with an optional message.
 */
package com.selmelia.regional.common;

public final class PreconditionUtils {

    public static String checkNotBlank(String text, Object message) {
        if (Utils.isNullOrBlank(text)) {
            // A null message becomes the text "null" here, because String.valueOf is applied
            // unconditionally.
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return text;
    }

    public static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, null);
    }

    /**
     * Returns the reference so that a check and an assignment fit in one expression, as in the
     * Joiner constructor.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            if (errorMessage != null) {
                throw new NullPointerException(String.valueOf(errorMessage));
            } else {
                throw new NullPointerException();
            }
        } else {
            return reference;
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            if (errorMessage != null) {
                throw new IllegalArgumentException(String.valueOf(errorMessage));
            }
            throw new IllegalArgumentException();
        }
    }
}

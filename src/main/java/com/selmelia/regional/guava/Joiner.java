/*
 * Joins parts into one string with a fixed separator. Every join and the StringBuilder appendTo
 * route into the generic appendTo(Appendable, Iterator), which is the one method skipNulls
 * overrides, so the null handling chosen applies to all entry points. Instances are immutable, and
 * skipNulls returns a new Joiner rather than changing this one.
 */
package com.selmelia.regional.guava;

import com.selmelia.regional.common.PreconditionUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class Joiner {

    /**
     * A null separator throws NullPointerException here, not at join time.
     */
    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    private final String separator;

    private Joiner(String separator) {
        this.separator = PreconditionUtils.checkNotNull(separator);
    }

    /**
     * Copies only the separator, so that skipNulls can derive a variant without touching this
     * instance.
     */
    private Joiner(Joiner prototype) {
        this.separator = prototype.separator;
    }

    public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts)
            throws IOException {
        PreconditionUtils.checkNotNull(appendable);
        if (parts.hasNext()) {
            appendable.append(toCharSequence(parts.next()));
            while (parts.hasNext()) {
                Object part = parts.next();
                if (part != null) {
                    appendable.append(separator);
                    appendable.append(toCharSequence(part));
                }
            }
        }
        return appendable;
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        try {
            // The cast to Appendable sends the call to the generic method, which dispatches to the
            // skipNulls override when there is one.
            appendTo((Appendable) builder, parts);
        } catch (IOException impossible) {
            // StringBuilder's append never throws IOException, so this branch is not expected to
            // run.
            throw new AssertionError(impossible);
        }
        return builder;
    }

    public final String join(Iterable<?> parts) {
        return join(parts.iterator());
    }

    public final String join(Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    public final String join(Object[] parts) {
        return join(Arrays.asList(parts));
    }

    /**
     * The override drops every null, first or later, and puts a separator only between non-null
     * parts: [null, "a", null, "b"] with "&" gives "a&b", and an all-null or empty input gives "".
     */
    public Joiner skipNulls() {
        return new Joiner(this) {
            @Override
            public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts) throws IOException {
                PreconditionUtils.checkNotNull(appendable, "appendable");
                PreconditionUtils.checkNotNull(parts, "parts");
                while (parts.hasNext()) {
                    Object next = parts.next();
                    if (next != null) {
                        appendable.append(toCharSequence(next));
                        break;
                    }
                }
                while (parts.hasNext()) {
                    Object next = parts.next();
                    if (next != null) {
                        appendable.append(separator);
                        appendable.append(toCharSequence(next));
                    }
                }
                return appendable;
            }
        };
    }

    // Returns a CharSequence that's either the given object, or that object forced to a string.
    // A null object argument throws a NullPointerException.
    CharSequence toCharSequence(Object part) {
        PreconditionUtils.checkNotNull(part);
        return part instanceof CharSequence
                ? (CharSequence) part
                : part.toString();
    }
}

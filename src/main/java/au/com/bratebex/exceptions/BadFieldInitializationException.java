/*
 * An unchecked exception whose message is the string the caller passes as clazz.
 */
package au.com.bratebex.exceptions;

public class BadFieldInitializationException extends RuntimeException {
    public BadFieldInitializationException(String clazz) {
        super(clazz);
    }
}

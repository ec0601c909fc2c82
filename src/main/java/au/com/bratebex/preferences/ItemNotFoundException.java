/*
 * A checked exception carrying no message or fields of its own.
 */
package au.com.bratebex.preferences;

public class ItemNotFoundException extends Exception {
}

/*
 * Stand-in for the icepick runtime (not served by any registry reachable here): a custom
 * converter of one field to and from a Bundle.
 */
package icepick;

public interface Bundler<T> {
}

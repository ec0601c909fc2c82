/*
 * Declares the single entry point that injects a FeedFragment's dependencies.
 */
package au.com.bratebex.feed;

public interface FeedComponent {
    void inject(FeedFragment fragment);
}

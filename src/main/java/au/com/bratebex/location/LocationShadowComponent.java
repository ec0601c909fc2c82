/*
 * Declares the one injection entry point that fills a LocationShadowActivity's dependencies.
 */
package au.com.bratebex.location;

public interface LocationShadowComponent {

  void inject(LocationShadowActivity activity);
}

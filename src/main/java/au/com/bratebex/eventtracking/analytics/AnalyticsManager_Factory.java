/*
 * Makes a new AnalyticsManager from the provider's Tracker on every get. Since the manager keeps
 * its tracker in a static field, each get also replaces the tracker that older managers use.
 */
package au.com.bratebex.eventtracking.analytics;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsManager_Factory(Provider<Tracker> trackerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AnalyticsManager get() {
    return new AnalyticsManager(trackerProvider.get());
  }

  public static Factory<AnalyticsManager> create(Provider<Tracker> trackerProvider) {
    return new AnalyticsManager_Factory(trackerProvider);
  }
}

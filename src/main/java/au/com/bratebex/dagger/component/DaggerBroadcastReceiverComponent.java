/*
 * Component for AcquisitionTrackingReceiver whose injection does nothing: injectMembers hands the
 * receiver to Dagger's no-op injector, so no fields are set. The Builder still demands an
 * AppComponent. build() throws IllegalStateException when it is missing, and setAppComponent
 * throws NullPointerException when given null.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.utils.AcquisitionTrackingReceiver;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerBroadcastReceiverComponent implements BroadcastReceiverComponent {
  private DaggerBroadcastReceiverComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectMembers(AcquisitionTrackingReceiver acquisitionTrackingReceiver) {
    // Leaves the receiver unchanged; nothing is supplied to it here.
    MembersInjectors.<AcquisitionTrackingReceiver>noOp()
        .injectMembers(acquisitionTrackingReceiver);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public BroadcastReceiverComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBroadcastReceiverComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

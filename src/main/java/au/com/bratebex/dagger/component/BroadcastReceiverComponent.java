/*
 * Injection entry for AcquisitionTrackingReceiver; DaggerBroadcastReceiverComponent implements it
 * as a no-op.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.utils.AcquisitionTrackingReceiver;

public interface BroadcastReceiverComponent {

    void injectMembers(AcquisitionTrackingReceiver acquisitionTrackingReceiver);
}

/*
 * Broadcast receiver whose only response to a broadcast is member injection through a Dagger
 * component built on the application's app component; the intent is not read.
 */
package au.com.bratebex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.com.bratebex.AppApplication;
import au.com.bratebex.dagger.component.DaggerBroadcastReceiverComponent;

public class AcquisitionTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        injectReceiver(context);
    }

    private void injectReceiver(Context context) {
        DaggerBroadcastReceiverComponent.builder()
                .setAppComponent(AppApplication.fromContext(context).getAppComponent())
                .build()
                .injectMembers(this);
    }
}

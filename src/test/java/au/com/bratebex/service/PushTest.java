/*
 * Delivers a push message, an instance-id refresh and an install referrer broadcast to the app's
 * components the way the platform would, each test passing when delivery completes without
 * throwing. The messaging service is built and created first so its fields are set before a
 * message arrives. The instance-id service runs only after Firebase's init provider is set up. The
 * referrer test first checks the manifest registers exactly one matching receiver, then sends the
 * broadcast and idles the looper so it runs.
 */
package au.com.bratebex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import au.com.bratebex.utils.AcquisitionTrackingReceiver;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Push messages, token refresh and the install referrer, delivered as the platform delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void deliveredMessageRunsThroughTheMessagingService() {
        // create runs the service's onCreate, after which accountUtil must be set, as the next
        // assertion checks.
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        assertNotNull(service.accountUtil);
        // The bundle uses the key layout RemoteMessage reads: a sender under from, a saved_search
        // data entry and notification fields.
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        message.putString("saved_search", "S-1");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "3 new listings match your search");

        service.onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void tokenRefreshRunsThroughTheInstanceIdService() {
        // The manifest's provider sets Firebase up when the process starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        ServiceController<FcmInstanceIdService> controller = Robolectric.buildService(
                FcmInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create();

        // Delivers the intent through onStartCommand with flags 0 and start id 1, as a started
        // service would receive it.
        controller.startCommand(0, 1);
    }

    @Test
    public void installReferrerBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store");

        // Resolves receivers from the manifest, so this fails if the intent filter is missing or
        // matched twice.
        assertEquals(1, shadowOf(app).getReceiversForIntent(referrer).size());
        assertTrue(shadowOf(app).getReceiversForIntent(referrer).get(0) instanceof AcquisitionTrackingReceiver);
        app.sendBroadcast(referrer);
        // Broadcasts are posted to the main looper; idling it makes the receiver's onReceive run
        // before the test ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

/*
 * Declares one injection method per service type, each filling that service's dependency fields.
 */
package au.com.bratebex.service;

public interface ServiceComponent {
    void injectFcmMessagingService(FcmMessagingService fcmMessagingService);

    void injectSharePropertyIntentService(SharePropertyIntentService sharePropertyIntentService);
}

/*
 * Declares the one injection point that fills a ClickSMSService's dependencies.
 */
package au.com.bratebex.smsphone;

public interface ClickSMSComponent {
    void inject(ClickSMSService clickSMSService);
}

/*
 * Injection entry point that fills a ClickPhoneService's dependencies; DaggerClickPhoneComponent
 * implements it.
 */
package au.com.bratebex.clickphone;

public interface ClickPhoneComponent {

    void injectMembers(ClickPhoneService clickPhoneService);
}

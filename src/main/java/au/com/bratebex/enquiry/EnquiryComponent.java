/*
 * Declares the single injection entry point for EnquiryActivity.
 */
package au.com.bratebex.enquiry;

public interface EnquiryComponent {

  void injectMembers(EnquiryActivity enquiryActivity);
}

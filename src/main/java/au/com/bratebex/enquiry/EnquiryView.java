package au.com.bratebex.enquiry;

import au.com.bratebex.app.forms.ContactAgentForm;

import java.util.List;
import java.util.Map;

/**
 * The enquiry screen as the presenter sees it. Each show method puts the screen into one of the
 * send states.
 */
public interface EnquiryView {

    /**
     * Validator messages keyed by the codes ContactAgentForm reads.
     */
    Map<Integer, String> getErrorMessages();

    void bindForm(ContactAgentForm form);

    void setEmailSuggestions(List<String> suggestions);

    void showForm();

    void showSending();

    void showSent();

    void showRetry();

    void showEmptyMessageDialog();

    void showInvalidEmailDialog(String email);
}

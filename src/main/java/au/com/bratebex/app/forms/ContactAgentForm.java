/*
 * Holds the four text inputs of an enquiry to an agent: name, email and phone are prefilled from
 * the caller, and the message starts empty. create builds each field with its validators, taking
 * their error texts by integer key from errorMessages. After BaseForm.validate passes,
 * toEnquiryBody copies the current values into the request model.
 */
package au.com.bratebex.app.forms;

import au.com.bratebex.app.forms.fields.TextField;
import au.com.bratebex.app.forms.validators.MaxLengthValidator;
import au.com.bratebex.app.forms.validators.PhoneFormatValidator;
import au.com.bratebex.app.forms.validators.RequiredValidator;

import com.selmelia.regional.search.model.EnquiryBody;

import java.util.Map;

public class ContactAgentForm extends BaseForm {

    private TextField name;
    private TextField email;
    private TextField phone;
    private TextField message;

    /**
     * The three prefilled fields get an empty name, so ${label} in their error texts is replaced
     * with nothing. Name is limited to 50 characters: 50 characters pass and 51 fail.
     */
    public static ContactAgentForm create(Map<Integer, String> errorMessages, String name,
                                          String email, String phone) {
        ContactAgentForm form = new ContactAgentForm();

        form.name = new TextField("", name,
                new RequiredValidator(errorMessages.get(101)),
                new MaxLengthValidator(errorMessages.get(102), 50));
        // Email is only checked for being present; no format validator is attached to it.
        form.email = new TextField("", email,
                new RequiredValidator(errorMessages.get(101)));
        form.phone = new TextField("", phone,
                new RequiredValidator(errorMessages.get(101)),
                new PhoneFormatValidator(errorMessages.get(103)));
        // The only field named from errorMessages, and it always starts empty. It is not required:
        // the presenter asks before an empty message is sent.
        form.message = new TextField(errorMessages.get(1), "");

        return form;
    }

    public TextField getName() {
        return name;
    }

    public TextField getEmail() {
        return email;
    }

    public TextField getPhone() {
        return phone;
    }

    public TextField getMessage() {
        return message;
    }

    /**
     * Reads the values as they stand; calling validate first also trims them.
     */
    public EnquiryBody toEnquiryBody() {
        return new EnquiryBody(name.getValue(), email.getValue(),
                phone.getValue(), message.getValue());
    }

}

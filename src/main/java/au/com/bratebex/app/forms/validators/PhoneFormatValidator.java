package au.com.bratebex.app.forms.validators;

import au.com.bratebex.app.forms.fields.Field;

import java.util.regex.Pattern;

public class PhoneFormatValidator extends Validator {

    /**
     * An optional leading +, then 7 to 15 digits, which may be grouped by spaces or dashes.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9](?:[ -]?[0-9]){6,14}");

    public PhoneFormatValidator(String message) {
        super(message);
    }

    /**
     * Only string values are checked. Anything else passes.
     */
    @Override
    public boolean check(Field field) {
        if (String.class.isInstance(field.getValue())) {
            return PHONE.matcher(String.class.cast(field.getValue())).matches();
        }
        return true;
    }

}

/*
 * Fails a field whose string value is longer than the limit, and records the actual and maximum
 * lengths as ${length} and ${max} for the error text.
 */
package au.com.bratebex.app.forms.validators;

import au.com.bratebex.app.forms.fields.Field;

public class MaxLengthValidator extends Validator {

    private int maxLength = Integer.MAX_VALUE;

    public MaxLengthValidator(String message, int maxLength) {
        super(message);
        this.maxLength = maxLength;
    }

    @Override
    public boolean check(Field field) {
        // Values that are not strings, including null, always pass. Example with maxLength 50: a
        // value of 50 characters passes, and one of 51 fails with length=51 and max=50.
        if (String.class.isInstance(field.getValue())) {
            String value = String.class.cast(field.getValue());
            if (value.length() > maxLength) {
                params.put("length", String.valueOf(value.length()));
                params.put("max", String.valueOf(maxLength));
                return false;
            }
        }
        return true;
    }

}

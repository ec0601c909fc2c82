/*
 * Fails a field whose value is null or an empty string; any other value passes.
 */
package au.com.bratebex.app.forms.validators;

import au.com.bratebex.app.forms.fields.Field;

import com.google.common.base.Strings;

public class RequiredValidator extends Validator {

    public RequiredValidator(String message) {
        super(message);
    }

    @Override
    public boolean check(Field field) {
        Object value = field.getValue();

        // A string of only spaces passes this check; it fails only because BaseForm.validate trims
        // values first.
        if (value instanceof String) {
            return !Strings.isNullOrEmpty((String) value);
        }

        return value != null;
    }

}

/*
 * Base for field checks: validate runs the subclass check and, on failure, adds the message to the
 * field with its ${name} placeholders filled from params. params belongs to each validator
 * instance. The field's name is always stored in it as label before check runs, and subclasses can
 * add their own entries.
 */
package au.com.bratebex.app.forms.validators;

import au.com.bratebex.app.forms.fields.Field;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Validator implements Serializable {

    protected String message;
    protected Map<String, String> params;

    public Validator(final String message) {
        this.message = message;
        params = new HashMap<>();
    }

    public final void validate(Field field) {
        params.put("label", field.getName());

        if (!check(field)) {
            field.addError(formatMessage());
        }
    }

    private String formatMessage() {
        // Work on a copy so the placeholders stay available for later validations
        String formatted = message;
        // Keys with a null value are skipped, leaving their placeholder as it is. Example:
        // "${label} is required" with label "Name" gives "Name is required".
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                formatted = formatted.replace("${" + key + "}", params.get(key));
            }
        }

        return formatted;
    }

    public abstract boolean check(Field field);

}

package au.com.bratebex.utils;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.selmelia.android.search.R;

/**
 * Validates the fields of a form held in TextInputLayouts and shows each error on its layout.
 * Required fields must not be blank, email fields must hold an email address, and the password
 * pair given to checkPasswords must meet the requirement and match.
 */
public class ValidatorUtils {

    private static final int MIN_PASSWORD_LENGTH = 6;

    private final Context context;
    private final TextInputLayout[] inputLayouts;
    private final TextView passwordRequirement;
    private boolean required = true;
    private TextInputLayout password;
    private TextInputLayout confirmPassword;

    public ValidatorUtils(Context context, TextInputLayout[] inputLayouts) {
        this(context, inputLayouts, null);
    }

    /**
     * @param passwordRequirement the text describing the password rule, shown as the password error
     */
    public ValidatorUtils(Context context, TextInputLayout[] inputLayouts, TextView passwordRequirement) {
        this.context = context;
        this.inputLayouts = inputLayouts;
        this.passwordRequirement = passwordRequirement;
    }

    public void setErrorEnabled(boolean enabled) {
        for (TextInputLayout layout : inputLayouts) {
            layout.setErrorEnabled(enabled);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The password pair checked by the next validation.
     */
    public void checkPasswords(TextInputLayout password, TextInputLayout confirmPassword) {
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    /**
     * Checks every field, showing or clearing its error.
     *
     * @return true when no field has an error
     */
    public boolean validate() {
        boolean valid = true;
        for (TextInputLayout layout : inputLayouts) {
            String error = errorOf(layout);
            layout.setErrorEnabled(error != null);
            layout.setError(error);
            valid &= error == null;
        }
        return valid;
    }

    public boolean isValid() {
        return validate();
    }

    private String errorOf(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return required ? context.getString(R.string.validator_required) : null;
        }
        int variation = editText.getInputType() & InputType.TYPE_MASK_VARIATION;
        if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return context.getString(R.string.validator_invalid_email);
        }
        if (layout == password && text.length() < MIN_PASSWORD_LENGTH) {
            return passwordRequirement != null
                    ? passwordRequirement.getText().toString()
                    : context.getString(R.string.validator_password_requirement);
        }
        if (layout == confirmPassword && password != null
                && !text.equals(password.getEditText().getText().toString().trim())) {
            return context.getString(R.string.validator_password_mismatch);
        }
        return null;
    }
}

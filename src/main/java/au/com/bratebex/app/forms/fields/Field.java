/*
 * Holds one form input: a name, a value with a write-once initial value, a list of validators and
 * the error texts from the last validation. validate clears the errors, lets each validator add
 * its messages, then hands the field to an optional presenter. isValid wraps validate and reports
 * whether any error was added. The presenter and change callback are transient, so a field
 * restored from serialised state has neither until they are set again.
 */
package au.com.bratebex.app.forms.fields;

import au.com.bratebex.app.forms.FieldPresenter;
import au.com.bratebex.app.forms.validators.Validator;
import au.com.bratebex.exceptions.BadFieldInitializationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Field<ValueType, ItemType> implements Serializable {

    public interface Callback {
        void onFieldChanged(Field field);
    }

    protected String name;
    protected ValueType initialValue;
    protected ValueType value;

    protected List<Validator> validators;
    protected List<String> errors = new ArrayList<>();

    protected transient FieldPresenter presenter;
    protected transient Callback callback;

    /**
     * A null value leaves the field uninitialised, so setInitialValue can still be called once
     * later.
     */
    public Field(String name, ValueType value, List<Validator> validators) {
        this.name = name;
        this.validators = validators;

        if (value != null) {
            setInitialValue(value);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Throws once an initial value exists. The current value is seeded only if it is still null,
     * so a value set earlier through setValue is kept.
     */
    public void setInitialValue(ValueType value) {
        if (initialValue != null) {
            throw new BadFieldInitializationException("Field cannot be reinitialised");
        }
        initialValue = value;
        if (this.value == null) {
            this.value = initialValue;
        }
    }

    /**
     * Fires the change callback on every call, including the trim done by BaseForm.validate.
     */
    public void setValue(ValueType value) {
        this.value = value;
        notifyCallback();
    }

    protected void notifyCallback() {
        if (callback != null) {
            callback.onFieldChanged(this);
        }
    }

    public ValueType getValue() {
        return value;
    }

    public List<Validator> getValidators() {
        if (validators == null) {
            validators = new ArrayList<>();
        }
        return validators;
    }

    public void setPresenter(FieldPresenter presenter) {
        this.presenter = presenter;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void addError(String message) {
        errors.add(message);
    }

    public boolean hasErrors() {
        return errors.size() > 0;
    }

    /**
     * Replaces the list instead of emptying it, so a list obtained earlier from getErrors keeps
     * the older messages.
     */
    protected void clearErrors() {
        errors = new ArrayList<>();
    }

    public boolean isValid() {
        validate();
        return !hasErrors();
    }

    public void validate() {
        clearErrors();
        // Every validator runs even after one fails, so a field can collect several messages in
        // validator order.
        for (Validator validator : getValidators()) {
            validator.validate(this);
        }

        // The presenter is told after each validation, whether or not it passed.
        if (presenter != null) {
            presenter.present(this);
        }
    }

}

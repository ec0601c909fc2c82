/*
 * A Field whose value is a string, built from validators passed as varargs. Guava copies them into
 * a new modifiable list, which is empty when none are given.
 */
package au.com.bratebex.app.forms.fields;

import au.com.bratebex.app.forms.validators.Validator;

import com.google.common.collect.Lists;

public class TextField extends Field<String, String> {

    public TextField(String name, String value, Validator... validators) {
        super(name, value, Lists.newArrayList(validators));
    }

}

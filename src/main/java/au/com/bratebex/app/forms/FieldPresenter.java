/*
 * Callback that a Field calls at the end of each validation, so a view can show the field's value
 * and errors.
 */
package au.com.bratebex.app.forms;

import au.com.bratebex.app.forms.fields.Field;

public interface FieldPresenter {

    void present(Field<?, ?> field);

}

/*
 * Base for forms whose inputs are declared as Field-typed instance fields of a subclass. getFields
 * finds these fields by reflection once, reads their values from this instance and caches the
 * list. validate then trims each value and runs each field's own validators, and reports whether
 * all of them passed. Subclasses only declare and assign the fields before the first getFields
 * call.
 */
package au.com.bratebex.app.forms;

import au.com.bratebex.app.forms.fields.Field;
import au.com.bratebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseForm {

    /**
     * Filled on the first getFields call and kept after that, so fields assigned after that call
     * are not picked up.
     */
    private List<Field> fields;
    private List<Object> objects = new ArrayList<>();

    public boolean validate() {
        boolean valid = true;

        // Uses & rather than && so that every field is validated and gets its errors, even after
        // an earlier field has failed.
        for (Field field : getFields()) {
            // Trimming happens before the check, so a value of only spaces becomes empty and fails
            // RequiredValidator. setValue also fires the field's change callback.
            field.setValue(field.getValue().toString().trim());
            valid = valid & field.isValid();
        }

        return valid;
    }

    /**
     * Collects the declared fields whose type is Field or a subclass of it, first from the given
     * class and then from each superclass, recursing while the class is a BaseForm. For a direct
     * subclass, the walk passes through BaseForm to Object and stops there.
     */
    public static List<java.lang.reflect.Field> getFieldDeclarations(Class type) {
        List<java.lang.reflect.Field> fieldDeclarations = new ArrayList<>();
        for (java.lang.reflect.Field field : type.getDeclaredFields()) {
            if (Field.class.isAssignableFrom(field.getType())) {
                fieldDeclarations.add(field);
            }
        }
        if (BaseForm.class.isAssignableFrom(type)) {
            fieldDeclarations.addAll(getFieldDeclarations(type.getSuperclass()));
        }
        return fieldDeclarations;
    }

    public List<Field> getFields() {
        if (fields == null) {
            fields = new ArrayList<>();
            for (java.lang.reflect.Field field : getFieldDeclarations(this.getClass())) {
                try {
                    // Subclass fields are private, so access has to be forced before get can read
                    // them.
                    field.setAccessible(true);
                    Field f = (Field) field.get(this);
                    fields.add(f);
                } catch (IllegalAccessException e) {
                    LogUtils.logError("BaseForm", "Field failure", e);
                }
            }
        }

        return fields;
    }

}

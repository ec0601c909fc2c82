/*
 * Checks the contact-agent form's validation against a fixed message table: trimming of filled
 * values, required fields, the name length limit, the phone format, and that a field keeps
 * validating after Java serialisation. Each test builds a form through the form helper, calls
 * validate, and then reads each field's value or its list of errors.
 */
package au.com.bratebex.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.bratebex.app.forms.fields.Field;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * The contact form's rules: name, email and phone are required, the name is at most 50 characters and the
 * phone must look like a phone number. Values are trimmed when validated.
 */
public class ContactAgentFormTest {

    /**
     * The form takes its error texts from this map, so the expected strings below must match these
     * entries; the ${length} and ${max} placeholders are filled in, giving "Too long: 51, at most
     * 50" for a 51-character name.
     */
    private static final Map<Integer, String> MESSAGES = ImmutableMap.of(
            1, "Message",
            101, "Required",
            102, "Too long: ${length}, at most ${max}",
            103, "Invalid phone number");

    /**
     * ContactAgentForm.create takes only name, email and phone, so the message is set on its field
     * after the form is built.
     */
    private static ContactAgentForm form(String name, String email, String phone, String message) {
        ContactAgentForm form = ContactAgentForm.create(MESSAGES, name, email, phone);
        form.getMessage().setValue(message);
        return form;
    }

    @Test
    public void filledFormIsValidAndTrimmed() {
        // Spaces around name and message must be stripped by validate, and a phone with a leading
        // plus, spaces and a dash still passes.
        ContactAgentForm form = form(" Aisyah ", "aisyah@example.my", "+60 12-345 6789", " Hello ");

        assertTrue(form.validate());
        assertEquals("Aisyah", form.getName().getValue());
        assertEquals("Hello", form.getMessage().getValue());
    }

    @Test
    public void emptyFieldsAreRequired() {
        // A message of only spaces trims to empty yet gets no error, so the message is optional;
        // the phone is checked with get(0) alone, so it may carry more errors after "Required".
        ContactAgentForm form = form("", "", "", "   ");

        assertFalse(form.validate());
        assertEquals(Collections.singletonList("Required"), form.getName().getErrors());
        assertEquals(Collections.singletonList("Required"), form.getEmail().getErrors());
        assertEquals("Required", form.getPhone().getErrors().get(0));
        assertTrue(form.getMessage().getErrors().isEmpty());
    }

    @Test
    public void nameOver50CharactersIsTooLong() {
        // new char[51] holds 51 NUL characters, and replacing them gives 51 letters, one over the
        // 50-character limit.
        String name = new String(new char[51]).replace('\0', 'a');
        ContactAgentForm form = form(name, "a@example.my", "0123456789", "Hi");

        assertFalse(form.validate());
        assertEquals(Collections.singletonList("Too long: 51, at most 50"), form.getName().getErrors());
    }

    @Test
    public void phoneMustBeDigits() {
        // Each rejected value is passed as the assertion message, so a failure names the input
        // that got through; five digits fail here, while the ten digits at the end pass.
        for (String bad : new String[] {"12345", "call me", "012-34a5678", "+60 12 345 6789 1234 5"}) {
            ContactAgentForm form = form("A", "a@example.my", bad, "Hi");
            assertFalse(bad, form.validate());
            assertEquals(bad, Collections.singletonList("Invalid phone number"), form.getPhone().getErrors());
        }
        assertTrue(form("A", "a@example.my", "0123456789", "Hi").validate());
    }

    @Test
    public void aSerialisedFieldKeepsItsValidators() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the phone field is written, from a form whose phone "12345" is invalid; reading it
        // back and validating must give the same error, so its validators must survive
        // serialisation.
        new ObjectOutputStream(bytes).writeObject(form("A", "a@example.my", "12345", "Hi").getPhone());

        Field phone = (Field) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        phone.validate();
        assertEquals(Collections.singletonList("Invalid phone number"), phone.getErrors());
    }
}

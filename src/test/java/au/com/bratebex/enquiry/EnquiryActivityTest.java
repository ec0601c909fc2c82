/*
 * Drives the enquiry form end to end under Robolectric. Each test opens EnquiryActivity, either
 * from an EnquiryDetail or from the intent another screen starts. It fills the four fields through
 * fill, taps send through send, which polls until the sending view hides, and then checks the
 * form's views and the enquiries recorded by the rule's server. The main looper is idled by hand
 * after each click so that posted work runs. The validation tests leave fields empty or pass bad
 * values and expect a dialog or a hint instead of a request.
 */
package au.com.bratebex.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.app.ui.models.EnquiryDetail;
import au.com.bratebex.app.ui.models.ListerEnquiryDetail;
import au.com.bratebex.app.ui.models.OrganizationEnquiryDetail;
import au.com.bratebex.app.ui.models.PropertyEnquiryDetail;
import au.com.bratebex.mortgage.MortgageActivity;

import com.selmelia.android.search.R;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import au.com.bratebex.test.StubServerRule;

import stubserver.StubServer;

/**
 * The enquiry form, opened the way listing detail, a directory profile and the mortgage screen
 * open it, sending to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own instance of
     * this rule; the assertions read back the enquiries recorded by this rule's server.
     */
    @Rule
    public final StubServerRule stubServer = new StubServerRule();

    private static EnquiryActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(EnquiryActivity.class, intent).setup().get();
    }

    private static EnquiryActivity open(EnquiryDetail detail) {
        // Goes through newIntent, so the extras are the ones the app's own callers put on the
        // intent.
        return open(EnquiryActivity.newIntent(RuntimeEnvironment.getApplication(), detail));
    }

    /**
     * Name and phone are fixed, and only email and message vary between tests; the name, email and
     * phone assertions in the first test depend on these exact strings.
     */
    private static void fill(EnquiryActivity activity, String email, String message) {
        ((EditText) activity.findViewById(R.id.user_name)).setText("Aisyah Rahman");
        ((EditText) activity.findViewById(R.id.user_email)).setText(email);
        ((EditText) activity.findViewById(R.id.user_phone)).setText("012-345 6789");
        ((EditText) activity.findViewById(R.id.equiry_message)).setText(message);
    }

    /** Taps send and waits until the form leaves the sending state. */
    private static void send(EnquiryActivity activity) throws InterruptedException {
        // The click only queues work, so the looper has to be idled before the sending view can
        // appear.
        activity.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for up to 1500 × 10 ms, about 15 s of real time, while the request runs off the
        // main thread. If validation stops the send, the sending view never shows and the loop
        // exits at once, which the dialog and hint tests rely on.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.sending).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(EnquiryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works on the most recently shown dialog, which has to be showing. Its message is read
     * through R.id.message, so a failed lookup surfaces as an exception rather than a wrong
     * string.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void filledListingEnquiryReachesServerAndIsRemembered() throws Exception {
        // The trailing 0 and "sale" are passed straight to the detail; only the id "L-1" is
        // checked on the server side.
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));
        fill(activity, "aisyah@example.my", "Is it still available?");

        send(activity);

        // The sent view is the success state; it is checked before the recorded request.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sent).getVisibility());
        List<StubServer.Enquiry> enquiries = stubServer.server().enquiries();
        // Exactly one enquiry means one tap produced one request and nothing was sent twice.
        assertEquals(1, enquiries.size());
        StubServer.Enquiry enquiry = enquiries.get(0);
        assertEquals("listing", enquiry.kind);
        assertEquals("L-1", enquiry.targetId);
        assertEquals("Aisyah Rahman", enquiry.name);
        assertEquals("aisyah@example.my", enquiry.email);
        assertEquals("012-345 6789", enquiry.phone);
        assertEquals("Is it still available?", enquiry.message);
        // Advances the looper clock by 1.5 s so that any delayed finish after a successful send
        // runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());

        // The next form starts with the sender's details.
        EnquiryActivity next = open(new PropertyEnquiryDetail("L-2", "sale", 0));
        // A second, separate form is asserted prefilled with the first sender's name, email and
        // phone, while its message starts empty.
        assertEquals("Aisyah Rahman", text(next, R.id.user_name));
        assertEquals("aisyah@example.my", text(next, R.id.user_email));
        assertEquals("012-345 6789", text(next, R.id.user_phone));
        assertEquals("", text(next, R.id.equiry_message));
    }

    @Test
    public void accountEmailsAreSuggested() {
        // The permission and the account are both in place before the activity is opened, so the
        // suggestion tap can read the account list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("aisyah@example.my", "com.example"));

        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));
        activity.findViewById(R.id.email_suggestion).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AutoCompleteTextView email = (AutoCompleteTextView) activity.findViewById(R.id.user_email);
        // One added account yields exactly one suggestion, and it is the account name itself.
        assertEquals(1, email.getAdapter().getCount());
        assertEquals("aisyah@example.my", email.getAdapter().getItem(0));
    }

    @Test
    public void privacyPolicyOpensInACustomTab() {
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));
        TextView policy = (TextView) activity.findViewById(R.id.enquiry_privacy_policy);
        Spanned text = (Spanned) policy.getText();

        // Calls the first ClickableSpan in the policy text directly, as a tap on that link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened intent must carry the privacy link string resource as its data.
        assertEquals(activity.getString(R.string.settings_about_privacy_policy_link), opened.getDataString());
    }

    @Test
    public void mortgageScreenSendsAMortgageLead() throws Exception {
        // The mortgage screen is built with the listing id "L-1", the channel "sale", 0 and
        // 500000; the enquiry later has to carry that id.
        MortgageActivity mortgage = Robolectric.buildActivity(MortgageActivity.class,
                MortgageActivity.createIntent(RuntimeEnvironment.getApplication(), "L-1", "sale", 0, 500000))
                .setup().get();
        mortgage.findViewById(R.id.button_send_enquiry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reopens the form from the exact intent the mortgage screen started, so its extras decide
        // the "mortgage" kind checked below.
        EnquiryActivity activity = open(shadowOf(mortgage).getNextStartedActivity());
        fill(activity, "aisyah@example.my", "Please call me about a loan.");
        send(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.sent).getVisibility());
        assertEquals("mortgage", stubServer.server().enquiries().get(0).kind);
        assertEquals("L-1", stubServer.server().enquiries().get(0).targetId);
    }

    @Test
    public void directoryProfileSendsToTheListerOrOrganisation() throws Exception {
        EnquiryActivity lister = open(new ListerEnquiryDetail("A-1"));
        fill(lister, "aisyah@example.my", "Do you have other condos?");
        send(lister);
        EnquiryActivity organisation = open(new OrganizationEnquiryDetail("O-1"));
        fill(organisation, "aisyah@example.my", "When is the launch?");
        send(organisation);

        // The server keeps arrival order: index 0 is the lister enquiry sent first, and index 1 is
        // the organisation enquiry.
        assertEquals("lister", stubServer.server().enquiries().get(0).kind);
        assertEquals("A-1", stubServer.server().enquiries().get(0).targetId);
        assertEquals("organisation", stubServer.server().enquiries().get(1).kind);
        assertEquals("O-1", stubServer.server().enquiries().get(1).targetId);
    }

    @Test
    public void emptyMessageAsksFirstThenSends() throws Exception {
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));
        fill(activity, "aisyah@example.my", "");

        // With an empty message, send stops at a confirmation dialog; nothing is posted until the
        // user agrees.
        send(activity);

        assertEquals(activity.getString(R.string.pds_agent_message_empty), dialogMessage());
        assertTrue(stubServer.server().enquiries().isEmpty());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls on the sent view instead of using send, because this time the request starts from
        // the dialog's positive button and not from the send button.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.sent).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sent).getVisibility());
        // Once confirmed, the empty message is sent as an empty string.
        assertEquals("", stubServer.server().enquiries().get(0).message);
    }

    @Test
    public void invalidEmailShowsItsDialogAndSendsNothing() throws Exception {
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));
        // The address has no '@', so validation rejects it before any request.
        fill(activity, "aisyah.example.my", "Hello");

        send(activity);

        assertEquals(activity.getString(R.string.pds_agent_email_invalid), dialogMessage());
        // The send button staying visible shows the form never switched to its sending state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_button).getVisibility());
        assertTrue(stubServer.server().enquiries().isEmpty());
    }

    @Test
    public void serverErrorShowsRetry() throws Exception {
        // The test expects the server to fail the request for this id, so the form shows retry and
        // not sent.
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-404", "sale", 0));
        fill(activity, "aisyah@example.my", "Hello");

        send(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sent).getVisibility());
    }

    @Test
    public void missingFieldsShowTheirErrorsAsHints() throws Exception {
        EnquiryActivity activity = open(new PropertyEnquiryDetail("L-1", "sale", 0));

        // No fields were filled, so validation fails at once.
        send(activity);

        // The required-field error appears as the name field's hint, not as a dialog.
        assertEquals(activity.getString(R.string.msg_required),
                ((EditText) activity.findViewById(R.id.user_name)).getHint().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_button).getVisibility());
        assertTrue(stubServer.server().enquiries().isEmpty());
    }
}

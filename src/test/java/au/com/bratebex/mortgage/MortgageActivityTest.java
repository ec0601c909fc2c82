/*
 * Checks the mortgage calculator screen through its views. It is opened with a listing's price, or
 * from the Me tab with no price, and fed input one character at a time. Each expected repayment
 * comes from monthly, a separate copy of the annuity formula formatted the way the screen shows
 * it. Other tests cover the filters that trim typed input, the thousands-separator watcher, and
 * the enquiry intent and its MortgageEnquiryDetail, also after the activity is recreated.
 */
package au.com.bratebex.mortgage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.models.MortgageEnquiryDetail;
import au.com.bratebex.enquiry.EnquiryActivity;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The mortgage calculator, opened from the Me tab or as a listing's price opens it: the repayment
 * follows the annuity formula, and the inputs take only what their filters and watchers allow.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageActivityTest {

    /**
     * Builds the intent as a listing would, with listing id "L-1", channel "sale" and the given
     * price, then creates, starts and resumes the activity.
     */
    private static MortgageActivity openFromListingPrice(double price) {
        Intent intent = MortgageActivity.createIntent(
                RuntimeEnvironment.getApplication(), "L-1", "sale", 0, price);
        return Robolectric.buildActivity(MortgageActivity.class, intent).setup().get();
    }

    /** Types one character at a time, through the field's filters and watchers. */
    private static String type(MortgageActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Clears the field first, so each call starts from an empty field, not after the last
        // value.
        field.getText().clear();
        for (char c : text.toCharArray()) {
            // Appends one char at a time, so input filters and text watchers see each keystroke as
            // typing makes it, not one whole replacement. The returned string is what they let
            // through.
            field.getText().append(c);
        }
        return field.getText().toString();
    }

    private static String text(MortgageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String monthly(double loan, double ratePercent, int years) {
        // Monthly rate from the yearly percentage: 2.5 becomes 2.5 / 100 / 12, about 0.0020833.
        double i = ratePercent / 100 / 12;
        // y = (1 + i)^(months); for 30 years that is the power 360.
        double y = Math.pow(1 + i, years * 12);
        // Payment = loan × i × y / (y − 1). For 300,000 at 2.5% over 30 years this is about 1,185.
        // It is formatted with US grouping and two decimals to match the screen.
        return String.format(Locale.US, "%,.2f", loan * i * y / (y - 1));
    }

    @Test
    public void priceDepositRateAndTermGiveTheMonthlyRepayment() {
        MortgageActivity activity = openFromListingPrice(500000);

        // Defaults: 60% of the price over 30 years at 2.5%.
        assertEquals("500,000", text(activity, R.id.property_price));
        // 60% of 500,000 gives a 300,000 loan.
        assertEquals("300,000", text(activity, R.id.loan_amount));
        assertEquals(monthly(300000, 2.5, 30), text(activity, R.id.monthly_payment));

        type(activity, R.id.loan_to_value_ratio, "90");
        type(activity, R.id.interest_rate, "4.5");
        type(activity, R.id.loan_tenure, "35");

        // The loan follows the ratio: 90% of 500,000 is 450,000, and the repayment follows the new
        // rate and term.
        assertEquals("450,000", text(activity, R.id.loan_amount));
        assertEquals(monthly(450000, 4.5, 35), text(activity, R.id.monthly_payment));
    }

    @Test
    public void enquiryButtonSendsTheFiguresAsAMortgageLead() {
        MortgageActivity activity = openFromListingPrice(500000);
        // The enquiry must carry the typed rate of 4, not the 2.5 default.
        type(activity, R.id.interest_rate, "4");

        activity.findViewById(R.id.button_send_enquiry).performClick();
        // Runs the click's queued main-thread work before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnquiryActivity.class.getName(), started.getComponent().getClassName());
        MortgageEnquiryDetail detail = started.getParcelableExtra("extra_enquiry_detail");
        assertEquals("L-1", detail.getPropertyEnquiryDetail().getListingId());
        assertEquals(500000, detail.getTotal(), 0);
        assertEquals(4, detail.getInterestRate(), 0);
    }

    @Test
    public void enquiryAfterRotationStillNamesTheListing() {
        Intent intent = MortgageActivity.createIntent(
                RuntimeEnvironment.getApplication(), "L-1", "sale", 0, 500000);
        ActivityController<MortgageActivity> controller =
                Robolectric.buildActivity(MortgageActivity.class, intent).setup();
        // recreate() destroys and rebuilds the activity; the listing id must survive it into the
        // enquiry.
        MortgageActivity activity = controller.recreate().get();

        activity.findViewById(R.id.button_send_enquiry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        MortgageEnquiryDetail detail = started.getParcelableExtra("extra_enquiry_detail");
        assertEquals("L-1", detail.getPropertyEnquiryDetail().getListingId());
    }

    @Test
    public void deletingAThousandsSeparatorAlsoDeletesTheDigitBeforeIt() {
        MortgageActivity activity = openFromListingPrice(1234567);
        EditText price = (EditText) activity.findViewById(R.id.property_price);
        assertEquals("1,234,567", price.getText().toString());

        // Deleting only the comma at index 1 of "1,234,567" also removes the "1" before it, so the
        // field reformats to "234,567".
        price.getText().delete(1, 2);

        assertEquals("234,567", price.getText().toString());
    }

    @Test
    public void meTabOpensTheCalculatorWithoutAnEnquiryButton() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        // The welcome flag is set, so this build of MainActivity shows the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_mortgage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MortgageActivity.class.getName(), started.getComponent().getClassName());
        // The intent the Me tab started carries no listing or price, so the screen hides the
        // enquiry button and shows no repayment.
        MortgageActivity activity = Robolectric.buildActivity(MortgageActivity.class, started).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.button_send_enquiry).getVisibility());
        assertEquals("", text(activity, R.id.monthly_payment));
        type(activity, R.id.property_price, "1234567");
        assertEquals("1,234,567", text(activity, R.id.property_price));
        // 60% of 1,234,567 is 740,740.2, shown with two decimals.
        assertEquals("740,740.20", text(activity, R.id.loan_amount));
    }

    @Test
    public void inputsRejectWhatTheFiltersReject() {
        MortgageActivity activity = openFromListingPrice(500000);

        // Rate: at most 3 digits and 2 decimals, and at most 100.
        assertEquals("4.56", type(activity, R.id.interest_rate, "4.567"));
        // "123" stops at "12" because the third digit would go past 100.
        assertEquals("12", type(activity, R.id.interest_rate, "123"));
        // Loan to value: at most 100.
        assertEquals("15", type(activity, R.id.loan_to_value_ratio, "150"));
        // "100." is still at most 100, but "100.5" is not, so the last character is dropped.
        assertEquals("100.", type(activity, R.id.loan_to_value_ratio, "100.5"));
        // Leading zeros are dropped and a leading dot gets a zero.
        assertEquals("5", type(activity, R.id.interest_rate, "05"));
        assertEquals("0.5", type(activity, R.id.interest_rate, ".5"));
        assertEquals("30", type(activity, R.id.loan_tenure, "030"));
    }
}

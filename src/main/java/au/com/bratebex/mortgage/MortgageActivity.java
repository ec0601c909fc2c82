/*
 * Mortgage calculator screen. Four EditText inputs (property price, loan-to-value ratio, interest
 * rate and loan tenure) share one MortgageTextWatcher. On any edit it re-reads all four fields,
 * parses them through MortgagePresenter.parseAmount and calls MortgagePresenter.calculate, and the
 * presenter answers through showLoanAmounts with a formatted loan amount and monthly payment. When
 * the screen is launched with listing extras, the price field is prefilled and an enquiry button
 * can send the presenter's last calculated inputs to EnquiryActivity. Leaving by the toolbar home
 * item or the back key logs a Mortgage Close event listing each field that differs from the launch
 * price or from fixed reference values.
 */
package au.com.bratebex.mortgage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.activities.BasePresenterActivity;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.enquiry.EnquiryActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.LocaleUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.selmelia.android.search.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Filled by initialise through the Dagger component and bound to the layout by ButterKnife in
 * onCreate; it is also the MortgageContract.View handed to its own presenter.
 */
public class MortgageActivity extends BasePresenterActivity implements
        MortgageContract.View {

    /**
     * Intent extra keys: createIntent writes them and onCreate reads them back, so both sides must
     * use these same constants.
     */
    private final static String EXTRA_LISTING_ID = "EXTRA_LISTING_ID";
    private final static String EXTRA_PRICE_TYPE = "EXTRA_PRICE_TYPE";
    private final static String EXTRA_TIER = "EXTRA_TIER";
    private final static String EXTRA_PRICE = "EXTRA_PRICE";

    public static Intent createIntent(Context context) {
        return new Intent(context, MortgageActivity.class);
    }

    /**
     * Builds the launch intent for a specific listing; onCreate reads these values only when both
     * the price and listing id keys are present, and the tier falls back to 0 if its key is
     * absent.
     */
    public static Intent createIntent(Context context, String listingId, String priceType, int tier, double price) {
        return new Intent(context, MortgageActivity.class)
                .putExtra(EXTRA_LISTING_ID, listingId)
                .putExtra(EXTRA_PRICE_TYPE, priceType)
                .putExtra(EXTRA_TIER, tier)
                .putExtra(EXTRA_PRICE, price);
    }

    @BindView(R.id.loan_amount)
    TextView loanAmountText;
    @BindView(R.id.monthly_payment)
    TextView monthlyPayText;
    @BindView(R.id.property_price)
    EditText propertyPriceInput;
    @BindView(R.id.loan_to_value_ratio)
    EditText loanToValueRatioInput;
    @BindView(R.id.interest_rate)
    EditText interestRateInput;
    @BindView(R.id.loan_tenure)
    EditText loanTenureInput;
    @BindView(R.id.button_send_enquiry)
    View sendEnquiryButton;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;

    @Inject
    MortgagePresenter presenter;
    @Inject
    InputMethodManager inputMethodManager;
    @Inject
    AccountUtil accountUtil;
    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    CurrencyFormattingUtils currencyFormattingUtils;

    /**
     * Account analytics values looked up by Dimension id each time a scene or event is tracked;
     * they are filled in onCreate, so onResume and the tracking paths depend on onCreate having
     * run.
     */
    private SparseArray<String> dimensionValues;

    /**
     * Listing context from the launch intent; it stays null or 0 when the screen opens without
     * listing extras and is then sent that way in the analytics dimensions.
     */
    private String listingId;
    private String priceType;
    private int tier;
    /**
     * Price received in the intent; the close event compares the current price field against it,
     * so with no extras it stays 0.0 and any entered price is reported as a change.
     */
    private double price;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mortgage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupToolbar and the listener setup, because both dereference
        // the bound views.
        ButterKnife.bind(this);

        setupToolbar();

        Locale locale = LocaleUtil.getCurrentLocale(this);
        // One MaxValueInputFilter serves both the ratio and interest fields, and one
        // LeadingZeroOrDotTextWatcher, created with interestRateInput, is attached to the ratio,
        // interest and tenure fields.
        InputFilter minMaxFilter = new MaxValueInputFilter(locale);
        LeadingZeroOrDotTextWatcher leadingZeroOrDotTextWatcher = new LeadingZeroOrDotTextWatcher(interestRateInput, locale);
        // One watcher instance is attached to all four inputs; its afterTextChanged does not care
        // which field changed and recomputes from every field.
        MortgageTextWatcher mortgageTextWatcher = new MortgageTextWatcher();

        // The recalculating watcher is registered before CurrencyTextWatcher on the price field,
        // so it is called first on each edit of that field.
        propertyPriceInput.addTextChangedListener(mortgageTextWatcher);
        propertyPriceInput.addTextChangedListener(new CurrencyTextWatcher(propertyPriceInput, currencyFormattingUtils));
        loanToValueRatioInput.addTextChangedListener(mortgageTextWatcher);
        loanToValueRatioInput.addTextChangedListener(leadingZeroOrDotTextWatcher);
        loanToValueRatioInput.setFilters(new InputFilter[]{minMaxFilter});

        interestRateInput.addTextChangedListener(mortgageTextWatcher);
        interestRateInput.addTextChangedListener(leadingZeroOrDotTextWatcher);
        // setFilters replaces the field's whole filter array, so both interest filters must be
        // passed together; they apply in array order, digit filter first.
        interestRateInput.setFilters(new InputFilter[]{new DigitInputFilter(locale, 3, 2), minMaxFilter});

        loanTenureInput.addTextChangedListener(mortgageTextWatcher);
        loanTenureInput.addTextChangedListener(leadingZeroOrDotTextWatcher);

        dimensionValues = accountUtil.getAccountDimensions();

        // retrieve extras for enquiry
        Intent intent = getIntent();
        // Listing data is read only when both the price and listing id extras exist; otherwise
        // listingId and priceType stay null and tier and price stay 0.
        if (intent.hasExtra(EXTRA_PRICE) && intent.hasExtra(EXTRA_LISTING_ID)) {
            price = intent.getDoubleExtra(EXTRA_PRICE, 0);
            // Prefilling only on first creation keeps a restored field value from being
            // overwritten; setText also fires the watchers, so the presenter must already be
            // injected here and an initial calculation runs.
            if (savedInstanceState == null) {
                // new BigDecimal(double) prints the double's exact value without a trailing
                // fraction for whole numbers, e.g. 650000.0 becomes 650000, where
                // String.valueOf(double) would give 650000.0.
                propertyPriceInput.setText(String.valueOf(new BigDecimal(price)));
            }

            listingId = intent.getStringExtra(EXTRA_LISTING_ID);
            priceType = intent.getStringExtra(EXTRA_PRICE_TYPE);
            tier = intent.getIntExtra(EXTRA_TIER, 0);

            // Show enquiry button only when listing information is present and the resource flag enables it.
            int buttonVisibility = getResources().getBoolean(R.bool.has_mortgage_enquiry_button) ? View.VISIBLE : View.GONE;
            sendEnquiryButton.setVisibility(buttonVisibility);
        } else {
            sendEnquiryButton.setVisibility(View.GONE);
        }

        // On first creation the cursor is placed after any prefilled price, so typing appends to
        // it.
        if (savedInstanceState == null) {
            String propertyPrice = String.valueOf(propertyPriceInput.getText());
            if (propertyPrice != null) {
                propertyPriceInput.setSelection(propertyPrice.length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs the screen view on every resume, not only the first, using the same account and
        // listing dimensions as the events below.
        analyticsManager.trackScene(Scene.builder(this)
                .screenName("Mortgage")
                .dimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, listingId)
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                .build()
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Toolbar up arrow: hides the keyboard and finishes, then logs the same Close event as
        // onBackPressed. finish only schedules the end of the activity, so the fields can still be
        // read afterwards. The comparison steps are repeated in onBackPressed, so any reference
        // value must be changed in both places.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();

            // Collects one name(value) entry for each field that differs from its reference value;
            // for example, a ratio of 80 gives loantovalue(80.0).
            ArrayList<String> changesFound = Lists.newArrayList();

            String price = String.valueOf(propertyPriceInput.getText());
            double propertyPrice = presenter.parseAmount(price);
            if (this.price != propertyPrice) {
                changesFound.add("price(" + new BigDecimal(propertyPrice) + ")");
            }

            String ratio = String.valueOf(loanToValueRatioInput.getText());
            double loanToValueRatio = presenter.parseAmount(ratio);
            // 60.0, 2.5 and 30 are the reference values for ratio, interest and tenure; only
            // values that differ from them are reported.
            if (60.0 != loanToValueRatio) {
                changesFound.add("loantovalue(" + loanToValueRatio + ")");
            }

            String interest = String.valueOf(interestRateInput.getText());
            double interestRate = presenter.parseAmount(interest);
            if (2.5 != interestRate) {
                changesFound.add("interest(" + interestRate + ")");
            }

            String tenure = String.valueOf(loanTenureInput.getText());
            // An empty tenure is skipped rather than parsed, so clearing that field never adds a
            // loantenure entry.
            if (!TextUtils.isEmpty(tenure)) {
                int loanTenure = Integer.valueOf(tenure);
                if (30 != loanTenure) {
                    changesFound.add("loantenure(" + loanTenure + ")");
                }
            }

            // The label is null when nothing changed; otherwise the entries are joined with
            // commas, e.g. price(700000),interest(3.0).
            analyticsManager.trackEvent(Event.builder(this)
                    .category("Mortgage")
                    .action("Close")
                    .label(changesFound.size() == 0 ? null : TextUtils.join(",", changesFound))
                    .dimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.PRODUCT_ID, listingId)
                    .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                    .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                    .build()
            );

            handled = true;
        } else {
            // Other menu items go to the base class, whose result is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.button_send_enquiry)
    void sendEnquiry() {

        analyticsManager.trackEvent(Event.builder(this)
                .category("Contact")
                .action("Send Enquiry")
                .dimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, listingId)
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                .build());

        // The enquiry carries the listing context plus the presenter's values from its latest
        // calculate call, not a fresh read of the fields.
        startActivity(EnquiryActivity.newIntent(this,
                presenter.createEnquiryDetail(listingId, priceType, tier)));
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initialise() {
        // Builds the screen's Dagger component from the application component and a module
        // wrapping this activity, then fills the @Inject fields; the presenter and analytics
        // fields stay null until this has run.
        DaggerMortgageComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .setMortgagePresenterModule(new MortgagePresenterModule(this))
                .build().inject(this);
    }

    @Override
    public void showLoanAmounts(String loanAmount, String monthlyPayment) {
        this.loanAmountText.setText(loanAmount);
        this.monthlyPayText.setText(monthlyPayment);
    }

    /**
     * Private method to initialise a toolbar
     */
    private void setupToolbar() {

        toolbar.setTitle(R.string.activity_label_mortgage_calculator);
        toolbar.setNavigationIcon(R.drawable.abc_ic_back_light);
        setSupportActionBar(toolbar);
    }

    /**
     * It hides the soft keyboard
     */
    private void hideKeyboard() {
        View currentFocusedView = getCurrentFocus();
        // Hides the keyboard only when an EditText has focus, using that view's window token.
        if (currentFocusedView != null && currentFocusedView instanceof EditText) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home-button path in onOptionsItemSelected: compares each field with the
        // launch price and the 60.0, 2.5 and 30 reference values, logs a Close event, then lets
        // the base class handle the back press.
        ArrayList<String> changesFound = Lists.newArrayList();

        String price = String.valueOf(propertyPriceInput.getText());
        double propertyPrice = presenter.parseAmount(price);
        if (this.price != propertyPrice) {
            changesFound.add("price(" + new BigDecimal(propertyPrice) + ")");
        }

        String ratio = String.valueOf(loanToValueRatioInput.getText());
        double loanToValueRatio = presenter.parseAmount(ratio);
        if (60.0 != loanToValueRatio) {
            changesFound.add("loantovalue(" + loanToValueRatio + ")");
        }

        String interest = String.valueOf(interestRateInput.getText());
        double interestRate = presenter.parseAmount(interest);
        if (2.5 != interestRate) {
            changesFound.add("interest(" + interestRate + ")");
        }

        String tenure = String.valueOf(loanTenureInput.getText());
        if (!TextUtils.isEmpty(tenure)) {
            int loanTenure = Integer.valueOf(tenure);
            if (30 != loanTenure) {
                changesFound.add("loantenure(" + loanTenure + ")");
            }
        }

        analyticsManager.trackEvent(Event.builder(this)
                .category("Mortgage")
                .action("Close")
                .label(changesFound.size() == 0 ? null : TextUtils.join(",", changesFound))
                .dimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, listingId)
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                .build()
        );

        super.onBackPressed();
    }

    /**
     * Runs its recalculation in afterTextChanged, so every field it reads already holds the
     * updated text.
     */
    private class MortgageTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable s) {

            String price = String.valueOf(propertyPriceInput.getText());
            // parseAmount turns a ParseException into 0, so an unparseable field still lets the
            // calculation run.
            double propertyPrice = presenter.parseAmount(price);

            String ratio = String.valueOf(loanToValueRatioInput.getText());
            double loanToValueRatio = presenter.parseAmount(ratio);

            String interest = String.valueOf(interestRateInput.getText());
            double interestRate = presenter.parseAmount(interest);

            // Tenure defaults to 0 when empty; the presenter then leaves the monthly payment at 0
            // instead of computing it.
            int loanTenure = 0;
            String tenure = String.valueOf(loanTenureInput.getText());
            if (!TextUtils.isEmpty(tenure)) {
                loanTenure = Integer.valueOf(tenure);
            }

            presenter.calculate(propertyPrice, loanToValueRatio, interestRate, loanTenure);
        }
    }
}

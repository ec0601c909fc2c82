/*
 * Shows a contact form for sending an enquiry and switches its panels among form, sending, retry
 * and sent states through the EnquiryView methods. initialise injects dependencies and a presenter
 * via DaggerEnquiryComponent. onCreate binds views, builds the privacy-policy text, starts a
 * loader and reads the EnquiryDetail extra. The loader returns a presenter kept across loader
 * restarts, and onPresenterLoaded attaches this activity to it. Taps call back into sendEnquiry,
 * and most actions record an analytics event tagged with the account dimensions read in onCreate.
 */
package au.com.bratebex.enquiry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.forms.ContactAgentForm;
import au.com.bratebex.app.ui.activities.BasePresenterActivity;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.app.ui.models.EnquiryDetail;
import au.com.bratebex.app.ui.models.ListerEnquiryDetail;
import au.com.bratebex.app.ui.models.MortgageEnquiryDetail;
import au.com.bratebex.app.ui.models.OrganizationEnquiryDetail;
import au.com.bratebex.app.ui.models.PropertyEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.utils.FieldViewBinder;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.customtabs.CustomTabActivityHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.ImmutableMap;
import com.selmelia.android.search.R;

import java.util.List;
import java.util.Map;

/**
 * Uses the raw LoaderCallbacks type, which is why onLoadFinished receives Object and casts it.
 */
public class EnquiryActivity extends BasePresenterActivity
    implements LoaderManager.LoaderCallbacks, EnquiryView {
  private static final String TAG = LogUtils.withAppPrefix("EnquiryActivity");

  /**
   * The extra key must match the one read in onCreate; the EnquiryDetail travels as a Parcelable.
   */
  public static Intent newIntent(Context context, EnquiryDetail enquiryDetail) {
    return new Intent(context, EnquiryActivity.class)
        .putExtra("extra_enquiry_detail", enquiryDetail);
  }

  // Set by EnquiryActivity_MembersInjector.
  AccountUtil accountUtil;
  AnalyticsManager analyticsManager;
  InputMethodManager inputMethodManager;
  EnquiryPresenter presenter;

  @BindView(R.id.toolbar_actionbar)
  Toolbar toolbar;

  @BindView(R.id.user_name)
  EditText userNameEditText;

  @BindView(R.id.user_email)
  AutoCompleteTextView userEmailEditText;

  @BindView(R.id.user_phone)
  EditText userPhoneEditText;

  @BindView(R.id.equiry_message)
  EditText messageEditText;

  @BindView(R.id.enquiry_privacy_policy)
  TextView privacyPolicyText;

  @BindView(R.id.progress)
  View mProgressBar;

  @BindView(R.id.send_button)
  View sendView;

  @BindView(R.id.sending)
  View sendingView;

  @BindView(R.id.sent)
  View sentView;

  @BindView(R.id.retry)
  View retryView;

  /**
   * Account dimensions from AccountUtil, keyed by Dimension.getValue(). SparseArray.get returns
   * null for a missing key, so the event then carries a null value.
   */
  private SparseArray<String> dimensions;

  /**
   * Read from the launch intent and passed to the presenter on load. If it stays null, showSent
   * matches none of its type checks and records no event.
   */
  private EnquiryDetail enquiryDetail;

  @Override
  protected Presenter getPresenter() {
    return getEnquiryPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_enquiry;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ButterKnife.bind(this);

    toolbar.setTitle(R.string.title_send_enquiry);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    // The listener reads dimensions only when clicked, by which time onCreate has assigned it
    // further down.
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            hideKeyboard();
            finish();
            analyticsManager.trackEvent(
                Event.builder(EnquiryActivity.this)
                    .setCategory("Toolbars")
                    .setAction("Back")
                    .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(
                        Dimension.ACCOUNT_DEPARTMENT,
                        dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .build());
          }
        });

    // The policy URL is put into the HTML string resource and also kept here, so the matching link
    // can be found in the parsed text below.
    final String policyLink = getString(R.string.settings_about_privacy_policy_link);
    final String text =
        getString(
            R.string.enquiry_privacy_policy, policyLink, getString(R.string.app_name));
    final SpannableStringBuilder sp;
    // Html.fromHtml(String, int) exists only from API 24 (N); older devices use the
    // single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      sp = SpannableStringBuilder.valueOf(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    } else {
      sp = SpannableStringBuilder.valueOf(Html.fromHtml(text));
    }
    // getSpans returns an array, so removing spans inside the loop does not disturb the iteration.
    URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);

    for (final URLSpan span : urls) {
      // Only the link whose URL equals policyLink is replaced, by a ClickableSpan covering the
      // same start and end with the same flags; other links keep their default behaviour. The
      // replacement is not a URLSpan, so a tap runs the handler below instead of opening the URL
      // directly.
      if (span.getURL().equals(policyLink)) {
        int start = sp.getSpanStart(span);
        int end = sp.getSpanEnd(span);
        int flags = sp.getSpanFlags(span);
        ClickableSpan clickableSpan =
            new ClickableSpan() {
              @Override
              public void onClick(View widget) {
                // Opens the policy in a Custom Tab tinted with the app's primary colour, then
                // records that the policy was viewed.
                final CustomTabsIntent customTabsIntent =
                    new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(EnquiryActivity.this, R.color.colorPrimary))
                        .build();
                CustomTabActivityHelper.openCustomTab(
                    EnquiryActivity.this, customTabsIntent, Uri.parse(policyLink));
                analyticsManager.trackEvent(
                    Event.builder(EnquiryActivity.this)
                        .setCategory("Contact")
                        .setAction("View Privacy Policy")
                        .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .addDimension(
                            Dimension.ACCOUNT_DEPARTMENT,
                            dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
              }
            };
        sp.setSpan(clickableSpan, start, end, flags);
        sp.removeSpan(span);
      }
    }

    privacyPolicyText.setAutoLinkMask(Linkify.ALL);
    privacyPolicyText.setText(sp);
    // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the text would not
    // react to clicks.
    privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

    // Starts loader id 100 with this activity as callbacks. If the LoaderManager already holds a
    // loader with that id, as after a configuration change, onCreateLoader is not called again and
    // the existing loader's presenter is delivered.
    getSupportLoaderManager().initLoader(100, null, this);

    // Assigned after the listeners above are attached; they read it only when clicked.
    dimensions = accountUtil.getAccountDimensions();

    Intent intent = getIntent();
    if (intent != null) {
      enquiryDetail = intent.getParcelableExtra("extra_enquiry_detail");
    }
  }

  /**
   * Returns the current presenter: the injected one until onPresenterLoaded replaces it with the
   * loaded one.
   */
  protected EnquiryPresenter getEnquiryPresenter() {
    return presenter;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected void initialise() {
    // The module wraps this activity so the component can supply it as the EnquiryView.
    // injectMembers then fills the base-activity fields, inputMethodManager, the presenter,
    // accountUtil and analyticsManager.
    DaggerEnquiryComponent.builder()
        .setAppComponent(AppApplication.fromContext(this).getAppComponent())
        .setEnquiryPresenterModule(new EnquiryPresenterModule(this))
        .build()
        .injectMembers(this);
  }

  /**
   * Called only when no loader with this id exists, so the presenter injected into this activity
   * becomes the one the loader keeps.
   */
  @Override
  public Loader<EnquiryPresenter> onCreateLoader(int i, Bundle bundle) {
    return createPresenterLoader(this, getEnquiryPresenter());
  }

  /**
   * Static, so the anonymous Loader has no enclosing reference to the activity. The support Loader
   * keeps the application context rather than the one passed in.
   */
  private static Loader<EnquiryPresenter> createPresenterLoader(
      Context context, final EnquiryPresenter injectedPresenter) {
    return new Loader<EnquiryPresenter>(context) {
      private EnquiryPresenter loadedPresenter;

      @Override
      protected void onStartLoading() {
        // A presenter already loaded is delivered again on every start. The first start falls
        // through to forceLoad, which stores the injected presenter.
        if (loadedPresenter != null) {
          deliverResult(loadedPresenter);
        } else {
          forceLoad();
        }
      }

      @Override
      protected void onForceLoad() {
        loadedPresenter = injectedPresenter;
        deliverResult(loadedPresenter);
      }

      @Override
      protected void onReset() {
        // Clearing the reference means a later start would deliver injectedPresenter afresh
        // through forceLoad.
        this.loadedPresenter = null;
      }
    };
  }

  @Override
  public void onLoadFinished(Loader loader, Object loadedPresenter) {
    // The cast relies on loader 100, the only loader started here, producing an EnquiryPresenter.
    onPresenterLoaded(loader, (EnquiryPresenter) loadedPresenter);
  }

  /**
   * setView and setEnquiryDetail run before initialise() so that initialise() sees both.
   * Rebinding the view points a retained presenter at the current activity.
   */
  public void onPresenterLoaded(Loader loader, EnquiryPresenter loadedPresenter) {
    // The field now holds the loaded presenter, which may differ from the one just injected.
    this.presenter = loadedPresenter;
    presenter.setView(this);
    presenter.setEnquiryDetail(enquiryDetail);
    presenter.initialise();
  }

  @Override
  public void onLoaderReset(Loader loader) {}

  @Override
  public Map<Integer, String> getErrorMessages() {
    // Pairs numeric codes with string resources. The map is rebuilt on each call and cannot be
    // modified by callers.
    return ImmutableMap.<Integer, String>builder()
        .put(1, getString(R.string.label_message))
        .put(101, getString(R.string.msg_required))
        .put(102, getString(R.string.validate_error_max_length))
        .put(103, getString(R.string.validate_error_format))
        .build();
  }

  @Override
  public void bindForm(ContactAgentForm form) {
    // Connects each form field to its input view. The email field uses the auto-complete view that
    // setEmailSuggestions fills.
    FieldViewBinder.bind(form.getName(), userNameEditText);
    FieldViewBinder.bind(form.getEmail(), userEmailEditText);
    FieldViewBinder.bind(form.getPhone(), userPhoneEditText);
    FieldViewBinder.bind(form.getMessage(), messageEditText);
  }

  @Override
  public void setEmailSuggestions(List<String> suggestions) {
    final ArrayAdapter<String> adapter =
        new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
    // A threshold of 1 makes the dropdown appear after one typed character. showEmailSuggestions
    // can open it with nothing typed.
    userEmailEditText.setAdapter(adapter);
    userEmailEditText.setThreshold(1);
  }

  @Override
  public void showForm() {
    // Shows only the send button, hiding the progress bar and every status panel.
    mProgressBar.setVisibility(View.GONE);
    sendView.setVisibility(View.VISIBLE);
    sendingView.setVisibility(View.GONE);
    retryView.setVisibility(View.GONE);
    sentView.setVisibility(View.GONE);
  }

  @Override
  public void showSent() {
    mProgressBar.setVisibility(View.GONE);
    sendView.setVisibility(View.GONE);
    sendingView.setVisibility(View.GONE);
    retryView.setVisibility(View.GONE);
    sentView.setVisibility(View.VISIBLE);

    // The screen finishes itself 1500 ms after showing the sent panel. The analytics event below
    // is recorded right away, before that delay ends.
    sentView.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            finish();
          }
        },
        1500);
    // A MortgageEnquiryDetail contributes the PropertyEnquiryDetail it wraps, and if that is null
    // no event is sent. Lister and organization details tag a person or an organization instead.
    // Any other type, or a null enquiryDetail, records nothing.
    if (enquiryDetail instanceof PropertyEnquiryDetail
        || enquiryDetail instanceof MortgageEnquiryDetail) {
      final PropertyEnquiryDetail detail;
      if (enquiryDetail instanceof PropertyEnquiryDetail) {
        detail = (PropertyEnquiryDetail) enquiryDetail;
      } else {
        detail = ((MortgageEnquiryDetail) enquiryDetail).getPropertyEnquiryDetail();
      }

      if (detail != null) {
        analyticsManager.trackEvent(
            Event.builder(EnquiryActivity.this)
                .setCategory("Contact")
                .setAction("Enquiry Sent")
                .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(
                    Dimension.ACCOUNT_DEPARTMENT,
                    dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .addDimension(Dimension.PRODUCT_ID, detail.getListingId())
                .addDimension(
                    Dimension.PRODUCT_TYPE,
                    ProductTypeDimension.toUpperCaseOrNull(detail.getPriceType()))
                .addDimension(
                    Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(detail.getTier()))
                .build());
      }
    } else if (enquiryDetail instanceof ListerEnquiryDetail) {
      ListerEnquiryDetail detail = (ListerEnquiryDetail) enquiryDetail;

      analyticsManager.trackEvent(
          Event.builder(EnquiryActivity.this)
              .setCategory("Contact")
              .setAction("Enquiry Sent")
              .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
              .addDimension(
                  Dimension.ACCOUNT_DEPARTMENT,
                  dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .addDimension(Dimension.PERSON_ID, detail.getListerId())
              .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
              .build());
    } else if (enquiryDetail instanceof OrganizationEnquiryDetail) {
      OrganizationEnquiryDetail detail = (OrganizationEnquiryDetail) enquiryDetail;

      analyticsManager.trackEvent(
          Event.builder(EnquiryActivity.this)
              .setCategory("Contact")
              .setAction("Enquiry Sent")
              .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
              .addDimension(
                  Dimension.ACCOUNT_DEPARTMENT,
                  dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .addDimension(Dimension.ORGANIZATION_ID, detail.getOrganizationId())
              .addDimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
              .build());
    }
  }

  @Override
  public void showSending() {
    // Shows the progress bar and the sending panel while hiding send and retry; the sent panel is
    // left as it was.
    mProgressBar.setVisibility(View.VISIBLE);
    sendView.setVisibility(View.GONE);
    sendingView.setVisibility(View.VISIBLE);
    retryView.setVisibility(View.GONE);
  }

  @Override
  public void showRetry() {
    // Replaces the send button with the retry panel. Retry is bound to submitForm, so tapping it
    // sends again.
    mProgressBar.setVisibility(View.GONE);
    sendView.setVisibility(View.GONE);
    sendingView.setVisibility(View.GONE);
    retryView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showEmptyMessageDialog() {
    new READialogFragment.Builder(this)
        .setMessage(getResources().getString(R.string.pds_agent_message_empty))
        .setPositiveButton(
            R.string.btn_send,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The only call here that passes true, made after the user confirms sending with
                // an empty message; submitForm passes false.
                presenter.sendEnquiry(true);
              }
            })
        .setNegativeButton(R.string.btn_cancel, null)
        .show(getSupportFragmentManager());
  }

  @Override
  public void showInvalidEmailDialog(String email) {
    // Shows a fixed message; the OK button has no listener, so it only dismisses the dialog.
    new READialogFragment.Builder(this)
        .setTitle(R.string.msg_error_title)
        .setMessage(getResources().getString(R.string.pds_agent_email_invalid))
        .setPositiveButton(R.string.btn_ok, null)
        .show(getSupportFragmentManager());
  }

  @OnClick(R.id.email_suggestion)
  void showEmailSuggestions() {
    // Opens the full suggestion list without typing anything, then records the tap.
    userEmailEditText.showDropDown();
    analyticsManager.trackEvent(
        Event.builder(EnquiryActivity.this)
            .setCategory("Account")
            .setAction("Show My Accounts")
            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
            .addDimension(
                Dimension.ACCOUNT_DEPARTMENT,
                dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .build());
  }

  /**
   * Shared by the send button and the retry panel, both wired in EnquiryActivity_ViewBinding. The
   * keyboard is hidden before the presenter is asked to send.
   */
  @OnClick({R.id.retry, R.id.send_button})
  void submitForm() {
    hideKeyboard();
    presenter.sendEnquiry(false);
  }

  private void hideKeyboard() {
    final View view = getCurrentFocus();

    // Does nothing when no view has focus or the focused view is not an EditText.
    if (view != null && view instanceof EditText) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}

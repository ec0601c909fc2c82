/*
 * Drives the enquiry form screen. On initialise it builds the contact form once from the stored
 * name, email and phone, binds it to the view and re-shows the current send status. sendEnquiry
 * validates the input and saves the contact details back to userInfo. It then sends the body on
 * the io scheduler to one of four endpoints, picked by the runtime type of enquiryDetail, and
 * reports the outcome on the main thread through setStatus. initialise must run before
 * sendEnquiry, because sendEnquiry reads contactAgentForm, which initialise creates.
 */
package au.com.bratebex.enquiry;

import android.Manifest;
import android.text.TextUtils;

import au.com.bratebex.app.forms.ContactAgentForm;
import au.com.bratebex.app.ui.models.EnquiryDetail;
import au.com.bratebex.app.ui.models.ListerEnquiryDetail;
import au.com.bratebex.app.ui.models.MortgageEnquiryDetail;
import au.com.bratebex.app.ui.models.OrganizationEnquiryDetail;
import au.com.bratebex.app.ui.models.PropertyEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.StringUtil;
import au.com.bratebex.utils.UserInfoUtil;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.Enquiry;
import com.selmelia.regional.search.model.EnquiryBody;
import com.selmelia.regional.search.model.EnquiryResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnquiryPresenter extends Presenter {

    private final static String tag = LogUtils.withAppPrefix("EnquiryPresenter");

    private ApiClient apiClient;

    private UserInfoUtil userInfo;

    private RxPermissions rxPermissions;

    /**
     * Listeners and callbacks read this field when they fire, so after setView they reach the
     * newest view.
     */
    private EnquiryView  view;
    /**
     * Its runtime subtype picks the endpoint in sendEnquiry; if it is null or of another type, the
     * send ends in RETRY.
     */
    private EnquiryDetail enquiryDetail;
    private ContactAgentForm contactAgentForm;
    /**
     * Kept across initialise calls, so re-initialising re-shows the same screen; it starts as
     * SEND.
     */
    private SendStatus sendStatus = SendStatus.SEND;

    EnquiryPresenter(EnquiryView view, UserInfoUtil userInfoUtil, ApiClient apiClient,
                     RxPermissions rxPermissions) {
        this.view = view;
        this.userInfo = userInfoUtil;
        this.apiClient = apiClient;
        this.rxPermissions = rxPermissions;
    }

    @Override
    public void initialise() {
        super.initialise();
        // The form is created only on the first initialise; later calls re-bind the same instance,
        // so values already entered stay.
        if (contactAgentForm == null) {
            final String name = userInfo.getName();
            final String number = userInfo.getPhone();
            final String email = userInfo.getEmail();

            // The view supplies the error messages the form uses when it validates.
            contactAgentForm = ContactAgentForm.create(view.getErrorMessages(), name, email, number);

            // get all the email suggestions in the device automatically
            rxPermissions.request(Manifest.permission.GET_ACCOUNTS)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the permission request fails, it is only logged; the form works
                            // without email suggestions.
                            LogUtils.logError(tag, "rxPermissions onError", e);
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                final List<String> emailSuggestions = userInfo.getEmailSuggestions();
                                // A null or empty list leaves the view's suggestions untouched.
                                if (emailSuggestions != null && emailSuggestions.size() > 0) {
                                    view.setEmailSuggestions(emailSuggestions);
                                }
                            }
                        }
                    });
        }
        // Runs on every initialise, whether or not the form was just created, so a new view gets
        // the form and the current status screen.
        view.bindForm(contactAgentForm);
        setStatus(sendStatus);
    }

    void setView(EnquiryView view) {
        this.view = view;
    }

    void setEnquiryDetail(EnquiryDetail detail) {
        this.enquiryDetail = detail;
    }

    /* Send enquiry */
    void sendEnquiry(final boolean ignoreEmptyMessage) {
        // If validation fails, the method returns with the status unchanged and nothing saved or
        // sent.
        if (!contactAgentForm.validate()) return;

        // Step 1: Check is the email format valid
        final String emailString = contactAgentForm.getEmail().getValue();
        // On an invalid email a dialog shows the entered string; nothing is saved or sent.
        if (!StringUtil.isValidEmail(emailString)) {
            view.showInvalidEmailDialog(emailString);
            return;
        }

        // Step 2: Check is the message empty
        final String message  = contactAgentForm.getMessage().getValue();
        // With ignoreEmptyMessage false, a null or empty message opens a dialog and stops; a later
        // call with true skips this check.
        if (!ignoreEmptyMessage && TextUtils.isEmpty(message)) {
            view.showEmptyMessageDialog();
            return;
        }

        // Step 3: Send
        setStatus(SendStatus.SENDING);

        // update the info when the enquiry is wanted to be sent
        userInfo.setName(contactAgentForm.getName().getValue());
        // Details are saved before the network call, so they are kept even when the send fails.
        userInfo.setEmail(emailString);
        userInfo.setPhone(contactAgentForm.getPhone().getValue());

        // Single.just evaluates its argument at once, so the body is built on the calling thread
        // from the form's current values; only the map step runs on the io scheduler.
        Single.just(contactAgentForm.toEnquiryBody())
                .map(new Func1<EnquiryBody, EnquiryResult>() {
                    @Override
                    public EnquiryResult call(EnquiryBody enquiryBody) {
                        try {
                            // execute() declares no checked exception; this keeps the handler below legal
                            if (false) {
                                throw (IOException) null;
                            }
                            EnquiryResult enquiryResult;
                            // The first matching type wins; each branch passes a different id from
                            // the detail with the same body.
                            if (enquiryDetail instanceof PropertyEnquiryDetail) {
                                enquiryResult = Enquiry.enquiryApi.sendPropertyEnquiry(apiClient,
                                        ((PropertyEnquiryDetail) enquiryDetail).getListingId(),
                                        enquiryBody).execute();
                            } else if (enquiryDetail instanceof MortgageEnquiryDetail) {
                                // A mortgage enquiry sends the listing id of the property detail
                                // it wraps.
                                enquiryResult = Enquiry.enquiryApi.sendMortgageEnquiry(apiClient,
                                        ((MortgageEnquiryDetail) enquiryDetail).
                                                getPropertyEnquiryDetail().getListingId(),
                                        enquiryBody).execute();
                            } else if (enquiryDetail instanceof ListerEnquiryDetail) {
                                enquiryResult = Enquiry.enquiryApi.sendListerEnquiry(apiClient,
                                        ((ListerEnquiryDetail) enquiryDetail).getListerId(), enquiryBody).execute();
                            } else if (enquiryDetail instanceof OrganizationEnquiryDetail) {
                                enquiryResult = Enquiry.enquiryApi.sendOrganizationEnquiry(apiClient,
                                        ((OrganizationEnquiryDetail) enquiryDetail).
                                                getOrganizationId(), enquiryBody).execute();
                            } else {
                                // A null detail also lands here, because instanceof is false for
                                // null; the exception reaches onError and gives RETRY.
                                throw new RuntimeException("not supported enquiry detail type");
                            }
                            return enquiryResult;
                        } catch (IOException e) {
                            // Wrapping lets the checked exception leave the map function and reach
                            // onError.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<EnquiryResult>() {
                    @Override
                    public void onSuccess(EnquiryResult enquiryResult) {
                        // A result that reports failure gives the same RETRY screen as a thrown
                        // error.
                        if (enquiryResult.isSuccessful()) {
                            setStatus(SendStatus.SENT);
                        } else {
                            setStatus(SendStatus.RETRY);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setStatus(SendStatus.RETRY);
                    }
                });
    }

    /**
     * Records the status, then makes exactly one matching view call for it.
     */
    private void setStatus(SendStatus status) {
        this.sendStatus = status;
        switch (sendStatus) {
            case SEND:
                view.showForm();
                break;

            case SENDING:
                view.showSending();
                break;

            case SENT:
                view.showSent();
                break;

            case RETRY:
                view.showRetry();
                break;
        }
    }

    /**
     * SEND shows the form, SENDING covers the request in flight, and SENT and RETRY are the
     * outcomes of the request.
     */
    private enum SendStatus {
        SEND,
        SENDING,
        SENT,
        RETRY
    }

}

/*
 * Loads a lister's profile and property listings for a DirectoryProfileContract.View. Each load
 * wraps a blocking API call in Single.fromCallable, runs it on the io scheduler and delivers the
 * result on the main thread. loadProfile zips the profile with the sale and rent listings so the
 * view receives all three together, while loadProperties fetches one channel by itself. The
 * channel field selects person or organization endpoints, listerId names whom to fetch, and every
 * subscription goes into one CompositeSubscription that onDestroy unsubscribes.
 */
package au.com.bratebex.directory.profile;

import android.net.ConnectivityManager;
import android.util.SparseArray;

import au.com.bratebex.app.ui.presenters.Presenter;

import com.selmelia.android.search.R;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.query.Channel;

import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DirectoryProfilePresenter extends Presenter {

    private final DirectoryProfileContract.View view;

    // 0 loads a person's profile, 1 an organization's
    private final int channel;

    private final String listerId;

    /**
     * Once onDestroy unsubscribes it, RxJava's CompositeSubscription also unsubscribes anything
     * added later, so a load started after onDestroy never reaches the view.
     */
    private CompositeSubscription subscriptions;

    private final ApiClient apiClient;

    private final SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters;

    private final ConnectivityManager connectivityManager;

    /**
     * Stays null until a loadProfile succeeds. onStart skips the fetch once it is set, and a
     * failed load leaves it null so the next onStart retries.
     */
    private Object profile;

    /**
     * Carries the three zipped outputs to onSuccess; rentResult is null for organizations because
     * fetchProperties makes no rent request for them.
     */
    private static class CombinedResult {
        private Object profile;
        private PeopleApi.PropertiesResult saleResult;
        private PeopleApi.PropertiesResult rentResult;

        private CombinedResult(Object profile, PeopleApi.PropertiesResult saleResult,
                               PeopleApi.PropertiesResult rentResult) {
            this.profile = profile;
            this.saleResult = saleResult;
            this.rentResult = rentResult;
        }
    }

    DirectoryProfilePresenter(DirectoryProfileContract.View view,
                              int channel,
                              String listerId,
                              ApiClient apiClient,
                              SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters,
                              ConnectivityManager connectivityManager) {
        this.view = view;
        this.channel = channel;
        this.listerId = listerId;
        this.apiClient = apiClient;
        this.propertyAdapters = propertyAdapters;
        this.connectivityManager = connectivityManager;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (profile == null) {
            loadProfile();
        }
    }

    public void loadProfile() {
        // hideLoading is called only on the success path; the error path calls showError alone.
        view.showLoading();

        subscriptions.add(
                Single.zip(
                        fetchProfile(),
                        fetchProperties(Channel.SALE),
                        fetchProperties(Channel.RENT),
                        new Func3<Object, PeopleApi.PropertiesResult, PeopleApi.PropertiesResult, CombinedResult>() {
                            @Override
                            public CombinedResult call(Object loadedProfile,
                                                       PeopleApi.PropertiesResult saleResult,
                                                       PeopleApi.PropertiesResult rentResult) {
                                return new CombinedResult(loadedProfile, saleResult, rentResult);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<CombinedResult>() {
                            @Override
                            public void onSuccess(CombinedResult result) {
                                profile = result.profile;
                                view.showProfile(profile);

                                // saleResult is non-null for both supported channels because both
                                // fetch branches request SALE, while rentResult needs the null
                                // check because of organizations. A zero count skips
                                // showProperties entirely.
                                if (result.saleResult.getCount() > 0) {
                                    view.showProperties(Channel.SALE, result.saleResult);
                                }
                                if (result.rentResult != null && result.rentResult.getCount() > 0) {
                                    view.showProperties(Channel.RENT, result.rentResult);
                                }

                                view.hideLoading();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // The error is classed by the network state and by the cause,
                                // because the fetches wrap every exception in a RuntimeException.
                                // For example, execute throwing SocketTimeoutException while
                                // connected gives the slow-connection message; any other cause
                                // while connected gives the general message; no active or
                                // connected network gives the no-connection message regardless of
                                // the error.
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected()) {
                                    if (error.getCause() instanceof SocketTimeoutException) {
                                        view.showError(
                                                R.string.title_error_slow_connection,
                                                R.string.description_error_network);
                                    } else {
                                        view.showError(
                                                R.string.title_error_general,
                                                R.string.description_error_general);
                                    }
                                } else {
                                    view.showError(
                                            R.string.title_error_no_connection,
                                            R.string.description_error_network);
                                }
                            }
                        }));
    }

    /**
     * The page token is read from the view inside fetchProperties when the request runs, so the
     * view's current token for searchChannel decides which page comes back.
     */
    public void loadProperties(final Channel searchChannel) {
        view.setChannelLoading(searchChannel, true);

        subscriptions.add(
                fetchProperties(searchChannel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<PeopleApi.PropertiesResult>() {
                            @Override
                            public void onSuccess(PeopleApi.PropertiesResult result) {
                                view.showProperties(searchChannel, result);
                                view.setChannelLoading(searchChannel, false);
                            }

                            @Override
                            public void onError(Throwable error) {
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected()) {
                                    // Channel errors carry only a description, so timeouts and
                                    // lost connections both map to the network description and
                                    // everything else to the general one.
                                    if (error.getCause() instanceof SocketTimeoutException) {
                                        view.showChannelError(
                                                searchChannel,
                                                R.string.description_error_network);
                                    } else {
                                        view.showChannelError(
                                                searchChannel,
                                                R.string.description_error_general);
                                    }
                                } else {
                                    view.showChannelError(
                                            searchChannel,
                                            R.string.description_error_network);
                                }

                                // Loading is cleared on both paths, after the result or error has
                                // been shown.
                                view.setChannelLoading(searchChannel, false);
                            }
                        }));
    }

    public Object getProfile() {
        // Null until the first successful loadProfile.
        return profile;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing after super.onDestroy cancels pending fetches, so their callbacks no
        // longer touch the view.
        super.onDestroy();

        // Clear subs
        subscriptions.unsubscribe();
    }

    /**
     * Returns the raw API Result typed as Object. An unsupported channel throws inside the try,
     * gets rewrapped by the catch, and so reaches onError with a cause that is not a timeout. For
     * example, channel 2 with a live connection ends in the general error.
     */
    private Single<Object> fetchProfile() {
        return Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    Result result;

                    if (channel == 0) {
                        result = Search.peopleApi.getPerson(
                                apiClient,
                                listerId)
                                .execute();
                    } else if (channel == 1) {
                        result = Search.organizationApi.getOrganization(
                                apiClient,
                                listerId)
                                .execute();
                    } else {
                        throw new RuntimeException("Not supported channel");
                    }
                    return result;

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * result starts as null and is returned unchanged when no request fits, which is the case for
     * organizations asked for RENT. Failures are rewrapped in a RuntimeException, so subscribers
     * inspect getCause().
     */
    private Single<PeopleApi.PropertiesResult> fetchProperties(final Channel searchChannel) {
        return Single.fromCallable(new Callable<PeopleApi.PropertiesResult>() {
            @Override
            public PeopleApi.PropertiesResult call() {
                try {
                    PeopleApi.PropertiesResult result = null;

                    if (channel == 0) {
                        result = Search.peopleApi.getProperties(
                                apiClient,
                                listerId,
                                searchChannel,
                                view.getNextPageToken(searchChannel))
                                .execute();
                    } else if (channel == 1) {
                        // Organizations only list properties for sale
                        if (searchChannel == Channel.SALE) {
                            result = Search.organizationApi.getProperties(
                                    apiClient,
                                    listerId,
                                    searchChannel,
                                    view.getNextPageToken(searchChannel))
                                    .execute();
                        }
                    } else {
                        throw new RuntimeException("Not supported channel");
                    }

                    return result;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

}

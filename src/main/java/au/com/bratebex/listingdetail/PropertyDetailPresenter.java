/*
 * Loads one property or project listing off the main thread, stores it through PropertyHandler,
 * and reports the outcome to a PropertyDetailContract.View. onStart shows "not found" for a
 * missing id and otherwise calls loadDetail. loadDetail cancels any earlier subscription, fetches
 * by kind on the io scheduler and delivers on the main thread. There onNext shows the listing, and
 * onError maps the failure to one of four error screens. onStop cancels the running subscription,
 * and the subscriber and last fetched result are shared across these calls.
 */
package au.com.bratebex.listingdetail;

import android.content.ContentResolver;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.data.PropertyHandler;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.http.NotFound;
import com.selmelia.regional.search.SearchApi;

import java.io.IOException;
import java.net.SocketTimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PropertyDetailPresenter extends Presenter {
    private static final String TAG = LogUtils.withAppPrefix("PropertyDetailPresenter");

    private PropertyDetailContract.View view;
    private Subscriber subscriber;
    private String listingId;
    private int channelId;
    private String kind;
    private Recognizable result;

    private SearchApi searchApi;
    private ApiClient apiClient;
    private ContentResolver contentResolver;
    private ConnectivityManager connectivityManager;

    PropertyDetailPresenter(@Nullable String listingId, int channelId, String kind,
                            @NonNull PropertyDetailContract.View view, @NonNull SearchApi searchApi, @NonNull ApiClient apiClient,
                            @NonNull ContentResolver contentResolver, @NonNull ConnectivityManager connectivityManager) {
        this.listingId = listingId;
        this.channelId = channelId;
        this.kind = kind;
        this.view = view;
        this.searchApi = searchApi;
        this.apiClient = apiClient;
        this.contentResolver = contentResolver;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listingId == null) {
            view.showListingNotFound();
        } else {
            loadDetail(listingId);
        }
    }

    public void loadDetail(String listingId) {
        // The loading indicator is shown only until a first result has been stored. Later reloads
        // keep the current content on screen.
        if (result == null) {
            view.showLoading();
        }

        // The previous request is unsubscribed first, so only the newest load can reach the view.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        subscriber = new Subscriber<Recognizable>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Connectivity is checked first: with no connected active network, the
                // no-connection screen is shown whatever the cause. Otherwise e.getCause() picks
                // the screen, which fits the RuntimeException wrapping built in the map step.
                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                    if (e.getCause() instanceof SocketTimeoutException) {
                        view.showSlowConnectionError();
                    } else if (e.getCause() instanceof NotFound) {
                        view.showListingNotFound();
                    } else {
                        view.showGeneralError();
                    }
                } else {
                    view.showNoConnectionError();
                }
            }

            @Override
            public void onNext(Recognizable recognizable) {
                view.hideLoading();
                view.showListing(recognizable);
            }
        };

        Observable.just(listingId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Recognizable>() {
                    @Override
                    public Recognizable call(String id) {
                        try {
                            // execute() declares no checked exception; this keeps the handler below legal
                            if (false) {
                                throw (IOException) null;
                            }
                            // kind must be non-null. Any value other than "property" or "project"
                            // fetches nothing and leaves result at its previous value, which is
                            // then upserted and returned.
                            if (kind.equals("property")) {
                                result = searchApi.getProperty(apiClient, id).execute();
                            } else if (kind.equals("project")) {
                                result = searchApi.getProject(apiClient, id).execute();
                            }

                            // The listing is written for this channel on the io thread before it
                            // is handed to the main thread.
                            PropertyHandler.upsertPropertyForChannel(contentResolver, result, channelId);
                            return result;
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }
}

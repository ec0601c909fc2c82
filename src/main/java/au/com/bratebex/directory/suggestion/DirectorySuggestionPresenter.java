/*
 * Fetches search suggestions for the fragment and reports them through the contract view. search
 * cancels any earlier request and answers a blank text at once with an empty list. Otherwise it
 * runs the blocking API call on an io thread and delivers the result on the main thread. onDestroy
 * cancels the last request so no result arrives after teardown.
 */
package au.com.bratebex.directory.suggestion;

import android.content.Context;
import android.text.TextUtils;

import au.com.bratebex.app.ui.presenters.Presenter;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.suggestions.Suggestions;
import com.selmelia.regional.suggestions.model.Suggestion;
import com.selmelia.regional.suggestions.model.SuggestionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DirectorySuggestionPresenter extends Presenter {
    private Context context;
    private ApiClient apiClient;
    private DirectorySuggestionContract.View view;
    /**
     * Holds only the latest request and is replaced on each non-blank search, so unsubscribing it
     * drops results for outdated text.
     */
    private Subscription subscription;

    DirectorySuggestionPresenter(Context context,
            ApiClient apiClient,
            DirectorySuggestionContract.View view) {
        this.context = context;
        this.apiClient = apiClient;
        this.view = view;
    }

    /**
     * This is called with the full text after every change in the search field. A new text drops
     * the request still running for the previous one.
     */
    public void search(final String keyword) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // keyword must be non-null, since trim is called on it. A text of only spaces counts as
        // blank and makes no request.
        if (TextUtils.isEmpty(keyword.trim())) {
            view.showLoading(false);
            view.showSuggestions(new ArrayList<Suggestion>());
            return;
        }

        view.showLoading(true);
        subscription = Single.fromCallable(new Callable<List<Suggestion>>() {
            @Override
            public List<Suggestion> call() {
                SuggestionResult result = Suggestions.suggestionsApi
                        .getSuggestions(apiClient, keyword.trim()).execute();
                // A result without items becomes an empty list, so the view never receives null
                // from here.
                return result.getItems() != null ? result.getItems() : new ArrayList<Suggestion>();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Suggestion>>() {
                    @Override
                    public void onSuccess(List<Suggestion> suggestions) {
                        view.showLoading(false);
                        view.showSuggestions(suggestions);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed request shows no suggestions; submitting the text still works.
                        view.showLoading(false);
                        view.showSuggestions(new ArrayList<Suggestion>());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}

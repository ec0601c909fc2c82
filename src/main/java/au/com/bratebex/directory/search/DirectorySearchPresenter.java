/*
 * Keeps the search state for a directory list: free text, a chosen state (locality) and a chosen
 * area (sub-locality), both held as list positions. It turns that state into queries that run on
 * an IO thread and hands results or errors back to the view on the main thread. Both position
 * lists begin with an entry at index 0 titled with the default name, which means no filter, so
 * position 0 never reaches a query. Choosing a state rebuilds the area list and resets the area to
 * 0. The view keeps two lists, featured and non-featured, each with its own rows and page token.
 */
package au.com.bratebex.directory.search;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.directory.place.Locality;
import au.com.bratebex.directory.place.LocalityData;
import au.com.bratebex.directory.place.SubLocality;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.http.NetworkException;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.query.ListerQuery;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DirectorySearchPresenter extends Presenter {
    /**
     * Picks the backend: 0 searches people, 1 searches organizations; any other value makes every
     * load end in onError.
     */
    private final int channel;
    private final ApiClient apiClient;
    private final DirectorySearchContract.View view;
    private final ConnectivityManager connectivityManager;

    /**
     * Holds the running search; it is cleared before each new load and unsubscribed in onDestroy.
     */
    private CompositeSubscription subscriptions;

    /**
     * Null or empty means no text filter.
     */
    private String customText;

    private final String defaultLocalityName;

    private final LocalityData localityData;
    /**
     * Index 0 is always the default entry added by loadLocalities, followed by localityData's
     * states in their order; subLocalities follows the same rule.
     */
    private List<Locality> localities;
    private List<SubLocality> subLocalities;

    /**
     * Positions index into localities and subLocalities, and 0 means no filter.
     */
    private int selectedLocalityPosition;
    private int selectedSubLocalityPosition;

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Only the text and the two positions are saved; both lists are rebuilt from localityData.
        bundle.putString("customText", customText);
        bundle.putInt("selectedLocalityPosition", selectedLocalityPosition);
        bundle.putInt("selectedSubLocalityPosition", selectedSubLocalityPosition);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        customText = bundle.getString("customText");
        selectedLocalityPosition = bundle.getInt("selectedLocalityPosition");
        selectedSubLocalityPosition = bundle.getInt("selectedSubLocalityPosition");
        // The area list depends on the restored state position, so it is rebuilt here; localities
        // need no reload because they never depend on a selection.
        loadSubLocalities();
    }

    DirectorySearchPresenter(int channel,
                             @NonNull ApiClient apiClient,
                             DirectorySearchContract.View view,
                             ConnectivityManager connectivityManager,
                             String defaultLocalityName,
                             LocalityData localityData) {
        this.channel = channel;
        this.apiClient = apiClient;
        this.view = view;
        this.connectivityManager = connectivityManager;
        subscriptions = new CompositeSubscription();
        this.defaultLocalityName = defaultLocalityName;
        this.localityData = localityData;
        localities = new ArrayList<>();
        subLocalities = new ArrayList<>();
        // loadLocalities must run before resetFilters, because resetFilters calls
        // loadSubLocalities, which reads localities at the selected position; on the still-empty
        // list that get would throw.
        loadLocalities();
        resetFilters();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the labels for the current positions, including ones set by restoreState, before
        // deciding whether a list needs fetching.
        view.setStatesText(localities.get(selectedLocalityPosition).title, false);
        view.setAreaText(subLocalities.get(selectedSubLocalityPosition).title, false);
        // Featured results are shown only when no filter is active. They are fetched only while
        // that list is still empty.
        boolean featured = !hasFilters();
        if (view.getResultCount(featured) == 0) {
            loadResults(featured);
        }
    }

    public void search(String text) {
        // Clears the state and area first, so a text search is never narrowed by place;
        // resetFilters has also set the non-featured page token to null, so the load starts from
        // that token.
        resetFilters();
        view.setStatesText(localities.get(selectedLocalityPosition).title, false);
        view.setAreaText(subLocalities.get(selectedSubLocalityPosition).title, false);
        customText = text;
        loadResults(false);
    }

    public int getSelectedLocalityPosition() {
        return selectedLocalityPosition;
    }

    public ArrayList<String> getLocalityNames() {
        // The titles keep list order, so an index in the returned list matches a position accepted
        // by selectLocality.
        ArrayList<String> titles = new ArrayList<>();
        for (Locality locality : localities) {
            titles.add(locality.title);
        }
        return titles;
    }

    /**
     * Ignores out-of-range positions. For example, with 2 selected, choosing 3 clears the
     * non-featured rows and token, enables areas, rebuilds the area list for state 3, resets the
     * area to 0 and loads; choosing 2 again only loads if that list is empty.
     */
    public void selectLocality(int position) {
        if (position < 0 || position >= localities.size()) {
            return;
        }

        // If the position is unchanged, results reload only when the list is empty.
        boolean localityChanged = selectedLocalityPosition != position;
        if (localityChanged || view.getResultCount(false) == 0) {
            if (localityChanged) {
                view.setNextPageToken(false, null);
                view.clearResults(false);

                // Set before loadSubLocalities, which reads the state at this position.
                selectedLocalityPosition = position;
                // Areas are enabled only for a real state, not for the index-0 default entry.
                view.setAreasEnabled(selectedLocalityPosition != 0);

                view.setStatesText(localities.get(selectedLocalityPosition).title, true);

                loadSubLocalities();
                // The reset to 0 comes after the rebuild, so it points at the default entry of the
                // new area list.
                selectedSubLocalityPosition = 0;
                view.setAreaText(subLocalities.get(selectedSubLocalityPosition).title, false);
            }
            loadResults(false);
        }
    }

    public int getSelectedSubLocalityPosition() {
        return selectedSubLocalityPosition;
    }

    public ArrayList<String> getSubLocalityNames() {
        ArrayList<String> titles = new ArrayList<>();
        for (SubLocality subLocality : subLocalities) {
            titles.add(subLocality.title);
        }
        return titles;
    }

    /**
     * Follows the same steps as selectLocality, but only the area position changes; the state and
     * the area list stay as they are.
     */
    public void selectSubLocality(int position) {
        if (position < 0 || position >= subLocalities.size()) {
            return;
        }

        // As in selectLocality, an unchanged position reloads results only when the list is empty.
        boolean subLocalityChanged = selectedSubLocalityPosition != position;
        if (subLocalityChanged || view.getResultCount(false) == 0) {
            if (subLocalityChanged) {
                view.setNextPageToken(false, null);
                view.clearResults(false);

                selectedSubLocalityPosition = position;
                view.setAreaText(subLocalities.get(selectedSubLocalityPosition).title, true);
            }
            loadResults(false);
        }
    }

    public void resetAndSearch() {
        // Drops every filter and the non-featured rows, then switches back to the featured list.
        resetFilters();
        view.setStatesText(localities.get(selectedLocalityPosition).title, false);
        view.setAreaText(subLocalities.get(selectedSubLocalityPosition).title, false);
        // Featured results are fetched only if not already shown. Otherwise they are simply shown
        // again.
        if (view.getResultCount(true) == 0) {
            loadResults(true);
        } else {
            view.showResults(true);
        }
    }

    public boolean hasFilters() {
        // Example: text null, state 3, area 0 gives true; text empty and both positions 0 gives
        // false.
        return !TextUtils.isEmpty(customText) || selectedLocalityPosition > 0 || selectedSubLocalityPosition > 0;
    }

    /**
     * Marks the chosen list as loading, shows progress only if that list has no rows yet, cancels
     * any earlier request and then runs one search from that list's stored page token.
     */
    public void loadResults(final boolean featured) {
        view.setLoading(featured, true);

        if (view.getResultCount(featured) == 0) {
            view.showProgress();
        }
        // Clearing first stops a slower earlier request from delivering after this one; unlike
        // unsubscribe, clear leaves the composite able to take new subscriptions.
        subscriptions.clear();
        // The query and token are taken on the calling thread before the callable runs on the IO
        // thread, so later filter changes do not alter this request.
        final ListerQuery query = buildQuery(featured);
        final String pageToken = view.getNextPageToken(featured);
        subscriptions.add(Single.fromCallable(new Callable<Result>() {
            @Override
            public Result call() {
                // Every exception, including the unsupported-channel one, is wrapped again, so
                // onError sees the first failure as getCause().
                try {
                    if (channel == 0) {
                        return Search.peopleApi.search(apiClient, query, pageToken).execute();
                    } else if (channel == 1) {
                        // This channel has no featured listings
                        return featured ? null : Search.organizationApi.search(apiClient, query, pageToken).execute();
                    } else {
                        throw new RuntimeException("Not supported channel");
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        // The result is handed over before loading is cleared and the list is
                        // shown.
                        view.showResult(featured, result);
                        view.setLoading(featured, false);
                        view.showResults(featured);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // True only when filters are active and the non-featured list already
                        // has rows.
                        boolean hasResult = hasFilters() && view.getResultCount(false) > 0;
                        // A network failure is reported as no connection only when there is no
                        // active connected network; otherwise the checks below report it as a
                        // timeout or a general error.
                        if ((e.getCause() instanceof NetworkException) && (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected())) {
                            view.showNoConnectionError(hasResult);
                        } else if (e.getCause() instanceof SocketTimeoutException) {
                            view.showSlowConnectionError(hasResult);
                        } else {
                            view.showGeneralError(hasResult);
                        }
                        view.setLoading(featured, false);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, any subscription added by a later loadResults is unsubscribed as soon
        // as it is added.
        subscriptions.unsubscribe();
    }

    /**
     * Adds only the filters that are set; position 0 and out-of-range positions add nothing, and
     * the area is sent by title while the state is sent by id. For example, text null, state 2 and
     * area 0 give a query with the featured flag and state 2's id only.
     */
    private ListerQuery buildQuery(boolean featured) {
        ListerQuery.Builder queryBuilder = new ListerQuery.Builder();
        queryBuilder.setFeatured(featured);

        if (!TextUtils.isEmpty(customText)) {
            queryBuilder.setCustomText(customText);
        }

        if (selectedLocalityPosition > 0 && selectedLocalityPosition < localities.size()) {
            queryBuilder.setLocality(localities.get(selectedLocalityPosition).id);
        }

        if (selectedSubLocalityPosition > 0 && selectedSubLocalityPosition < subLocalities.size()) {
            queryBuilder.setSublocality(subLocalities.get(selectedSubLocalityPosition).title);
        }

        return queryBuilder.build();
    }

    private void resetFilters() {
        // Only the non-featured list and its token are cleared; featured rows and token are left
        // alone.
        customText = null;
        selectedLocalityPosition = 0;
        selectedSubLocalityPosition = 0;
        view.setNextPageToken(false, null);
        view.setLoading(false, false);
        view.clearResults(false);
        // The positions are zeroed first, so the area list is rebuilt for the index-0 default
        // state.
        loadSubLocalities();
    }

    private void loadLocalities() {
        localities.clear();
        localities.addAll(localityData.getStates());
        Locality locality = new Locality();
        locality.title = defaultLocalityName;
        // Inserting at index 0 shifts the real states up by one, so view position n maps to
        // localityData state n-1.
        localities.add(0, locality);
    }

    /**
     * Fetches areas for the id of the currently selected state, so selectedLocalityPosition must
     * already hold its new value; the area position is not changed here.
     */
    private void loadSubLocalities() {
        subLocalities.clear();
        subLocalities.addAll(localityData.getCitiesByState(localities.get(selectedLocalityPosition).id));
        SubLocality subLocality = new SubLocality();
        subLocality.title = defaultLocalityName;
        subLocalities.add(0, subLocality);
    }
}

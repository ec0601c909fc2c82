/*
 * Runs a directory search screen for one channel: people when the channel id is 0, organizations
 * otherwise. It serves as the view side of a presenter. onCreate builds the featured adapter first
 * and nests it inside the main list adapter. It then has Dagger inject a presenter that receives
 * both adapters, so the order of these steps matters. The presenter drives the screen through the
 * View methods, and a boolean featured flag routes each call to either the featured adapter or the
 * main list. User actions from both adapters and from the contact dialog come back here, where
 * they start calls, SMS, enquiries or profile screens, open place pickers and log analytics
 * events.
 */
package au.com.bratebex.directory.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.fragments.ContactListDialog;
import au.com.bratebex.app.ui.models.ListerEnquiryDetail;
import au.com.bratebex.app.ui.models.OrganizationEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.views.EndlessRecyclerOnScrollListener;
import au.com.bratebex.clickphone.ClickPhoneService;
import au.com.bratebex.directory.DirectoryHomeFragment;
import au.com.bratebex.directory.place.DirectorySearchPlaceFragment;
import au.com.bratebex.directory.profile.DirectoryProfileFragment;
import au.com.bratebex.enquiry.EnquiryActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.framework.interfaces.Supervisor;
import au.com.bratebex.smsphone.ClickSMSService;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.OrganizationApi;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DirectorySearchFragment extends BasePresenterFragment implements ContactListDialog.ContactListDialogCallback, DirectorySearchAdapter.ActionListener, DirectorySearchContract.View, DirectorySearchFeaturedAdapter.ActionListener {
    public static final String TAG = LogUtils.tagFor(DirectorySearchFragment.class);

    @Inject IntentUtil intentUtil;
    @Inject AnalyticsManager analytics;
    @Inject DirectorySearchPresenter presenter;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Read from the arguments in onCreate. Titles use person wording only for 0. Change events are
     * sent only for 0 or 1, so any other value gets organization titles but no change events.
     */
    private int channelId;

    private DirectorySearchAdapter listAdapter;
    private DirectorySearchFeaturedAdapter featuredAdapter;
    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * Copied from the host activity in onActivityCreated. Every analytics call reads the account
     * id and department from it, so those calls depend on that callback having already run.
     */
    private SparseArray<String> customDimensions;

    /**
     * The channel id goes into the arguments bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static DirectorySearchFragment newInstance(int channelId) {
        DirectorySearchFragment fragment = new DirectorySearchFragment();
        Bundle args = new Bundle();
        args.putInt("args_channel_id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets; a fragment built any other way has no bundle
        // to read.
        channelId = getArguments().getInt("args_channel_id");
        // The featured adapter must exist before the list adapter, which embeds it, and before
        // inject, whose module receives both adapters.
        featuredAdapter = new DirectorySearchFeaturedAdapter(this);
        // The featured section title follows the same channel rule: agent wording for 0, developer
        // wording for anything else.
        listAdapter = new DirectorySearchAdapter(
                this,
                channelId == 0 ?
                        getString(R.string.directory_featured_agents) :
                        getString(R.string.directory_featured_developers),
                featuredAdapter,
                channelId);
        inject();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customDimensions = getBaseActivity().getDimensions();
    }

    @Override
    protected Presenter createPresenter() {
        return presenter;
    }

    public DirectorySearchPresenter getPresenter() {
        return presenter;
    }

    protected void inject() {
        DaggerDirectorySearchComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .module(new DirectorySearchPresenterModule(this, channelId, featuredAdapter, listAdapter))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(listAdapter);
        // When the user scrolls near the end, this asks for the next main-list page. It does so
        // only if the load-more row is shown, no load is running and a page token exists. The
        // false argument selects the main list, not the featured one.
        scrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(RecyclerView view, int currentPage) {
                if (listAdapter.isLoadMoreShown() && !listAdapter.isLoading() && listAdapter.hasNextPageToken()) {
                    presenter.loadResults(false);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Restores the featured row's scroll position under the same key that onSaveInstanceState
        // writes.
        if (savedInstanceState != null) {
            listAdapter.setFeaturedScrollState(savedInstanceState.getParcelable("state_adapter_state"));
        }
    }

    @Override
    public void setStatesText(String title, boolean trackChange) {
        listAdapter.setStatesText(title);
        if (trackChange) {
            if (channelId == 0) {
                this.analytics.trackEvent(Event.builder(getContext())
                        .category("Person")
                        .action("State Changed")
                        .label(title)
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                        .build());
            } else if (channelId == 1) {
                this.analytics.trackEvent(Event.builder(getContext())
                        .category("Organization")
                        .action("State Changed")
                        .label(title)
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                        .build());
            }
        }
    }

    @Override
    public void setAreasEnabled(boolean enabled) {
        listAdapter.setAreasEnabled(enabled);
    }

    @Override
    public void setAreaText(String title, boolean trackChange) {
        listAdapter.setAreasText(title);
        if (trackChange) {
            if (channelId == 0) {
                this.analytics.trackEvent(Event.builder(getContext())
                        .category("Person")
                        .action("City Changed")
                        .label(title)
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                        .build());
            } else if (channelId == 1) {
                this.analytics.trackEvent(Event.builder(getContext())
                        .category("Organization")
                        .action("City Changed")
                        .label(title)
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                        .build());
            }
        }
    }

    @Override
    public void showProgress() {
        listAdapter.showProgress();
    }

    @Override
    public void showResults(boolean featured) {
        if (featured) {
            listAdapter.showFeatured();
        } else if (listAdapter.getResultCount() > 0) {
            listAdapter.showLoadMore();
        } else {
            showEmptyState();
        }
    }

    /**
     * The title follows the channel rule (agent text for 0, developer text otherwise), and the
     * description is shared.
     */
    public void showEmptyState() {
        listAdapter.setStatusTitle(channelId == 0 ?
                getString(R.string.directory_search_empty_title_agent) :
                getString(R.string.directory_search_empty_title_developer));
        listAdapter.setStatusDescription(getString(R.string.directory_search_empty_description));
        listAdapter.showStatus();
    }

    @Override
    public void showNoConnectionError(boolean hasResults) {
        listAdapter.setStatusTitle(getString(R.string.title_error_no_connection));
        listAdapter.setStatusDescription(getString(R.string.description_error_network));
        if (!hasResults) {
            listAdapter.showStatus();
        }
    }

    @Override
    public void showSlowConnectionError(boolean hasResults) {
        listAdapter.setStatusTitle(getString(R.string.title_error_slow_connection));
        listAdapter.setStatusDescription(getString(R.string.description_error_network));
        if (!hasResults) {
            listAdapter.showStatus();
        }
    }

    @Override
    public void showGeneralError(boolean hasResults) {
        listAdapter.setStatusTitle(getString(R.string.title_error_general));
        listAdapter.setStatusDescription(getString(R.string.description_error_general));
        if (!hasResults) {
            listAdapter.showStatus();
        }
    }

    @Override
    public void showResult(boolean featured, Result result) {
        List<com.selmelia.regional.common.Result> items = new ArrayList<>();
        String cursor = null;
        if (result instanceof PeopleApi.PeopleResult) {
            PeopleApi.PeopleResult agentResult = (PeopleApi.PeopleResult) result;
            // getItems is read only when the count is positive, so an empty page adds nothing.
            if (agentResult.getCount() > 0) {
                items.addAll(agentResult.getItems());
            }
            cursor = agentResult.getNextPageToken();
        }
        if (result instanceof OrganizationApi.OrganizationResult) {
            OrganizationApi.OrganizationResult developerResult = (OrganizationApi.OrganizationResult) result;
            if (developerResult.getCount() > 0) {
                items.addAll(developerResult.getItems());
            }
            cursor = developerResult.getNextPageToken();
        }
        // With any other Result type, an empty list and a null token are still written to the
        // chosen adapter.
        if (featured) {
            featuredAdapter.addItems(items);
            featuredAdapter.setNextPageToken(cursor);
        } else {
            listAdapter.addResults(items);
            listAdapter.setNextPageToken(cursor);
        }
        // Clearing the status text after a good page removes any error message left over from an
        // earlier failed request.
        listAdapter.setStatusTitle(null);
        listAdapter.setStatusDescription(null);
    }

    @Override
    public void clearResults(boolean featured) {
        if (featured) {
            featuredAdapter.clear();
        } else {
            listAdapter.clearResults();
        }
    }

    @Override
    public int getResultCount(boolean featured) {
        // The featured count is the adapter's full row count, because that adapter has exactly one
        // row per item.
        return featured ? featuredAdapter.getItemCount() : listAdapter.getResultCount();
    }

    @Override
    public void setNextPageToken(boolean featured, String pageToken) {
        if (featured) {
            featuredAdapter.setNextPageToken(pageToken);
        } else {
            listAdapter.setNextPageToken(pageToken);
        }
    }

    @Override
    public String getNextPageToken(boolean featured) {
        return featured ? featuredAdapter.getNextPageToken() : listAdapter.getNextPageToken();
    }

    @Override
    public void setLoading(boolean featured, boolean loading) {
        if (featured) {
            featuredAdapter.setLoading(loading);
        } else {
            listAdapter.setLoading(loading);
            if (scrollListener != null) {
                scrollListener.setLoading(loading);
            }
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadResults(true);
    }

    @Override
    public void onClearAll() {
        presenter.resetAndSearch();
    }

    @Override
    public void onStatesClick() {
        getDirectoryHomeSupervisor().showFragment(
                DirectorySearchPlaceFragment.newInstance(
                        getString(R.string.directory_search_hint_states),
                        presenter.getLocalityNames(),
                        presenter.getSelectedLocalityPosition(),
                        new DirectorySearchPlaceFragment.Callback() {
                            @Override
                            public void onItemSelected(int position, String name) {
                                presenter.selectLocality(position);
                            }
                        }
                ),
                DirectorySearchPlaceFragment.TAG
        );
    }

    @Override
    public void onAreasClick() {
        getDirectoryHomeSupervisor().showFragment(
                DirectorySearchPlaceFragment.newInstance(
                        getString(R.string.directory_search_hint_areas),
                        presenter.getSubLocalityNames(),
                        presenter.getSelectedSubLocalityPosition(),
                        new DirectorySearchPlaceFragment.Callback() {
                            @Override
                            public void onItemSelected(int position, String name) {
                                presenter.selectSubLocality(position);
                            }
                        }
                ),
                DirectorySearchPlaceFragment.TAG
        );
    }

    @Override
    public void onItemClick(View view, Object item, boolean isFeatured) {
        String uniqueId = null;
        if (item instanceof Person) {
            uniqueId = ((Person) item).getId();
            if (isFeatured) {
                analytics.trackEvent(Event.builder(getContext())
                        .category("Person")
                        .action("Tap")
                        .label("featured")
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PERSON_ID, uniqueId)
                        .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                        .build());
            }
        }
        if (item instanceof Organization) {
            uniqueId = ((Organization) item).getId();
            if (isFeatured) {
                analytics.trackEvent(Event.builder(getContext())
                        .category("Organization")
                        .action("Tap")
                        .label("featured")
                        .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.ORGANIZATION_ID, uniqueId)
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                        .build());
            }
        }
        // For any other item type, uniqueId stays null and the profile is opened with that null
        // id.
        getDirectoryHomeSupervisor().showFragment(
                DirectoryProfileFragment.newInstance(channelId, uniqueId),
                DirectoryProfileFragment.TAG
        );
    }

    @Override
    public void onCallClick(Object item) {
        if (item instanceof Person) {
            Person person = (Person) item;
            if (person.getPhones().size() > 1) {
                showContactDialog(person, getResources().getString(R.string.title_call_agent), "agents");
            } else {
                onAgentContactSelected(person.getPhones().get(0).getNumber(), person);
            }
            getActivity().startService(ClickPhoneService.createIntent(getActivity(), null, person.getId(), 2));
            analytics.trackEvent(Event.builder(getContext())
                    .category("Contact")
                    .action("Call")
                    .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.PERSON_ID, person.getId())
                    .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                    .build());
        }
        if (item instanceof Organization) {
            Organization organization = (Organization) item;
            if (organization.getPhones().size() > 1) {
                showContactDialog(organization, getResources().getString(R.string.title_call_developer), "organizations");
            } else {
                onOrganizationContactSelected(organization.getPhones().get(0).getNumber(), organization);
            }
            getActivity().startService(ClickPhoneService.createIntent(getActivity(), null, organization.getId(), 3));
            analytics.trackEvent(Event.builder(getContext())
                    .category("Contact")
                    .action("Call")
                    .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.ORGANIZATION_ID, organization.getId())
                    .dimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                    .build());
        }
    }

    @Override
    public void onSmsClick(Object item) {
        if (item instanceof Person) {
            Person person = (Person) item;
            if (person.getPhones().size() > 1) {
                showContactDialog(person, getResources().getString(R.string.title_sms_agent), "sms");
            } else {
                onSmsContactSelected(person.getPhones().get(0).getNumber(), person);
            }
            getActivity().startService(ClickSMSService.createIntent(getActivity(), null, person.getId(), 2));
            analytics.trackEvent(Event.builder(getContext())
                    .category("Contact")
                    .action("Send SMS")
                    .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.PERSON_ID, person.getId())
                    .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                    .build());
        }
    }

    @Override
    public void onEnquiryClick(Object item) {
        if (item instanceof Person) {
            Person person = (Person) item;
            startActivity(EnquiryActivity.newIntent(
                    getContext(),
                    new ListerEnquiryDetail(person.getId())));
            analytics.trackEvent(Event.builder(getContext())
                    .category("Contact")
                    .action("Send Enquiry")
                    .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.PERSON_ID, person.getId())
                    .dimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                    .build());
        }
        if (item instanceof Organization) {
            Organization organization = (Organization) item;
            startActivity(EnquiryActivity.newIntent(
                    getContext(),
                    new OrganizationEnquiryDetail(organization.getId())));
            analytics.trackEvent(Event.builder(getContext())
                    .category("Contact")
                    .action("Send Enquiry")
                    .dimension(Dimension.ACCOUNT_ID, customDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, customDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.ORGANIZATION_ID, organization.getId())
                    .dimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                    .build());
        }
    }

    /**
     * The type string goes to the dialog unchanged. This fragment is the callback that receives
     * the chosen number.
     */
    public void showContactDialog(Object item, String title, String type) {
        ContactListDialog.newInstance(
                this,
                item,
                title,
                type)
                .show(getChildFragmentManager(), ContactListDialog.TAG);
    }

    @Override
    public void onSmsContactSelected(String number, Person agent) {
        startActivity(intentUtil.smsIntent(number));
    }

    @Override
    public void onAgentContactSelected(String number, Person agent) {
        // Person and organization calls use the same dial intent, built from the number alone.
        startActivity(intentUtil.callIntent(number));
    }

    @Override
    public void onOrganizationContactSelected(String number, Organization developer) {
        startActivity(intentUtil.callIntent(number));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the featured row's scroll position, which onViewCreated reads back under the same
        // key.
        outState.putParcelable("state_adapter_state", listAdapter.getFeaturedScrollState());
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the parent's supervisor only when this fragment is nested in a
     * DirectoryHomeFragment, and null otherwise.
     */
    private Supervisor getDirectoryHomeSupervisor() {
        return getParentFragment() instanceof DirectoryHomeFragment
                ? ((DirectoryHomeFragment) getParentFragment()).getSupervisor()
                : null;
    }
}

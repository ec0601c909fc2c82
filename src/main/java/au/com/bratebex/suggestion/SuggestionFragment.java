/*
 * Runs a search-suggestion screen. Text typed into the search box goes to the injected presenter,
 * which answers through showSuggestions with a Cursor. The nested adapter shows that Cursor as an
 * optional current-location header row, one row per cursor row, and a trailing status row while
 * paging. Tapped rows, submitted free text and the header all go through itemListener, which
 * records an analytics event and reports the choice to the host's Callbacks; it also stores the
 * suggestion via resiData, except for the current-location header. Choosing current location
 * without the permission or with location off starts a chain that the result callbacks resume: a
 * permission request (code 3), a GoogleApiClient connection with an optional failure resolution
 * (code 1), then a location-settings check with an optional resolution (code 2). The shared
 * showInput flag decides whether the box regains focus on resume and how the back key behaves.
 */
package au.com.bratebex.suggestion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.adapters.CursorRecyclerEmptyViewAdapter;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.app.ui.views.SearchSuggestionEditText;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.KeyboardUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.PermissionUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.common.collect.Lists;
import com.selmelia.android.search.R;
import com.selmelia.regional.suggestions.model.Suggestion;

import java.util.ArrayList;

import javax.inject.Inject;

public class SuggestionFragment extends BaseFragment implements View.OnClickListener, SuggestionContract.View {
	public static final String logTag = LogUtils.tagFor(SuggestionFragment.class);

	/**
	 * The single permission requested, with request code 3, by requestLocation;
	 * onRequestPermissionsResult handles that code.
	 */
	private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

	/**
	 * Filled by injectDependencies at the start of onCreate. The presenter is built with this
	 * fragment as its view, so showSuggestions and showLoading are its callbacks.
	 */
	@Inject SuggestionPresenter presenter;
	@Inject CommandController commandController;
	@Inject ResiData resiData;
	@Inject AnalyticsManager analyticsManager;

	private SearchSuggestionEditText searchEditText;
	private View backButton;
	private View clearButton;
	private ProgressBar progressBar;
	private RecyclerView recyclerView;

	private SuggestionAdapter adapter;

	private Callbacks callbacks;

	/**
	 * Read from the host activity in onActivityCreated. itemListener reads its ACCOUNT_ID and
	 * ACCOUNT_DEPARTMENT entries for every analytics event, so it must be set before any row can
	 * be tapped.
	 */
	private SparseArray<String> dimensionValues;
	private String searchQuery;
	/**
	 * Taken from the arguments or the saved state and passed back unchanged in every
	 * onSuggestionSelected call.
	 */
	private int channel;
	/**
	 * Caret position restored from saved state; onResume treats 0 as "place the caret at the end
	 * of the text".
	 */
	private int cursorIndex;
	/**
	 * True while the user is entering text. Focus, clicks on the box and onCreate set it;
	 * scrolling, selections and key presses other than a handled back clear it. onResume refocuses
	 * the box only when it is set.
	 */
	private boolean showInput;

	private GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	/**
	 * Set while a resolution activity is running, either for the connection (code 1) or for the
	 * location settings (code 2). It is saved and restored so a recreated fragment does not start
	 * a second one.
	 */
	private boolean inResolution;
	private LocationCallbacks locationCallbacks = new LocationCallbacks();

	/**
	 * On the first location it receives, this listener unregisters itself, so each registration
	 * handles at most one fix.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
		}
	};

	/**
	 * Installed as a pre-IME key listener so it sees the back key before the keyboard consumes it.
	 * Example: with "syd" typed and the keyboard shown, the first back press only clears showInput
	 * and returns false, letting the keyboard close; the next back press closes the search.
	 */
	private final View.OnKeyListener keyListener = (v, keyCode, event) -> {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK &&
						event.getAction() == KeyEvent.ACTION_DOWN) {

			// If there is no text in the search box when hitting back.
			// Or if there is text and the input fields are removed when hitting back.
			// We hide this fragment.
			if (TextUtils.isEmpty(searchEditText.getText().toString()) ||
							!TextUtils.isEmpty(searchEditText.getText().toString()) && !showInput) {
				closeSearch();
				handled = true;
			} else {
				showInput = false;
			}
		} else {
			// Any other key, and the back key's ACTION_UP, also count as leaving text entry.
			showInput = false;
		}

		return handled;
	};

	/**
	 * Each edit updates the clear button and the adapter's query used for bold highlighting, then
	 * asks the presenter for new results.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			adapter.setQuery(s.toString());

			// Dropping the cursor at once removes stale rows for an emptied box; the presenter is
			// still asked to search for the empty string.
			if (TextUtils.isEmpty(s)) adapter.swapCursor(null);

			presenter.search(s.toString());
		}

		@Override public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Search or Next on the keyboard turns the typed text into an ad-hoc Suggestion and routes it
	 * through itemListener like a tapped row. Empty text returns true, so the action is consumed
	 * and nothing else happens.
	 */
	private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
			String searchString = v.getText().toString();
			if (TextUtils.isEmpty(searchString)) {
				return true;
			} else {
				v.clearFocus();

				showInput = false;

				SuggestionFragment.this.itemListener.onItemClick(v.getContext(), false, new Suggestion() {
					@Override
					public String getId() {
						// For example "Bondi" gives "bondi#NO_ID"; itemListener matches this
						// suffix to track the selection as custom text rather than as a place.
						return searchString.toLowerCase().concat("#NO_ID");
					}

					@Override
					public String getTitle() {
						return searchString;
					}

					@Override
					public String getSubtitle() {
						return null;
					}

					@Override
					public String getLabel() {
						return null;
					}

					@Override
					public String getType() {
						return null;
					}
				}, false);
			}
		}

		return false;
	};

	/**
	 * Gaining focus marks text entry and opens the keyboard; losing it, for example through
	 * clearFocus on a selection or a scroll, hides the keyboard.
	 */
	private final View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
		if (hasFocus) {
			showInput = true;
			KeyboardUtil.showKeyboard(view);
		} else {
			KeyboardUtil.hideKeyboard(view);
		}
	};

	/**
	 * Central handler for every selection: tapped rows, keyboard submission and the
	 * current-location header. It first drops focus so the keyboard hides.
	 */
	private SuggestionItemListener itemListener = (context, fromHistory, suggestion, currentLocation) -> {
		searchEditText.clearFocus();

		showInput = false;

		// Ordinary selection: track the event, store the suggestion via resiData, then report it
		// to the host if a listener is set.
		if (!currentLocation) {
			// Track
			if (suggestion.getId().matches(".*#NO_ID")) {
				analyticsManager.trackEvent(Event.builder(context)
								.category("Search")
								.action("Search Custom Text")
								.label(suggestion.getTitle())
								.dimension(Dimension.ACCOUNT_ID,
												dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT,
												dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.build());
			} else {
				// Label parts are joined with "+". Example: a history row with title "Bondi",
				// subtitle "NSW" and type "place" gives "history+Bondi+NSW+place"; an empty
				// subtitle or type is left out.
				ArrayList<String> dimensions = Lists.newArrayList();
				if (fromHistory) dimensions.add("history");
				dimensions.add(suggestion.getTitle());
				if (!TextUtils.isEmpty(suggestion.getSubtitle())) {
					dimensions.add(suggestion.getSubtitle());
				}
				if (!TextUtils.isEmpty(suggestion.getType())) {
					dimensions.add(suggestion.getType());
				}

				analyticsManager.trackEvent(Event.builder(context)
								.category("Search")
								.action("Tap on Place")
								.label(TextUtils.join("+", dimensions))
								.dimension(Dimension.ACCOUNT_ID,
												dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT,
												dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.build());
			}

			resiData.insertSuggestion(context, suggestion);

			if (callbacks != null) callbacks.onSuggestionSelected(suggestion, channel, false);
		} else {
			// Current location can be reported at once only when the fine-location permission is
			// granted and location is enabled. Otherwise the event is tracked with label
			// "nopermission" and requestLocation starts the permission/connection/settings chain.
			if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
							PermissionUtils.isLocationEnabled(context)) {
				// Track
				analyticsManager.trackEvent(Event.builder(context)
								.category("Search")
								.action("Tap on Current Location")
								.dimension(Dimension.ACCOUNT_ID,
												dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT,
												dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.build());

				if (callbacks != null) callbacks.onSuggestionSelected(null, channel, true);
			} else {
				// Track
				analyticsManager.trackEvent(Event.builder(context)
								.category("Search")
								.action("Tap on Current Location")
								.label("nopermission")
								.dimension(Dimension.ACCOUNT_ID,
												dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT,
												dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.build());

				requestLocation();
			}
		}
	};

	/**
	 * The arguments are read in onCreate only when there is no saved state; after recreation, the
	 * channel and query come from the saved-state keys instead.
	 */
	public static SuggestionFragment newInstance(int channel, String query) {
		SuggestionFragment fragment = new SuggestionFragment();
		Bundle args = new Bundle();
		args.putInt("arg_channel", channel);
		args.putString("arg_query", query);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		injectDependencies();

		showInput = true;

		// High-accuracy request used only as the input to the location-settings check in
		// requestLocation.
		locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(getActivity())
							.addApi(LocationServices.API)
							.addConnectionCallbacks(locationCallbacks)
							.addOnConnectionFailedListener(locationCallbacks)
							.build();
		}

		// Only inResolution is restored here; the other saved fields are restored in
		// onActivityCreated.
		if (savedInstanceState != null) {
			inResolution = savedInstanceState.getBoolean("state_in_resolution");
		} else {
			Bundle args = getArguments();
			if (args != null) {
				channel = args.getInt("arg_channel");
				searchQuery = args.getString("arg_query");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_suggestion, container, false);

		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		backButton = view.findViewById(R.id.action_back);
		searchEditText = (SearchSuggestionEditText) view.findViewById(R.id.search_view);
		clearButton = view.findViewById(R.id.action_clear);
		recyclerView = (RecyclerView) view.findViewById(android.R.id.list);

		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The text is set before the watcher is attached, so this does not trigger a search;
		// onActivityCreated issues the initial search instead.
		searchEditText.setText(searchQuery);
		clearButton.setVisibility(TextUtils.isEmpty(searchQuery) ? View.GONE : View.VISIBLE);

		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnEditorActionListener(editorActionListener);
		searchEditText.setOnFocusChangeListener(focusChangeListener);
		searchEditText.setPreImeKeyListener(keyListener);
		// A tap on an already focused box gets no focus change, so the click also re-marks text
		// entry.
		searchEditText.setOnClickListener(v -> showInput = true);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Any drag or fling drops focus, which hides the keyboard through
				// focusChangeListener.
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					searchEditText.clearFocus();

					showInput = false;
				}
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// The count expression simplifies to last, so paging fires when the last visible
				// position reaches cursorCount - 1. It does so only while the presenter is not
				// loading and reports done. Example: 20 cursor rows and last visible position 19
				// gives 19 >= 19 and calls reload. count == 0 (one visible row, or none) never
				// fires.
				final int first = layoutManager.findFirstVisibleItemPosition();
				final int last = layoutManager.findLastVisibleItemPosition();
				final int count = last - first;

				if (!presenter.isLoading()) {
					if (presenter.isDone()) {
						// Reached end
						if (count != 0 &&
										(last - first + layoutManager.findFirstVisibleItemPosition()) >= (adapter.getCursorCount() - 1)) {
							presenter.reload();
						}
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created here because the host activity and the injected presenter are both available by
		// now; the adapter reads the presenter's loading and done state to size its list.
		dimensionValues = getBaseActivity().getDimensions();
		adapter = new SuggestionAdapter(getActivity(), presenter, itemListener);
		recyclerView.setAdapter(adapter);

		// Only a fresh fragment searches here; a recreated one restores its fields and relies on
		// the presenter for results.
		if (savedInstanceState == null) {
			presenter.search(searchQuery);
		} else {
			searchQuery = savedInstanceState.getString("state_query");
			channel = savedInstanceState.getInt("state_channel");
			cursorIndex = savedInstanceState.getInt("state_cursor_index");
			showInput = savedInstanceState.getBoolean("state_show_input");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("state_query", searchQuery);
		outState.putInt("state_channel", channel);
		// The caret position is read from the live view rather than from cursorIndex, so it
		// reflects the latest selection.
		outState.putInt("state_cursor_index", searchEditText.getSelectionStart());
		outState.putBoolean("state_show_input", showInput);
		outState.putBoolean("state_in_resolution", inResolution);
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity) getActivity()).hideBottomNavigation();

		// The host is cast to MainActivity, so this fragment must be shown inside it. Caret
		// example: for the text "bondi" with a saved index of 0, the caret goes to 5.
		if (showInput) searchEditText.requestFocus();

		if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
			if (cursorIndex == 0) {
				searchEditText.setSelection(searchEditText.length());
			} else {
				searchEditText.setSelection(cursorIndex);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtil.hideKeyboard(searchEditText);
	}

	@Override
	public void onDestroy() {
		// The location client is disconnected before super so no connection outlives the fragment.
		disconnectLocationClient();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_clear:
				// Clearing the text fires textWatcher, which hides the clear button, empties the
				// list and searches for the empty string.
				searchQuery = null;
				cursorIndex = 0;
				searchEditText.setText(null);
				break;
			case R.id.action_back:
				closeSearch();
				break;
		}
	}

	@Override
	public void showSuggestions(Cursor cursor) {
		// The current-location header is shown only while the box is empty. The cursor is swapped
		// right after, so the new header state and row count are applied together.
		if (searchEditText.getText() != null) {
			adapter.setHeaderVisible(TextUtils.isEmpty(searchEditText.getText().toString()));
		}

		adapter.swapCursor(cursor);
	}

	@Override
	public void showLoading(boolean loading) {
		// The spinner takes the back button's place while loading, so back cannot be tapped
		// mid-load.
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		backButton.setVisibility(!loading ? View.VISIBLE : View.GONE);
	}

	public void closeSearch() {
		if (getActivity() != null) {
			((MainActivity) getActivity()).showBottomNavigation();
		}

		// Shows the host's bottom navigation again when the activity is still attached, then
		// removes this screen by popping the back stack synchronously.
		getFragmentManager().popBackStackImmediate();
	}

	protected void injectDependencies() {
		// Builds the component with this fragment as the presenter's view. It must run before
		// anything touches presenter, commandController, resiData or analyticsManager, which is
		// why onCreate calls it first.
		DaggerSuggestionComponent.builder()
						.appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
						.module(new SuggestionPresenterModule(this))
						.build()
						.inject(this);
	}

	/**
	 * Optional; itemListener checks for null before reporting a selection.
	 */
	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 3 is the return from the app-details settings screen. connectLocationClient
		// connects only if the permission has now been granted.
		switch (requestCode) {
			case 3:
				connectLocationClient();
				break;
			// Request code 1 answers the connection resolution started in onConnectionFailed.
			case 1:
				inResolution = false;
				if (resultCode == Activity.RESULT_OK) {
					connectLocationClient();
				}
				break;
			// Code 2 answers the location-settings resolution. On OK, the client is disconnected
			// and current location is reported; on cancel, only the flag is cleared.
			case 2:
				switch (resultCode) {
					case Activity.RESULT_OK:
						inResolution = false;
						disconnectLocationClient();
						callbacks.onSuggestionSelected(null, channel, true);
						LogUtils.logError(logTag, "User agreed to make required location settings changes.");
						break;
					case Activity.RESULT_CANCELED:
						inResolution = false;
						LogUtils.logError(logTag, "User chose not to make required location settings changes.");
						break;
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// If the permission is granted, the chain restarts. If it is denied and no rationale is to
		// be shown, a snackbar offers a Settings action that opens this app's details screen with
		// code 3, which reconnects on return.
		if (requestCode == 3) {
			if (PermissionUtils.isAllGranted(grantResults)) {
				requestLocation();
			} else {
				if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
					Snackbar.make(getView(), R.string.location_permission_denied, Snackbar.LENGTH_LONG)
									.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.warn_text_color))
									.setAction("Settings", v -> {
										Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
														Uri.parse("package:" + getActivity().getPackageName()));
										startActivityForResult(intent, 3);
									}).show();
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void disconnectLocationClient() {
		// Disconnects only a connected client, so it is harmless when the chain never started.
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	private void connectLocationClient() {
		if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) &&
						apiClient != null) {
			apiClient.connect();
		}
	}

	private void reconnectLocationClient() {
		// Skips connect while a connection attempt is still pending.
		if (!apiClient.isConnecting()) {
			apiClient.connect();
		}
	}

	/**
	 * Three stages, each resumed by a callback. Without the permission, it requests it
	 * (onRequestPermissionsResult). Without a connection, it connects (onConnected calls back
	 * here). Once connected, it checks the location settings and reports current location on
	 * success.
	 */
	private void requestLocation() {
		if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			requestPermissions(locationPermissions, 3);
			return;
		}

		if (apiClient != null && !apiClient.isConnected()) {
			apiClient.connect();

			return;
		}

		LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest)
						.setAlwaysShow(true)
						.build();

		PendingResult<LocationSettingsResult> pendingResult =
						LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest);
		pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
				Status status = locationSettingsResult.getStatus();
				// On SUCCESS, the client is disconnected and current location is reported.
				// RESOLUTION_REQUIRED opens the settings dialog once, guarded by inResolution,
				// with result code 2. SETTINGS_CHANGE_UNAVAILABLE does nothing.
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						disconnectLocationClient();
						callbacks.onSuggestionSelected(null, channel, true);

						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

						try {
							if (status.hasResolution() && !inResolution) {
								status.startResolutionForResult(getActivity(), 2);
								inResolution = true;
							}
						} catch (IntentSender.SendIntentException e) {
							LogUtils.logError(logTag, "PendingIntent unable to execute request.", e);
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

						break;
				}
			}
		});
	}

	/**
	 * Row layout: an optional current-location header at position 0, then one suggestion row per
	 * cursor row, then an optional status row while the presenter pages.
	 */
	private static class SuggestionAdapter extends CursorRecyclerEmptyViewAdapter<RecyclerView.ViewHolder> {

		private Activity activity;
		private SuggestionContract.UserActionListener actionListener;
		private SuggestionItemListener itemListener;
		private String query;
		private boolean headerVisible = true;

		SuggestionAdapter(Activity activity, SuggestionContract.UserActionListener actionListener,
											SuggestionItemListener itemListener) {
			// Starts with no cursor; rows arrive through swapCursor from showSuggestions and the
			// text watcher.
			super(null);

			this.activity = activity;
			this.actionListener = actionListener;
			this.itemListener = itemListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder = null;

			LayoutInflater inflater = LayoutInflater.from(activity);

			// View type 1 is the header, 2 a suggestion and 0 the status row; getItemViewType
			// chooses these from the position.
			switch (viewType) {
				case 1:
					viewHolder = new CurrentLocationViewHolder(activity,
									inflater.inflate(R.layout.list_item_current_location, parent, false),
									itemListener);
					break;
				case 2:
					viewHolder = new SuggestionViewHolder(activity,
									inflater.inflate(R.layout.list_item_suggestion, parent, false),
									itemListener);
					break;
				case 0:
					viewHolder = BottomStatusViewHolder.create(inflater, parent, false);
					break;
			}

			return viewHolder;
		}

		/**
		 * Converts an adapter position to a cursor position by subtracting the header row when it
		 * is shown.
		 */
		@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (headerVisible) {
				if (position == 0) {
					// bindCursorToHolder binds only type 2, so header and status rows receive no data.
					bindCursorToHolder(holder, null, 0);
				} else if ((position-1) < getCursor().getCount()) {
					super.onBindViewHolder(holder, position-1);
				}
			} else {
				if (position < getCursor().getCount()) {
					super.onBindViewHolder(holder, position);
				} else {
					bindCursorToHolder(holder, null, position);
				}
			}
		}

		@Override
		public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
			int viewType = getItemViewType(holder.getAdapterPosition());

			switch (viewType) {
				case 2:
					((SuggestionViewHolder) holder).bind(cursor, query);
					break;
			}
		}

		@Override
		public int getItemCount() {
			Cursor cursor = getCursor();
			int count = (cursor == null) ? 0 : cursor.getCount();

			// Example with 10 cursor rows and the header shown: while loading, 10 + 1 + 1 = 12;
			// when neither loading nor done, 11; with an empty or null cursor, only the header
			// row, so 1.
			return count + (headerVisible ? 1 : 0) + ((cursor == null || cursor.getCount() == 0) || (!actionListener.isLoading() && !actionListener.isDone()) ? 0 : 1);
		}

		@Override
		public int getItemViewType(int position) {
			// Example with the header shown and 3 cursor rows: position 0 gives 1, positions 1 to
			// 3 give 2 and position 4 gives 0.
			if (headerVisible) {
				if (position == 0) {
					return 1;
				} else if ((position-1) < getCursor().getCount()) {
					return 2;
				} else {
					return 0;
				}
			} else {
				if (position < getCursor().getCount()) {
					return 2;
				} else {
					return 0;
				}
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		void setQuery(String query) {
			this.query = query;
		}

		/**
		 * Treats a missing cursor as zero rows, so the scroll listener can compare against it
		 * before any results arrive.
		 */
		int getCursorCount() {
			Cursor cursor = getCursor();
			return cursor != null ? cursor.getCount() : 0;
		}

		private void setHeaderVisible(boolean headerVisible) {
			// No notify is sent here; showSuggestions swaps the cursor right after, which
			// refreshes the list.
			if (this.headerVisible != headerVisible) this.headerVisible = headerVisible;
		}

		/**
		 * Header row; a tap reports current location with no suggestion and not from history.
		 */
		private class CurrentLocationViewHolder extends RecyclerView.ViewHolder
						implements View.OnClickListener {

			private View container;
			private Context context;
			private SuggestionItemListener itemListener;

			CurrentLocationViewHolder(Context context, View root, SuggestionItemListener itemListener) {
				super(root);

				this.context = context;
				container = root.findViewById(R.id.locality_container);
				container.setOnClickListener(this);

				this.itemListener = itemListener;
			}

			@Override
			public void onClick(View v) {
				itemListener.onItemClick(context, false, null, true);
			}
		}

		private class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private Context context;
			private View container;
			private ImageView icon;
			private TextView titleView;
			private TextView subtitleView;
			private CharacterStyle highlightSpan;
			private SuggestionItemListener itemListener;

			SuggestionViewHolder(Context context, View root, SuggestionItemListener itemListener) {
				super(root);

				this.context = context;
				container = root.findViewById(R.id.locality_container);
				icon = (ImageView) root.findViewById(au.com.bratebex.widget.R.id.icon);
				titleView = (TextView) root.findViewById(android.R.id.text1);
				subtitleView = (TextView) root.findViewById(android.R.id.text2);
				container.setOnClickListener(this);

				highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_500));

				this.itemListener = itemListener;
			}

			/**
			 * Cursor columns: 0 is a history id (-1 when not history), 2 the title, 3 the
			 * subtitle, 4 a text appended to the title and 5 the type. A history row always gets
			 * the history icon; an unknown or empty type keeps the location icon.
			 */
			void bind(Cursor cursor, String query) {
				// Display label
				int icRes = R.drawable.ic_search_suggestion_location;
				int historyItemId = cursor.getInt(0);
				if (historyItemId != -1) {
					icRes = R.drawable.ic_search_suggestion_history;
				} else if (!TextUtils.isEmpty(cursor.getString(5))) {
					switch (cursor.getString(5)) {
						case "agent":
							icRes = R.drawable.ic_search_suggestion_actor;
							break;
						case "development":
							icRes = R.drawable.ic_search_suggestion_development;
							break;
						case "developer":
							icRes = R.drawable.ic_search_suggestion_developer;
							break;
						case "place":
							icRes = R.drawable.ic_search_suggestion_location;
							break;
					}
				}
				 icon.setImageResource(icRes);

				// Highlight text
				CharSequence title = highlightMatch(cursor.getString(2), query);
				CharSequence subtitle = cursor.getString(3);

				// A non-null column 4 is appended in grey after " - ". Example: title "Bondi" with
				// column 4 "Suburb" shows "Bondi - Suburb".
				CharSequence completion = null;
				if (!cursor.isNull(4)) {
					completion = new SpannableString(" - " + cursor.getString(4));
					((SpannableString) completion).setSpan(highlightSpan, 0, completion.length(), 0);
				}

				titleView.setText(completion == null ? title : TextUtils.concat(title, completion));
				subtitleView.setText(!TextUtils.isEmpty(subtitle) ? subtitle : null);
				subtitleView.setVisibility(!TextUtils.isEmpty(subtitle) ? View.VISIBLE : View.GONE);
			}

			/**
			 * Bolds the first case-insensitive occurrence of the query. Example: "North Bondi"
			 * with the query "bon" finds start 6 and bolds characters 6 to 9, "Bon". With no
			 * match, or an empty query, the plain text is returned.
			 */
			private CharSequence highlightMatch(String text, String query) {
				CharSequence highlighted = text;
				// Highlight the query only if not empty
				if (!TextUtils.isEmpty(query)) {
					final int start = text.toLowerCase().indexOf(query.toLowerCase());

					if (start != -1) {
						SpannableString spannableString = new SpannableString(text);
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						highlighted = spannableString;
					}
				}

				return highlighted;
			}

			@Override
			public void onClick(View v) {
				Cursor cursor = getCursor();

				// Removes the header offset again so the tapped row maps to its cursor row; if
				// moveToPosition fails, the tap is ignored.
				int itemIndex = !headerVisible ? getAdapterPosition() : (getAdapterPosition()-1);
				if (cursor.moveToPosition(itemIndex)) {
					final int historyItemId = cursor.getInt(0);
					final String suggestionId = cursor.getString(1);
					final String title = cursor.getString(2);
					final String subtitle = cursor.getString(3);
					// Column 4 is the label and column 5 the type, the column bind uses to choose
					// the icon.
					final String label = cursor.getString(4);
					final String type = cursor.getString(5);

					// A row counts as history when column 0 is not -1; rows never request current
					// location.
					itemListener.onItemClick(context, historyItemId != -1, new Suggestion() {
						@Override
						public String getId() {
							return suggestionId;
						}

						@Override
						public String getTitle() {
							return title;
						}

						@Override
						public String getSubtitle() {
							return subtitle;
						}

						@Override
						public String getLabel() {
							return label;
						}

						@Override
						public String getType() {
							return type;
						}
					}, false);
				}
			}
		}
	}

	public interface SuggestionItemListener {
		void onItemClick(Context context, boolean fromHistory, Suggestion suggestion,
						boolean currentLocation);
	}

	/**
	 * Drives the location client. A connection continues requestLocation; a suspension reconnects;
	 * a failure shows an error dialog or starts one resolution with code 1.
	 */
	private class LocationCallbacks implements GoogleApiClient.ConnectionCallbacks,
					GoogleApiClient.OnConnectionFailedListener {

		@Override
		public void onConnected(Bundle bundle) {
			requestLocation();
		}

		@Override
		public void onConnectionSuspended(int cause) {
			reconnectLocationClient();
		}

		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			final FragmentActivity activity = getActivity();
			if (activity == null) return;

			LogUtils.logError(logTag, "GoogleApiClient connection failed: " + connectionResult.toString());
			// Without a resolution, the standard error dialog is shown with request code 0, and
			// cancelling it does nothing further.
			if (!connectionResult.hasResolution()) {
				// If no resolution available, display an error dialog
				GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(),
								0,
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {

									}
								}).show();
			} else if (!inResolution) {
				inResolution = true;
				try {
					connectionResult.startResolutionForResult(activity, 1);
				} catch (IntentSender.SendIntentException e) {
					LogUtils.logError(logTag, "Exception while starting resolution activity", e);
					// If the resolution activity cannot start, the client falls back to trying to
					// connect again.
					reconnectLocationClient();
				}
			}
		}
	}

	/**
	 * The suggestion is null whenever useLocation is true.
	 */
	public interface Callbacks {
		void onSuggestionSelected(Suggestion suggestion, int channel, boolean useLocation);
	}
}

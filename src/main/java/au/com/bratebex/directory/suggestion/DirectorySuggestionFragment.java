/*
 * Search screen where the user types a query, sees suggestions while typing, and submits either
 * the typed text or a tapped suggestion. newInstance stores the channel id and optional keyword in
 * the arguments and keeps the callback. onCreate injects the presenter and analytics through the
 * Dagger component, and onViewCreated binds the views and wires the listeners. Each text change
 * goes to presenter.search, which reports back through showLoading and showSuggestions into the
 * adapter. A search or next action, or a row tap, goes to Callback.onQuerySubmitted, and
 * searchFocused records whether the field should take focus again on resume.
 */
package au.com.bratebex.directory.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.views.SearchSuggestionEditText;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.utils.KeyboardUtil;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.suggestions.model.Suggestion;

import java.util.List;

/**
 * Fragment to do search and auto-complete suggestion selection.
 */
public class DirectorySuggestionFragment extends BasePresenterFragment implements
        DirectorySuggestionAdapter.ActionListener, DirectorySuggestionContract.View {
    public static final String TAG = LogUtils.tagFor(DirectorySuggestionFragment.class);

    private static final String ARG_CHANNEL_ID = "args_channel_id";
    private static final String ARG_KEYWORD = "args_keyword";

    /**
     * A null keyword is left out of the bundle, so onCreate reads null back and onViewCreated
     * leaves the field empty.
     */
    public static Bundle createArguments(int channelId, @Nullable String keyword) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);

        if (keyword != null) {
            args.putString(ARG_KEYWORD, keyword);
        }

        return args;
    }

    DirectorySuggestionPresenter presenter;

    AnalyticsManager analyticsManager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(android.R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.search_view)
    SearchSuggestionEditText searchSuggestionEditText;

    @BindView(R.id.action_clear)
    View actionClear;

    @BindView(android.R.id.list)
    RecyclerView suggestionList;

    /**
     * Set only through newInstance; the callback is not part of the arguments bundle.
     */
    private Callback callback;
    private DirectorySuggestionAdapter adapter;
    /**
     * Account values from the host activity, filled in onActivityCreated. They are read for the
     * analytics dimensions when a typed query is submitted.
     */
    private SparseArray<String> accountDimensions;

    private int channelId;
    private String keyword;

    /**
     * True when the search field should get focus on resume. It is set on creation, on focus gain
     * and on click, and cleared on submit and by key events the key listener does not consume.
     */
    private boolean searchFocused;

    public interface Callback {
        void onQuerySubmitted(String query);
    }

    public static DirectorySuggestionFragment newInstance(
            int channelId, @Nullable String keyword,
            Callback callback) {

        DirectorySuggestionFragment fragment = new DirectorySuggestionFragment();
        fragment.setArguments(createArguments(channelId, keyword));
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first in onCreate, so presenter and analyticsManager are set before any
        // view code uses them.
        injectDependencies();

        channelId = getArguments().getInt(ARG_CHANNEL_ID);
        keyword = getArguments().getString(ARG_KEYWORD);
        searchFocused = true;
        adapter = new DirectorySuggestionAdapter(this);
    }

    protected void injectDependencies() {
        // The module wraps this fragment as the presenter's view, which ties each presenter to the
        // fragment that built the component.
        DirectorySuggestionComponent component = DaggerDirectorySuggestionComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .presenterModule(new DirectorySuggestionPresenterModule(this))
                .build();

        component.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_directory_suggestion,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        suggestionList.setAdapter(adapter);

        // Channel 0 gets the agent hint, and every other value gets the developer hint.
        searchSuggestionEditText.setHint(channelId == 0 ?
                R.string.directory_search_hint_agent :
                R.string.directory_search_hint_developer);
        // When the field is empty, a Back key-down pops this fragment off the back stack and
        // consumes the key. Every other event clears searchFocused and returns false, so default
        // handling continues.
        searchSuggestionEditText.setPreImeKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchText = searchSuggestionEditText.getText().toString();
                    if (TextUtils.isEmpty(searchText)) {
                        getFragmentManager().popBackStackImmediate();
                        return true;
                    }
                }

                searchFocused = false;
                return false;
            }
        });
        searchSuggestionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                actionClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable keyword) {
                // Fires on every edit, including the preset keyword and the clear button's
                // setText(null). Clearing the field therefore reaches the presenter's blank branch
                // and empties the list.
                presenter.search(keyword.toString());
            }
        });
        searchSuggestionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only search and next actions submit, and the text is trimmed first. A blank
                // result consumes the action without submitting; for example, two spaces trim to
                // an empty string and the method returns true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String keyword = textView.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }

                    // Hide any visible keyboards and focus
                    textView.clearFocus();
                    // clearFocus triggers the focus listener, which hides the keyboard. Clearing
                    // searchFocused stops onResume from pulling focus back.
                    searchFocused = false;

                    callback.onQuerySubmitted(keyword);


                    // Analytics are sent only for channels 0 and 1, after the callback has run.
                    // Account id and department come from accountDimensions, where a missing key
                    // yields null. With channelId 2 the query is still submitted but no event is
                    // tracked.
                    if (channelId == 0) {
                        analyticsManager.trackEvent(Event
                                .builder(getContext())
                                .screenName("Person")
                                .category("Search Custom Text")
                                .action(keyword)
                                .dimension(Dimension.ACCOUNT_ID,
                                        accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT,
                                        accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .dimension(Dimension.PERSON_DEPARTMENT,
                                        "AGENCY")
                                .build());
                    } else if (channelId == 1) {
                        analyticsManager.trackEvent(Event
                                .builder(getContext())
                                .screenName("Organization")
                                .category("Search Custom Text")
                                .action(keyword)
                                .dimension(Dimension.ACCOUNT_ID,
                                        accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT,
                                        accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .dimension(Dimension.ORGANIZATION_DEPARTMENT,
                                        "DEVELOPER")
                                .build());
                    }
                }

                // Returning false for handled submits and other actions alike leaves the
                // TextView's own handling in place.
                return false;
            }
        });
        searchSuggestionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Gaining focus marks the field for refocus and opens the keyboard; losing focus
                // hides the keyboard.
                if (focused) {
                    searchFocused = true;
                    KeyboardUtil.showKeyboard(view);
                } else {
                    KeyboardUtil.hideKeyboard(view);
                }
            }
        });
        searchSuggestionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFocused = true;
            }
        });
        actionClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSuggestionEditText.setText(null);
            }
        });

        // setText runs the TextWatcher, so the preset keyword is searched at once. Nulling it
        // stops a later onViewCreated on this same instance from resetting the text.
        if (keyword != null) {
            searchSuggestionEditText.setText(keyword);
            keyword = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountDimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bottom navigation is hidden only while this fragment is resumed inside MainActivity;
        // onPause shows it again.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }

        // Requesting focus fires the focus listener, which shows the keyboard.
        if (searchFocused)
            searchSuggestionEditText.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }

        KeyboardUtil.hideKeyboard(searchSuggestionEditText);
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuggestions(List<Suggestion> suggestions) {
        adapter.setSuggestions(suggestions);
    }

    @Override
    public void onSuggestionSelected(View view, Suggestion suggestion) {
        // A tapped suggestion submits its title as the query, with no analytics event.
        callback.onQuerySubmitted(suggestion.getTitle());
    }
}

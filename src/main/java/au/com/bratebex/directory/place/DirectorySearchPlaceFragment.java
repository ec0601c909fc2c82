/*
 * A full-screen picker that lets the user search a list of place titles and choose one.
 * newInstance packs the hint, titles and preselected index into arguments. onCreate unpacks them,
 * injects a presenter that shares the same title list, and creates the adapter. Each edit in the
 * search box calls presenter.filter, which answers through showItems into the adapter. Tapping a
 * row reports the title and its index in the original list to the Callback, then pops the screen.
 */
package au.com.bratebex.directory.place;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.views.SearchSuggestionEditText;
import au.com.bratebex.utils.KeyboardUtil;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.List;

public class DirectorySearchPlaceFragment extends BasePresenterFragment implements
        DirectorySearchPlaceAdapter.ActionListener, DirectorySearchPlaceContract.View {
    public final static String TAG = LogUtils.tagFor(DirectorySearchPlaceFragment.class);

    public static String ARG_SEARCH_BOX_HINT = "args_search_box_hint";
    public static String ARG_ITEM_LIST = "args_item_list";
    public static String ARG_SELECTED_ITEM_POSITION = "args_selected_item_position";

    @BindView(android.R.id.list) RecyclerView placeList;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.search_view) SearchSuggestionEditText searchSuggestionEditText;
    @BindView(R.id.action_clear) View actionClear;

    /**
     * Set by the members injector during initInjector in onCreate, so it is null before then.
     */
    DirectorySearchPlacePresenter presenter;

    private String hint;
    private List<String> items;
    private int selectedPosition;
    private DirectorySearchPlaceAdapter adapter;
    private Callback callback;

    /**
     * Remembers whether the search box was in use. It is set on click or when focus is gained. It
     * is cleared by a search/next action with text, and by any key that reaches the pre-IME
     * listener without closing the screen.
     */
    private boolean searchFocused;

    /**
     * The callback is stored directly on the instance, while the other values go through the
     * arguments Bundle that onCreate reads back.
     */
    public static DirectorySearchPlaceFragment newInstance(@NonNull String hint,
                                                           @NonNull ArrayList<String> items,
                                                           int selectedItemPosition,
                                                           Callback callback) {
        DirectorySearchPlaceFragment fragment = new DirectorySearchPlaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_BOX_HINT, hint);
        args.putStringArrayList(ARG_ITEM_LIST, items);
        args.putInt(ARG_SELECTED_ITEM_POSITION, selectedItemPosition);
        fragment.setCallback(callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hint = getArguments().getString(ARG_SEARCH_BOX_HINT);
        items = getArguments().getStringArrayList(ARG_ITEM_LIST);
        selectedPosition = getArguments().getInt(ARG_SELECTED_ITEM_POSITION);

        // Injection must run after the items are read, because the module hands this same list to
        // the presenter as its data.
        initInjector(items);
        adapter = new DirectorySearchPlaceAdapter(this);
        adapter.setSelectedPosition(selectedPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory_search_place, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        placeList.setAdapter(adapter);
        searchSuggestionEditText.setHint(hint);
        searchSuggestionEditText.setPreImeKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on an empty search box closes the screen at once and consumes the key. When
                // the box has text, the key is passed on.
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) &&
                        TextUtils.isEmpty(searchSuggestionEditText.getText().toString())) {
                    getFragmentManager().popBackStackImmediate();
                    return true;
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
                actionClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including the clear button's setText(null). That
                // edit filters on an empty string, which restores the full list.
                presenter.filter(s.toString());
            }
        });
        searchSuggestionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or next on an empty box is consumed and does nothing. With text, the box
                // drops focus, which hides the keyboard through the focus listener, and false is
                // returned so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        return true;
                    } else {
                        v.clearFocus();
                        searchFocused = false;
                    }
                }

                return false;
            }
        });
        searchSuggestionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View buttonView, boolean isChecked) {
                if (isChecked) {
                    searchFocused = true;
                    KeyboardUtil.showKeyboard(buttonView);
                } else {
                    KeyboardUtil.hideKeyboard(buttonView);
                }
            }
        });
        searchSuggestionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFocused = true;
            }
        });
        actionClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSuggestionEditText.setText(null);
            }
        });
        // Scrolls only when the index lies inside the list, so a negative or out-of-range index
        // leaves the list at the top.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            placeList.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the main bottom navigation while this screen is visible. onPause shows it again,
        // so the two calls must stay paired.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        // If the search box was in use when the screen was left, focus returns to it, and the
        // focus listener reopens the keyboard.
        if (searchFocused) {
            searchSuggestionEditText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
        // The keyboard is hidden here whatever the focus state, because the focus listener only
        // reacts to focus changes.
        KeyboardUtil.hideKeyboard(searchSuggestionEditText);
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Presenter createPresenter() {
        // Returns the injected presenter, which is null until initInjector has run in onCreate.
        return this.presenter;
    }

    protected void initInjector(List<String> data) {
        // Builds a new component on each call. It uses the app-wide component from the hosting
        // activity's application, plus a module holding this fragment as the view and the given
        // list as the data.
        DaggerDirectorySearchPlaceComponent.builder()
                .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .presenterModule(new DirectorySearchPlacePresenterModule(this, data))
                .build()
                .inject(this);
    }

    @Override
    public void onItemClick(View view, String title) {
        // The index comes from the full original list, not the filtered list on screen. indexOf
        // returns the first match, so duplicate titles all report the earliest index.
        callback.onItemSelected(items.indexOf(title), title);
        this.getSupervisor().popBackStack();
    }

    @Override
    public void showItems(List<String> data) {
        adapter.setItems(data);
    }

    public interface Callback {
        void onItemSelected(int position, String item);
    }
}

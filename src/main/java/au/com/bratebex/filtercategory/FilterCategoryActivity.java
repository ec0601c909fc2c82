/*
 * Shows a searchable list of filter categories and returns the one the user taps. onCreate injects
 * MarketConfigUtils, reads the category group and the current selection from the launching intent,
 * and builds an adapter over that group's categories. Typing in the search field re-filters the
 * adapter, and tapping a row sends the row's id back through the callback as the activity result.
 * The search field and the reset menu item appear only when the has_flat_property_type flag is set
 * and the group is tag_property_type.
 */
package au.com.bratebex.filtercategory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.utils.MarketConfigUtils;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FilterCategoryActivity extends AppCompatActivity {

    @Inject
    MarketConfigUtils marketConfigUtils;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private EditText propertyTypeEditText;
    private FilterCategoryAdapter adapter;
    /**
     * Category group key from the intent extra tag_category_id; it picks which list to show and
     * controls whether the search field and reset item appear.
     */
    private String tagCategoryId;

    /**
     * Tap handler given to the adapter. It returns the tapped category's id under filter_type_id
     * with RESULT_OK, the same key the caller uses to pass in the current selection.
     */
    private FilterCategoryAdapter.Callback callback = new FilterCategoryAdapter.Callback() {
        @Override
        public void onCategorySelected(FilterCategory category) {
            hideKeyboard();
            Intent intent = new Intent();
            intent.putExtra("filter_type_id", category.getId());
            setResult(RESULT_OK, intent);

            finish();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first because marketConfigUtils is read when the adapter is built below.
        DaggerFilterCategoryComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .build().inject(this);

        setContentView(R.layout.activity_filter_category);
        toolbar  = (Toolbar) findViewById(R.id.toolbar_actionbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        propertyTypeEditText = (EditText) findViewById(R.id.property_type);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        // Id of the currently selected category, used only to highlight its row; when the extra is
        // absent the value is null and no row is highlighted.
        String filterCategoryId = getIntent().getStringExtra("filter_type_id");
        tagCategoryId = getIntent().getStringExtra("tag_category_id");

        propertyTypeEditText.setVisibility(getResources().getBoolean(R.bool.has_flat_property_type) &&
                tagCategoryId.equals("tag_property_type") ? View.VISIBLE : View.GONE);

        // The adapter's constructor calls filter with an empty string, so the list starts with
        // every category of the group.
        adapter = new FilterCategoryAdapter(marketConfigUtils.getCategories(tagCategoryId), filterCategoryId, callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        propertyTypeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke; clearing the field passes an empty sequence,
                // which matches every label and restores the full list.
                adapter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) hide the keyboard; upward scrolls leave it
                // as it is.
                if(dy > 0) {
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_category, menu);
        MenuItem item = menu.findItem(R.id.reset);
        // Uses the same condition as the search field's visibility, so reset is shown and enabled
        // exactly when the field is visible; tagCategoryId is already set because onCreate runs
        // before the menu is created.
        item.setEnabled(getResources().getBoolean(R.bool.has_flat_property_type) &&
                tagCategoryId.equals("tag_property_type"));
        item.setVisible(getResources().getBoolean(R.bool.has_flat_property_type) &&
                tagCategoryId.equals("tag_property_type"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasHandled = true;
        switch (item.getItemId()) {
            // The back arrow closes without calling setResult, so the caller receives
            // RESULT_CANCELED and no id.
            case android.R.id.home:
                hideKeyboard();
                finish();
                break;
            case R.id.reset:
                // Clearing the text fires onTextChanged, which re-filters with an empty string and
                // shows the whole list again.
                propertyTypeEditText.setText("");
                break;
            default:
                wasHandled = super.onOptionsItemSelected(item);
                break;
        }
        return wasHandled;
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the row's container (the click target), label and separator views so that binding does
     * not look them up again.
     */
    private static class FilterCategoryViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView labelView;
        View separator;

        FilterCategoryViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            labelView = (TextView) v.findViewById(R.id.filter_category_list);
            separator = v.findViewById(R.id.separator_filter_category);
        }
    }

    private static class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryViewHolder> {

        interface Callback {
            void onCategorySelected(FilterCategory category);
        }

        /**
         * Full category list for the group. filteredCategories is the subset currently shown, and
         * it is what getItemCount and onBindViewHolder read.
         */
        private final List<FilterCategory> categories;
        private final String selectedId;
        private final Callback callback;
        private List<FilterCategory> filteredCategories;

        FilterCategoryAdapter(List<FilterCategory> categories, String selectedId, Callback callback) {
            this.selectedId = selectedId;
            this.callback = callback;
            this.categories = categories;
            filter("");
        }

        /**
         * Rebuilds filteredCategories from scratch with a case-insensitive substring match on
         * labels. A category that fails the match but has both a parent id and subtypes is still
         * kept if any subtype label matches. In that case only the parent is added, and only once.
         * For example, typing "uni" keeps a category labelled A whose subtypes include Unit.
         */
        void filter(CharSequence s) {
            filteredCategories = new ArrayList<>();
            for (final FilterCategory category : categories) {
                if(category.getLabel().toLowerCase().contains(s.toString().toLowerCase())) {
                    filteredCategories.add(category);
                } else if(category.getParentId() != null && category.getSubtypes() != null) {
                    for(FilterCategory subCategory : category.getSubtypes()) {
                        if(subCategory.getLabel().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredCategories.add(category);
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public FilterCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_category, parent, false);
            return new FilterCategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FilterCategoryViewHolder viewHolder, final int i) {
            final FilterCategory category = filteredCategories.get(i);
            // Position of the previous row, or 0 for the first row, so the first row compares with
            // itself. With group ids [1, 1, 2], rows 0 and 1 hide the separator and row 2 shows
            // it, so a separator marks each change of group id.
            int index = i > 1 ? i - 1 : 0;
            viewHolder.labelView.setText(category.getLabel());
            // A row is bold when it has a subtype list and a non-zero group id; all other rows use
            // normal weight.
            viewHolder.labelView.setTypeface(null,
                    category.getSubtypes() != null && category.getCategoryId() != 0 ? Typeface.BOLD : Typeface.NORMAL);
            // Case-insensitive match against the selection passed in the intent; a null selection
            // matches no row.
            final boolean isSelected = category.getId().equalsIgnoreCase(selectedId);
            viewHolder.labelView.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(),
                    isSelected ? R.color.colorPrimary : R.color.text_secondary_dark));
            viewHolder.labelView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), isSelected ? R.color.rea_color_lt_grey : R.color.white));
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each bind sets a new listener that captures this row's category, so a reused
                    // view always reports the category it currently shows.
                    if (FilterCategoryActivity.FilterCategoryAdapter.this.callback != null) {
                        FilterCategoryActivity.FilterCategoryAdapter.this.callback.onCategorySelected(category);
                    }
                }
            });
            viewHolder.separator.setVisibility(filteredCategories.get(i).getCategoryId() == filteredCategories.get(index).getCategoryId() ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return filteredCategories.size();
        }
    }
}

/*
 * A frame that shows one of three inflated panels (a loading view, an ExpandableLayout or an
 * empty-state view) and starts on the loading panel. Construction inflates and binds the panels,
 * then copies the ExpandableWidget attributes into the ExpandableLayout and the empty view: item
 * height, see-more text, see-less text and empty text. When an attribute is unset, the matching
 * dimension or string resource is used instead. Click listeners for the expandable content are
 * passed straight through to the ExpandableLayout.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class ExpandableContainerLayout extends FrameLayout {

    @BindView(R.id.expandable_expand_layout)
    ExpandableLayout mExpandableLayout;

    @BindView(R.id.expandable_loading_layout)
    ViewGroup mLoadingView;

    @BindView(R.id.expandable_empty_layout)
    ViewGroup mEmptyView;

    public ExpandableContainerLayout(Context context) {
        this(context, null);
    }

    public ExpandableContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is inflated or bound, so the bound fields stay null there
        // and the other methods cannot be used.
        if (!isInEditMode()) {
            inflateLayout(context);
            applyAttributes(context, attrs);
            showLoading();
        }
    }

    /**
     * Hides the other two panels with GONE, so they take no layout space while loading is shown.
     */
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mExpandableLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    public void setOnExpandableClickListener(ExpandableLayout.OnExpandableClickListener l) {
        mExpandableLayout.setOnExpandableClickListener(l);
    }

    public void setEmptyText(String text) {
        // The text view is looked up inside the empty panel on each call rather than bound, so the
        // inflated layout must contain expandable_empty_text.
        TextView emptyTextView = (TextView) mEmptyView.findViewById(R.id.expandable_empty_text);
        emptyTextView.setText(text);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.expand_container_layout, this, true);
        ButterKnife.bind(this);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, au.com.bratebex.app.R.styleable.ExpandableWidget, 0, 0);

        // Index 2 is read as the child height in pixels; without it, the pds_expand_item_height
        // dimension is used.
        float childHeight = typedArray.getDimension(2, context.getResources().getDimension(R.dimen.pds_expand_item_height));

        String seeLessString = getStringOrDefault(context, typedArray, 1, R.string.btn_see_less);
        String seeMoreString = getStringOrDefault(context, typedArray, 0, R.string.btn_see_more);
        String emptyString = getStringOrDefault(context, typedArray, 3, R.string.expand_empty_text);
        typedArray.recycle();

        mExpandableLayout.setChildHeight(childHeight);
        mExpandableLayout.setLessText(seeLessString);
        mExpandableLayout.setMoreText(seeMoreString);
        setEmptyText(emptyString);
    }

    /**
     * A null from the TypedArray means the attribute is unset, so the string resource is returned
     * instead.
     */
    private String getStringOrDefault(Context context, TypedArray typedArray, int attrId, int stringId) {
        String result = typedArray.getString(attrId);
        if (result == null) {
            result = context.getString(stringId);
        }
        return result;
    }

}

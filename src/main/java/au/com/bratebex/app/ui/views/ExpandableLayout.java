/*
 * Lays out a vertical list whose first two children are a "more" and a "less" text button, with
 * any content views added after them. Clicking a button notifies the optional listener first, then
 * expands or collapses the content rows. Each row is either animated with an expand-then-fade-in
 * or fade-out-then-collapse sequence, or the animators are ended at once. The height of the rows
 * and the two button labels come from layout attributes or resource defaults, and can be changed
 * later through the setters.
 */
package au.com.bratebex.app.ui.views;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.bratebex.utils.AnimatorUtils;

import com.selmelia.android.search.R;

public class ExpandableLayout extends LinearLayout {

    /**
     * Static, so the limit is shared by every instance; it is the number of already visible
     * content rows that expand and collapse leave untouched.
     */
    private static int visibleItemLimit = 2;
    private OnExpandableClickListener listener;
    private TextView moreButton;
    private TextView lessButton;
    /**
     * Target row height passed to the size animators; it is read each time a row is animated, so
     * setChildHeight affects only later expands and collapses.
     */
    private float childHeight;
    private State state;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the method returns before the buttons are created or the attributes
        // are read, so the buttons stay null there.
        if (isInEditMode()) return;
        // Must run before readAttributes, which sets text on the buttons this creates.
        initViews(context);
        readAttributes(context, attrs);
    }

    public void setOnExpandableClickListener(OnExpandableClickListener listener) {
        this.listener = listener;
    }

    public void setChildHeight(float height) {
        this.childHeight = height;
    }

    public void setLessText(String text) {
        lessButton.setText(text);
    }

    public void setMoreText(String text) {
        moreButton.setText(text);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without attaching so this layout supplies its parameters, and it is
        // then added by hand; the buttons become children 0 and 1, which is why the expand and
        // collapse loops start at index 2.
        moreButton = (TextView) inflater.inflate(R.layout.expand_view, this, false);
        lessButton = (TextView) inflater.inflate(R.layout.expand_view, this, false);
        addView(moreButton);
        addView(lessButton);
        // Both buttons start hidden.
        setExpandableButtonState(State.GONE);
        setupClickListeners();
    }

    private void setupClickListeners() {
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the rows change, so it sees the layout as it was
                // before the click.
                if (listener != null)
                    listener.onExpandClicked();
                expand(true);
            }
        });

        lessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCollapseClicked();
                collapse(true);
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, au.com.bratebex.app.R.styleable.ExpandableWidget, 0, 0);

        // index 2: child height, 1: "less" text, 0: "more" text
        childHeight = typedArray.getDimension(2,
                context.getResources().getDimension(R.dimen.pds_expand_item_height));

        String lessBtnTxt = getAttributeString(context, typedArray, 1,
                R.string.btn_see_less);
        String moreBtnTxt = getAttributeString(context, typedArray, 0,
                R.string.btn_see_more);

        moreButton.setText(moreBtnTxt);
        lessButton.setText(lessBtnTxt);
        typedArray.recycle();
        state = State.COLLAPSE;
    }

    private String getAttributeString(Context context, TypedArray typedArray, int attr, int defaultValue) {
        String text = typedArray.getString(attr);
        // A null string means the attribute was not set in XML, so the given string resource is
        // used instead.
        if (text == null) return context.getString(defaultValue);
        return text;
    }

    private void setExpandableButtonState(State state) {
        switch (state) {
            case EXPAND: {
                moreButton.setVisibility(GONE);
                lessButton.setVisibility(VISIBLE);
            }
            break;
            case COLLAPSE: {
                moreButton.setVisibility(VISIBLE);
                lessButton.setVisibility(GONE);
            }
            break;
            case GONE: {
                moreButton.setVisibility(GONE);
                lessButton.setVisibility(GONE);
            }
            break;
        }
    }

    /**
     * Every child except the first two (the buttons) is checked. Visible children are counted until the limit is
     * reached and left alone. Everything after that, and every child that is not VISIBLE, is
     * expanded. Example: visible, visible, visible, gone expands the third and fourth.
     */
    private void expand(boolean isAnimate) {
        lessButton.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);
        int visibleItemCount = 0;

        // Example: children after the buttons are visible, visible, gone; the first two raise the
        // count to 2, and the third is expanded because it is not VISIBLE.
        for (int i = 2; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE || visibleItemCount >= visibleItemLimit)
                expandItem(child, isAnimate);
            else visibleItemCount++;
        }

        state = State.EXPAND;
    }

    private void expandItem(View child, boolean isAnimate) {
        if (isAnimate) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Played in order: the row reaches its height first and only then fades in.
            animatorSet.playSequentially(AnimatorUtils.expand(child, childHeight), AnimatorUtils.fadeIn(child));
            animatorSet.start();
        } else {
            // Each animator is ended immediately instead of being played, for a change with no
            // visible transition.
            AnimatorUtils.expand(child, childHeight).end();
            AnimatorUtils.fadeIn(child).end();
        }
    }

    private void collapse(boolean isAnimate) {
        lessButton.setVisibility(GONE);
        moreButton.setVisibility(VISIBLE);

        int visibleItemCount = 0;
        for (int i = 2; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This uses the same test as expand, so with four visible rows the first two stay and
            // the third and fourth are collapsed.
            if (child.getVisibility() != VISIBLE || visibleItemCount >= visibleItemLimit)
                collapseItem(child, isAnimate);
            else
                visibleItemCount++;
        }
        state = State.COLLAPSE;
    }

    private void collapseItem(View child, boolean isAnimate) {
        if (isAnimate) {
            AnimatorSet animatorSet = new AnimatorSet();
            // This runs in the reverse order of expandItem: the row fades out before its height
            // shrinks.
            animatorSet.playSequentially(AnimatorUtils.fadeOut(child), AnimatorUtils.collapse(child, childHeight));
            animatorSet.start();
        } else {
            AnimatorUtils.fadeOut(child).end();
            AnimatorUtils.collapse(child, childHeight).end();
        }
    }

    private enum State {EXPAND, COLLAPSE, GONE}

    public interface OnExpandableClickListener {
        public void onExpandClicked();

        public void onCollapseClicked();
    }
}

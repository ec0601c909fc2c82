/*
 * An abstract collapsible filter row: a title, a summary value and an expand button sit above a
 * content container that subclasses fill through setContentView. Tapping the title toggles the
 * panel. expand and collapse each run cross-fades together with a height animation, and their
 * animator listeners update isContentVisible and the animating guard. Subclasses implement
 * onBeforeCollapse, which runs before each collapse started from the close or title text. They
 * also implement onClick, because the view registers itself as its own click listener.
 */
package au.com.bratebex.app.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.bratebex.app.ui.utils.FilterUtil;
import au.com.bratebex.utils.AnimatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

import icepick.Icepick;
import icepick.State;

public abstract class ExpandableFilterView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.layout_content)
    FrameLayout contentLayout;

    @BindView(R.id.layout_content_container)
    View contentContainerLayout;

    @BindView(R.id.txt_title)
    TextView titleTextView;

    @BindView(R.id.txt_value)
    TextView valueTextView;

    @BindView(R.id.txt_close)
    TextView closeTextView;

    @BindView(R.id.btn_expand)
    View expandButtonView;

    /**
     * Changes only when an animation ends, so it describes the finished state rather than one in
     * progress. Restoring state uses it to reopen the panel.
     */
    @State
    boolean isContentVisible = true;

    /**
     * True from an animation's start to its end. The click handlers ignore taps during that time,
     * so a tap cannot start a second animation on top of a running one.
     */
    private boolean animating = false;

    public ExpandableFilterView(Context context) {
        super(context);
        init();
    }

    public ExpandableFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandable_filter, this, true);
        ButterKnife.bind(this);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.rea_color_white));
        setOnClickListener(this);
    }

    /**
     * Children go into the inner content frame, which sits inside the container that expand and
     * collapse animate.
     */
    protected void setContentView(View view) {
        contentLayout.addView(view);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        // The restored flag alone changes no visibility, so the expand animation runs again to
        // show the content when the panel was open.
        if (isContentVisible) {
            expand();
        }
    }

    public void setValue(String value) {
        FilterUtil.setRedText(getContext(), valueTextView, value);
    }

    public void setDefaultValue(String defaultValue) {
        FilterUtil.setBlackText(getContext(), valueTextView, defaultValue);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @OnClick(R.id.txt_close)
    public void onCloseClick() {
        // onBeforeCollapse is called before collapse() starts its animation.
        if (!animating) {
            onBeforeCollapse();
            collapse();
        }
    }

    @OnClick(R.id.txt_title)
    public void onTitleClick() {
        if (!animating) {
            if (isContentVisible) {
                // Routing through onCloseClick keeps the onBeforeCollapse hook on this path.
                // Expanding has no matching hook.
                onCloseClick();
            } else {
                expand();
            }
        }
    }

    /**
     * Measured just before expanding, so the height animation has a target size even while the
     * container is collapsed.
     */
    private int measureContentHeight() {
        contentContainerLayout.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return contentContainerLayout.getMeasuredHeight();
    }

    public abstract void onBeforeCollapse();

    public void expand() {
        // All four animators play together, so the fades and the height change start and end at
        // the same moment.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                AnimatorUtils.fadeOut(valueTextView),
                AnimatorUtils.fadeOut(expandButtonView),
                AnimatorUtils.fadeIn(contentContainerLayout),
                AnimatorUtils.expand(contentContainerLayout, measureContentHeight())
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The container becomes visible at the start so it can be seen growing. The value
                // text and button are hidden only at the end, and with INVISIBLE, so their space
                // stays in place.
                ExpandableFilterView.this.contentContainerLayout.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isContentVisible = true;
                animating = false;
                ExpandableFilterView.this.valueTextView.setVisibility(View.INVISIBLE);
                ExpandableFilterView.this.expandButtonView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public void collapse() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from the container's current on-screen height.
        animatorSet.playTogether(
                AnimatorUtils.fadeIn(valueTextView),
                AnimatorUtils.fadeIn(expandButtonView),
                AnimatorUtils.fadeOut(contentContainerLayout),
                AnimatorUtils.collapse(contentContainerLayout, contentContainerLayout.getHeight())
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The summary and button become visible at once so they can fade in while the
                // content shrinks.
                ExpandableFilterView.this.valueTextView.setVisibility(View.VISIBLE);
                ExpandableFilterView.this.expandButtonView.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The container is set to GONE only at the end, so it keeps its space while
                // shrinking; isContentVisible turns false at the same moment.
                ExpandableFilterView.this.contentContainerLayout.setVisibility(View.GONE);
                isContentVisible = false;
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}

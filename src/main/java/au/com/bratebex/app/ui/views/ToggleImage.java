/*
 * A checkable frame that inflates two child images and animates only imageOn when the checked
 * state changes. Checking rotates it with 7 and -6 while fading it in. Unchecking swaps those
 * rotation values while fading it out. Each change runs as a 300 ms set with an
 * accelerate-decelerate interpolator. imageOff is never changed here, so it stays as the layout
 * defines it.
 */
package au.com.bratebex.app.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import au.com.bratebex.utils.AnimatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class ToggleImage extends FrameLayout implements Checkable {

    @BindView(R.id.image_on)
    ImageView imageOn;

    @BindView(R.id.image_off)
    ImageView imageOff;

    private boolean checked;

    public ToggleImage(Context context) {
        this(context, null);
    }

    public ToggleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is inflated or bound, so the image fields stay null and
        // setChecked must not be called there.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.toggle_image_layout, this, true);
        ButterKnife.bind(this);
    }

    public ImageView getImageOn() {
        return imageOn;
    }

    public ImageView getImageOff() {
        return imageOff;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again does nothing, so the animation does not replay; the field
        // starts as false.
        if (this.checked != checked) {

            // Different from the current state
            this.checked = checked;
            // Made visible first so the fade runs on a visible view, whatever its earlier
            // visibility.
            imageOn.setVisibility(VISIBLE);

            if (this.checked) {

                // Apply & run change animation
                ObjectAnimator rotateAnim = AnimatorUtils.rotate(imageOn, 7f, -6f);
                ObjectAnimator fadeInAnim = AnimatorUtils.fadeIn(imageOn);
                AnimatorUtils.createAnimatorSet(300, new AccelerateDecelerateInterpolator(), null, rotateAnim, fadeInAnim).start();

            } else {

                // Apply & run change animation
                ObjectAnimator rotateAnim = AnimatorUtils.rotate(imageOn, -6f, +7f);
                ObjectAnimator fadeOutAnim = AnimatorUtils.fadeOut(imageOn);
                AnimatorUtils.createAnimatorSet(300, new AccelerateDecelerateInterpolator(), null, rotateAnim, fadeOutAnim).start();
            }

        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}

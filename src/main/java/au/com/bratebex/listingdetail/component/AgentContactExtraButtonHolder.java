/*
 * Controls the floating agent-contact bar outside the list. The constructor binds its views,
 * bindEnquiryButton shows the shadow and routes enquiry clicks to the callback with true, and
 * animateContactBar collapses or reveals the bar. When the bar collapses or expands, the passed
 * view is re-anchored on API 17 and later: it is detached from, or placed above, the bar through
 * RelativeLayout rules. The context supplies dimensions and theme attributes for the animation
 * heights.
 */
package au.com.bratebex.listingdetail.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.utils.AnimatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class AgentContactExtraButtonHolder {

    private Context context;
    @BindView(R.id.agent_contact_bar) View contactAgentBar;
    @BindView(R.id.agent_contact_bar_shadow) View contactAgentBarShadow;
    @BindView(R.id.action_send_enquiry) View actionSendEnquiry;
    private PropertyDetailAdapterCallback callback;

    public AgentContactExtraButtonHolder(Context context, View contentView, PropertyDetailAdapterCallback callback) {
        this.context = context;
        // Binding happens before the callback is stored; both must be done before
        // bindEnquiryButton is called, or the click listener would see a null callback.
        ButterKnife.bind(this, contentView);
        this.callback = callback;
    }

    public void bindEnquiryButton() {
        contactAgentBarShadow.setVisibility(View.VISIBLE);
        actionSendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True marks the enquiry as coming from the floating bar, unlike the inline
                // button, which passes false.
                callback.onEnquiryClicked(true);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void animateContactBar(boolean currentExpandingState, final View view) {
        if (currentExpandingState) {
            // RelativeLayout.LayoutParams.removeRule exists only from API 17, so older devices
            // skip re-anchoring and keep the ABOVE rule.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ABOVE);
                view.setLayoutParams(layoutParams);
            }

            // Collapses from the pds_contact_agent_bar_height dimension, converted to whole
            // pixels.
            ValueAnimator valueAnimator = AnimatorUtils.collapse(contactAgentBar, context.getResources().getDimensionPixelSize(R.dimen.pds_contact_agent_bar_height));
            valueAnimator.start();
        } else {

            if (contactAgentBar.getVisibility() != View.VISIBLE) {
                contactAgentBar.setVisibility(View.VISIBLE);
            } else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The view is anchored above the bar again, so the expanding bar does not
                    // overlap it.
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.agent_contact_bar);
                    view.setLayoutParams(layoutParams);
                }
                final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                        new int[] { android.R.attr.actionBarSize });
                // The theme's action bar height becomes the expand target; 0 is used if the
                // attribute is not defined.
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                // The TypedArray must be recycled after reading; it is done before the animator is
                // built because only the int is needed.
                styledAttributes.recycle();

                ValueAnimator valueAnimator = AnimatorUtils.expand(contactAgentBar, mActionBarSize);


                // Checked after the expand animator is built: if the bar is GONE at that point, it
                // becomes visible only when the animation starts, which is delayed by 300 ms.
                if (contactAgentBar.getVisibility() == View.GONE) {
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            contactAgentBar.setVisibility(View.VISIBLE);
                        }
                    });
                    valueAnimator.setStartDelay(300);
                }
                valueAnimator.start();
            }
        }
    }
}

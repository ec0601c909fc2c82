package au.com.bratebex.app.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * First-use prompt: a full-screen overlay over the activity that tints the screen, rings the target
 * view and shows a title and a description. A tap on the target hides it as accepted; a tap
 * elsewhere hides it as dismissed, unless auto dismiss is off.
 */
public class MaterialTapTargetPrompt {

    private final Activity activity;
    private final PromptView view;
    private OnHidePromptListener listener;

    private MaterialTapTargetPrompt(Activity activity, PromptView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Removes the prompt from the screen and reports that it is finished. The removal waits for
     * the touch being dispatched to end.
     */
    public void dismiss() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private void remove() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            if (listener != null) {
                listener.onHidePromptComplete();
                listener.onPromptFinished();
            }
        }
    }

    /**
     * Receives the prompt's outcome. Both naming forms are called; implement the ones needed.
     */
    public interface OnHidePromptListener {
        /** The target was tapped. */
        default void onHidePrompt(MotionEvent event, boolean tappedTarget) {
        }

        /** The prompt was tapped outside the target. */
        default void onHidePromptDismissed(MotionEvent event) {
        }

        /** The prompt is gone. */
        default void onHidePromptComplete() {
        }

        /** The target was tapped. */
        default void onPromptHidden(MotionEvent event, boolean tappedTarget) {
        }

        /** The prompt was tapped outside the target. */
        default void onPromptCancelled(MotionEvent event) {
        }

        /** The prompt is gone. */
        default void onPromptFinished() {
        }
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private int targetId;
        private float focalRadius;
        private int focalPadding;
        private int backgroundColour = 0xF0000000;
        private int primaryTextColour = Color.WHITE;
        private String primaryText;
        private String secondaryText;
        private int promptFocusType;
        private boolean autoDismiss = true;
        private boolean captureTouchOutside;
        private OnHidePromptListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /** The view is looked up in the activity when the prompt is shown. */
        public Builder setTarget(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setFocalRadius(float focalRadius) {
            this.focalRadius = focalRadius;
            return this;
        }

        public Builder setFocalPadding(int focalPadding) {
            this.focalPadding = focalPadding;
            return this;
        }

        /** Takes a colour resource. */
        public Builder setBackgroundColour(int colourResId) {
            this.backgroundColour = ContextCompat.getColor(activity, colourResId);
            return this;
        }

        /** Takes a colour resource. */
        public Builder setBackgroundColor(int colorResId) {
            return setBackgroundColour(colorResId);
        }

        /** Takes an RGB colour; the text is drawn opaque. */
        public Builder setPrimaryTextColour(int colour) {
            this.primaryTextColour = colour | 0xFF000000;
            return this;
        }

        public Builder setPrimaryText(int resId) {
            this.primaryText = activity.getString(resId);
            return this;
        }

        public Builder setSecondaryText(int resId) {
            this.secondaryText = activity.getString(resId);
            return this;
        }

        /** 1 rings the target with a rectangle, any other value with a circle. */
        public Builder setPromptFocusType(int promptFocusType) {
            this.promptFocusType = promptFocusType;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCaptureTouchOutside(boolean captureTouchOutside) {
            this.captureTouchOutside = captureTouchOutside;
            return this;
        }

        public Builder setOnHidePromptListener(OnHidePromptListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Adds the prompt over the activity's content. Returns null and shows nothing when the
         * target is not on screen.
         */
        public MaterialTapTargetPrompt show() {
            View targetView = target != null ? target : activity.findViewById(targetId);
            if (targetView == null || activity.isFinishing()) {
                return null;
            }
            PromptView promptView = new PromptView(activity, this, targetView);
            MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(activity, promptView);
            prompt.listener = listener;
            promptView.prompt = prompt;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(promptView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return prompt;
        }
    }

    private static class PromptView extends View {
        private final Builder builder;
        private final View target;
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint focalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Rect focalBounds = new Rect();
        private MaterialTapTargetPrompt prompt;

        PromptView(Context context, Builder builder, View target) {
            super(context);
            this.builder = builder;
            this.target = target;
            float density = context.getResources().getDisplayMetrics().density;
            backgroundPaint.setColor(builder.backgroundColour);
            focalPaint.setColor(Color.WHITE);
            focalPaint.setAlpha(0x60);
            primaryPaint.setColor(builder.primaryTextColour);
            primaryPaint.setTextSize(20 * density);
            primaryPaint.setFakeBoldText(true);
            secondaryPaint.setColor(builder.primaryTextColour);
            secondaryPaint.setAlpha(0xC0);
            secondaryPaint.setTextSize(16 * density);
        }

        /** The target's bounds in this view, grown by the focal padding. */
        private Rect targetBounds() {
            int[] targetLocation = new int[2];
            int[] location = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(location);
            int left = targetLocation[0] - location[0] - builder.focalPadding;
            int top = targetLocation[1] - location[1] - builder.focalPadding;
            focalBounds.set(left, top, left + target.getWidth() + 2 * builder.focalPadding,
                    top + target.getHeight() + 2 * builder.focalPadding);
            return focalBounds;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            Rect bounds = targetBounds();
            float radius = Math.max(builder.focalRadius, Math.max(bounds.width(), bounds.height()) / 2f);
            if (builder.promptFocusType == 1) {
                canvas.drawRect(bounds, focalPaint);
            } else {
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, focalPaint);
            }
            // The text goes below a target in the upper half of the screen and above one in the
            // lower half.
            float lineHeight = primaryPaint.getTextSize() * 1.5f;
            float x = primaryPaint.getTextSize();
            float y = bounds.centerY() < getHeight() / 2
                    ? bounds.exactCenterY() + radius + lineHeight
                    : bounds.exactCenterY() - radius - lineHeight * 2;
            if (builder.primaryText != null) {
                canvas.drawText(builder.primaryText, x, y, primaryPaint);
            }
            if (builder.secondaryText != null) {
                canvas.drawText(builder.secondaryText, x, y + lineHeight, secondaryPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            OnHidePromptListener listener = builder.listener;
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return builder.captureTouchOutside;
            }
            if (targetBounds().contains((int) event.getX(), (int) event.getY())) {
                if (listener != null) {
                    listener.onHidePrompt(event, true);
                    listener.onPromptHidden(event, true);
                }
                prompt.dismiss();
                // The tap goes on to the target.
                return false;
            }
            if (listener != null) {
                listener.onHidePromptDismissed(event);
                listener.onPromptCancelled(event);
            }
            if (builder.autoDismiss) {
                prompt.dismiss();
            }
            return builder.captureTouchOutside;
        }
    }
}

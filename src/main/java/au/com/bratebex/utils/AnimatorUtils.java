/*
 * Builds view animations without starting them. Fades and rotation animate a named View property
 * through ObjectAnimator, while collapse and expand run a ValueAnimator that rewrites the view's
 * layout height on every frame. Each builder can wrap an optional Listener in an adapter, and
 * createAnimatorSet combines object animators under one duration and interpolator.
 */
package au.com.bratebex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.concurrent.TimeUnit;

/**
 * The builders return animators that have not been started; the caller starts them. Listener
 * callbacks are forwarded to the Listener methods of the same name.
 */
public class AnimatorUtils {

    /**
     * Five seconds in milliseconds, 5000.
     */
    public static final long DEFAULT_DURATION = TimeUnit.SECONDS.toMillis(5);

    public static ObjectAnimator fadeOut(View view) {
        return fadeOut(view, null);
    }

    /**
     * Alpha runs from 1 to 0, and the start value is applied when the animator starts, so a
     * half-faded view first jumps to fully opaque.
     */
    public static ObjectAnimator fadeOut(View view, Listener listener) {
        return animateProperty(view, "alpha", 1f, 0f, listener);
    }

    public static ObjectAnimator fadeIn(View view) {
        return fadeIn(view, null);
    }

    /**
     * Mirror of fadeOut: alpha starts at 0, so a visible view vanishes before fading back in.
     */
    public static ObjectAnimator fadeIn(View view, Listener listener) {
        return animateProperty(view, "alpha", 0f, 1f, listener);
    }

    public static ValueAnimator collapse(View view, float originalHeight) {
        return collapse(view, originalHeight, null);
    }

    /**
     * Heights are in pixels, as they are written into layoutParams.height; collapse ends at 0 and
     * expand starts at 0.
     */
    public static ValueAnimator collapse(View view, float originalHeight, Listener listener) {
        return animateHeight(view, originalHeight, 0f, listener);
    }

    public static ValueAnimator expand(View view, float originalHeight) {
        return expand(view, originalHeight, null);
    }

    public static ValueAnimator expand(View view, float originalHeight, Listener listener) {
        return animateHeight(view, 0, originalHeight, listener);
    }

    /**
     * Rotation values are degrees, as used by View.setRotation.
     */
    public static ObjectAnimator rotate(View view, float fromValue, float toValue) {
        return animateProperty(view, "rotation", fromValue, toValue, null);
    }

    /**
     * No duration is set here, so the ValueAnimator default of 300 ms applies unless the caller
     * sets one.
     */
    private static ValueAnimator animateHeight(final View view, float from, float to, final Listener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each frame truncates the value, so 99.7 becomes 99. The view must already have
                // layout params, and setLayoutParams requests a new layout with the changed
                // height.
                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
                view.invalidate();
            }
        });

        // Listener is a plain class, not an AnimatorListener, so an adapter forwards each
        // callback; with a null listener no adapter is added.
        if (listener != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }
            });
        }
        return animator;
    }

    private static ObjectAnimator animateProperty(View view, String property, float from, float to, final Listener listener) {
        // ObjectAnimator finds the setter from the property name, so "alpha" drives setAlpha and
        // "rotation" drives setRotation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        if (listener != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }
            });
        }
        return animator;
    }

    public static AnimatorSet createAnimatorSet(long duration, Interpolator interpolator,
                                                final Listener listener, ObjectAnimator ... animators) {
        // The set's duration, and its interpolator when one is given, are pushed to every child
        // and override their own values.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        // playTogether starts all the animators at the same moment, rather than one after another.
        animatorSet.playTogether(animators);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }
            });
        }
        return animatorSet;
    }

    /**
     * No-op defaults let callers override only the callbacks they need.
     */
    public static class Listener {
        public void onAnimationStart(Animator animator) {}
        public void onAnimationEnd(Animator animator) {}
        public void onAnimationCancel(Animator animator) {}
        public void onAnimationRepeat(Animator animator) {}
    }
}

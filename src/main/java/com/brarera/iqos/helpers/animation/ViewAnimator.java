/*
 * Builds one Android view animation from fluent settings and starts it on one or more views. The
 * setter calls only record state in fields: scale, fade, translation endpoints, a custom Animation
 * or an animation resource. play then turns that state into a single Animation, either loaded from
 * the resource or an AnimationSet of the recorded parts, applies interpolator, duration, fill and
 * start offset, and gives the same instance to every non-null view. Settings stay on the builder,
 * so repeated play calls reuse them.
 */
package com.brarera.iqos.helpers.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimator {
    private Interpolator interpolator;
    private ScaleAnimation scaleAnimation;
    private AlphaAnimation alphaAnimation;
    private Animation customAnimation;
    /**
     * fillAfter starts true, so by default each view keeps the transform of the last frame when
     * the animation ends instead of snapping back.
     */
    private boolean instant, animate = true, fillAfter = true;
    private Runnable endAction, startAction;
    /**
     * A non-zero animationResId makes play load that resource and ignore the scale, translation,
     * fade and custom parts; duration and startOffset are in milliseconds.
     */
    private int startOffset, duration, animationResId;
    /**
     * Stays null until translate or one of the translateFrom/translateTo methods runs; while it is
     * null, play adds no translation.
     */
    private AnimationParams params;

    /**
     * Only the public no-argument constructor calls this, passing the 400 ms default.
     */
    private ViewAnimator(int duration) {
        this.duration = duration;
    }

    /**
     * Replaces any earlier translation settings outright. With setXY true, translate(100, 50,
     * Animation.ABSOLUTE, true) moves the view from an offset of (100, 50) back to its layout
     * position; with setXY false the same values move it from (0, 0) out to (100, 50), in fromType
     * units.
     */
    @Deprecated
    public ViewAnimator translate(float value, float to, int fromType, boolean setXY) {
        // setXY: translate from the given offset back to zero, otherwise from zero to the given offset
        int fromXType = setXY ? fromType : Animation.ABSOLUTE;
        int fromYType = setXY ? fromType : Animation.ABSOLUTE;
        int toXType = setXY ? Animation.ABSOLUTE : fromType;
        int toYType = setXY ? Animation.ABSOLUTE : fromType;
        float fromXValue = setXY ? value : 0;
        float fromYValue = setXY ? to : 0;
        float toXValue = setXY ? 0 : value;
        float toYValue = setXY ? 0 : to;
        params = new AnimationParams(
                fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        return this;
    }

    public ViewAnimator setAnimation(Animation animation) {
        customAnimation = animation;
        return this;
    }

    /**
     * Sets only the start point, both axes in fromType units, and leaves the end point as it was.
     * On a fresh AnimationParams the end values are 0 with type 0 (Animation.ABSOLUTE), so
     * translateFrom(0, 200, Animation.ABSOLUTE) alone slides the view from 200 px below up to its
     * layout position.
     */
    public ViewAnimator translateFrom(float fromValue, float to, int fromType) {
        if (params == null) {
            params = new AnimationParams();
        }
        params.fromXType = fromType;
        params.fromXValue = fromValue;
        params.fromYType = fromType;
        params.fromYValue = to;
        return this;
    }

    /**
     * Sets the start point and makes all four axis types fromType, leaving the end values as they
     * were.
     */
    public ViewAnimator translateFromBoth(float fromX, float fromY, int fromType, int toType) {
        if (params == null) {
            params = new AnimationParams();
        }
        params.fromXType = fromType;
        params.toXType = fromType;
        params.toYType = fromType;
        params.fromXValue = fromX;
        params.fromYType = fromType;
        params.fromYValue = fromY;
        return this;
    }

    /**
     * Sets the end point: the first value becomes the X target and from becomes the Y target, both
     * in toType units; the start point is left as it was.
     */
    public ViewAnimator translateTo(float to, float from, int toType, int fromType) {
        if (params == null) {
            params = new AnimationParams();
        }
        params.toXType = toType;
        params.toXValue = to;
        params.toYType = toType;
        params.toYValue = from;
        return this;
    }

    /**
     * Sets the end point on both axes in the given unit type, with the same effect as translateTo.
     */
    public ViewAnimator translateToOffset(float xOffset, float yOffset, int fromType) {
        if (params == null) {
            params = new AnimationParams();
        }
        params.toXType = fromType;
        params.toXValue = xOffset;
        params.toYType = fromType;
        params.toYValue = yOffset;
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Scales from full size to x and y. The four-argument ScaleAnimation pivots at the view's
     * top-left corner, so scaleTo(0.5f, 0.5f) shrinks the view toward that corner.
     */
    public ViewAnimator scaleTo(float x, float y) {
        scaleAnimation = new ScaleAnimation(1, x, 1, y);
        return this;
    }

    /**
     * Pivots at the view's centre (half its own width and height), so the view grows or shrinks in
     * place.
     */
    public ViewAnimator scaleWithPivot(float horFrom, float horTo, float vertFrom, float vertTo) {
        scaleAnimation = new ScaleAnimation(horFrom, horTo, vertFrom, vertTo,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        return this;
    }

    public ViewAnimator fade(float from, float to) {
        this.alphaAnimation = new AlphaAnimation(from, to);
        return this;
    }

    public ViewAnimator setInstant(boolean instant) {
        this.instant = instant;
        return this;
    }

    public ViewAnimator setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public ViewAnimator setStartAction(Runnable startAction) {
        this.startAction = startAction;
        return this;
    }

    public ViewAnimator setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public ViewAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator setAnimationResource(int animationResource) {
        this.animationResId = animationResource;
        return this;
    }

    public ViewAnimator setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public ViewAnimator() {
        this(AnimationDefaults.DEFAULT_DURATION);
    }

    /**
     * With no views given, it returns at once and runs neither the animation nor the callbacks.
     */
    public ViewAnimator play(View... v) {
        if (v == null || v.length == 0) {
            return this;
        }

        if (animate) {
            Animation translateAnimation = null;
            // The resource animation replaces every other configured part; the Context for loading
            // it comes from the first view.
            if (animationResId != 0) {
                translateAnimation = AnimationUtils.loadAnimation(v[0].getContext(), animationResId);
            } else {
                // Parts are added in a fixed order: scale, translation, fade, custom. The
                // translation is a new TranslateAnimation built from params on each play.
                translateAnimation = new AnimationSet(false);
                if (scaleAnimation != null) {
                    ((AnimationSet) translateAnimation).addAnimation(scaleAnimation);
                }
                if (params != null) {
                    ((AnimationSet) translateAnimation).addAnimation(params.toTranslateAnimation());
                }
                if (alphaAnimation != null) {
                    ((AnimationSet) translateAnimation).addAnimation(alphaAnimation);
                }

                if (customAnimation != null) {
                    ((AnimationSet) translateAnimation).addAnimation(customAnimation);
                }
            }


            // The default is stored back into the field, so later plays on this builder keep
            // accelerate-decelerate until setInterpolator is called.
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }

            translateAnimation.setInterpolator(interpolator);
            translateAnimation.setDuration(duration);
            translateAnimation.setFillAfter(fillAfter);

            // Each play call creates one listener. The same Animation object is started on every
            // view, and the flags limit startAction and endAction to one run each for this call.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                boolean startCalled, endCalled;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (startAction != null && !startCalled) {
                        startCalled = true;
                        startAction.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (endAction != null && !endCalled) {
                        endCalled = true;
                        endAction.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Every view receives this one instance, so all of them share the timing, offset and
            // listener.
            translateAnimation.setStartOffset(startOffset);
            for (View view : v) {
                if (view != null) {
                    view.startAnimation(translateAnimation);
                }
            }
        } else {
            if (startAction != null) {
                startAction.run();
            }
            if (endAction != null) {
                endAction.run();
            }
        }
        return this;
    }

    /**
     * Durations in milliseconds, the unit Animation.setDuration takes.
     */
    public static class AnimationDefaults {
        public static final int LONG_DURATION = 1000;
        public static final int DEFAULT_DURATION = 400;
        public static final int DEFAULT_TIMEOUT = 400;
    }

    public interface AnimationCallback {
        void onComplete(ViewAnimator animator);
    }

    /**
     * Inner holder for the eight TranslateAnimation arguments. Its fields default to 0, which
     * means Animation.ABSOLUTE as a type and no offset as a value.
     */
    private class AnimationParams {
        float fromXValue, fromYValue;
        float toXValue, toYValue;
        int fromXType, fromYType;
        int toXType, toYType;

        AnimationParams() {

        }

        AnimationParams(int fromXType, float fromXValue, int toXType, float toXValue,
                        int fromYType, float fromYValue, int toYType, float toYValue) {
            this.fromXType = fromXType;
            this.fromXValue = fromXValue;
            this.toXType = toXType;
            this.toXValue = toXValue;
            this.fromYType = fromYType;
            this.fromYValue = fromYValue;
            this.toYType = toYType;
            this.toYValue = toYValue;
        }

        /**
         * Each call builds a new TranslateAnimation from the fields' current values.
         */
        TranslateAnimation toTranslateAnimation() {
            return new TranslateAnimation(fromXType, fromXValue, toXType,
                    toXValue, fromYType, fromYValue, toYType, toYValue);
        }
    }

}

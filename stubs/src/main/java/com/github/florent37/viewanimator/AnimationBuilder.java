// Stand-in for ViewAnimator's AnimationBuilder (the view-animation library, which is not to be had here).
// One step of a ViewAnimator chain, configured by chained calls, on android.animation animators.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a chain: the animations added here play together. Property calls (alpha, rotation,
 * fade in) apply to the views most recently named; a duration, repeat count or repeat mode call
 * applies to the step's animations added since the last call of that kind (the others keep
 * Android's defaults: 300 ms, no repeat, restart).
 */
public class AnimationBuilder {

    private final ViewAnimator chain;
    private View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    // Index of the first animation that the next duration, repeat count or repeat mode call applies to.
    private int durationFrom;
    private int repeatCountFrom;
    private int repeatModeFrom;

    AnimationBuilder(ViewAnimator chain, View... views) {
        this.chain = chain;
        this.views = views;
    }

    /**
     * Adds views to this step; the following property calls apply to them.
     */
    public AnimationBuilder andAnimate(View... views) {
        this.views = views;
        return this;
    }

    /**
     * Ends this step and begins the next one, for these views, once this one is over.
     */
    public AnimationBuilder thenAnimate(View... views) {
        return chain.addStep(views);
    }

    /**
     * Alpha through these values.
     */
    public AnimationBuilder alpha(float... values) {
        return animate(View.ALPHA, values);
    }

    /**
     * Rotation through these values, in degrees.
     */
    public AnimationBuilder rotation(float... values) {
        return animate(View.ROTATION, values);
    }

    /**
     * Fades in: alpha from 0 to 1.
     */
    public AnimationBuilder fadeIn() {
        return animate(View.ALPHA, 0f, 1f);
    }

    /**
     * Duration in milliseconds.
     */
    public AnimationBuilder duration(long duration) {
        for (int i = durationFrom; i < animators.size(); i++) {
            animators.get(i).setDuration(duration);
        }
        durationFrom = animators.size();
        return this;
    }

    /**
     * Times to run again after the first, or -1 for ever.
     */
    public AnimationBuilder repeatCount(int repeatCount) {
        for (int i = repeatCountFrom; i < animators.size(); i++) {
            animators.get(i).setRepeatCount(repeatCount);
        }
        repeatCountFrom = animators.size();
        return this;
    }

    /**
     * ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2).
     */
    public AnimationBuilder repeatMode(int repeatMode) {
        for (int i = repeatModeFrom; i < animators.size(); i++) {
            animators.get(i).setRepeatMode(repeatMode);
        }
        repeatModeFrom = animators.size();
        return this;
    }

    /**
     * Sets the chain's stop listener.
     */
    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        chain.setStopListener(stopListener);
        return this;
    }

    /**
     * Starts the whole chain.
     */
    public ViewAnimator start() {
        return chain.start();
    }

    private AnimationBuilder animate(Property<View, Float> property, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, property, values));
        }
        return this;
    }

    Animator build() {
        AnimatorSet step = new AnimatorSet();
        step.playTogether(new ArrayList<Animator>(animators));
        return step;
    }
}

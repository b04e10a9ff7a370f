// Stand-in for the outside view-animation library the app calls under the obfuscated name b_2, which is not
// to be had here. One step of a c_2 chain, configured by chained calls, on android.animation animators.
package com.a.a.a;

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
public class b_2 {

    /**
     * Called when the chain ends or is cancelled.
     */
    public interface b_3 {
        void onStop();
    }

    private final c_2 chain;
    private View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    // Index of the first animation that the next duration, repeat count or repeat mode call applies to.
    private int durationFrom;
    private int repeatCountFrom;
    private int repeatModeFrom;

    b_2(c_2 chain, View... views) {
        this.chain = chain;
        this.views = views;
    }

    /**
     * Adds views to this step; the following property calls apply to them.
     */
    public b_2 a(View... views) {
        this.views = views;
        return this;
    }

    /**
     * Ends this step and begins the next one, for these views, once this one is over.
     */
    public b_2 b(View... views) {
        return chain.addStep(views);
    }

    /**
     * Alpha through these values.
     */
    public b_2 b(float... values) {
        return animate(View.ALPHA, values);
    }

    /**
     * Rotation through these values, in degrees.
     */
    public b_2 e(float... values) {
        return animate(View.ROTATION, values);
    }

    /**
     * Fades in: alpha from 0 to 1.
     */
    public b_2 f() {
        return animate(View.ALPHA, 0f, 1f);
    }

    /**
     * Duration in milliseconds.
     */
    public b_2 a(long duration) {
        for (int i = durationFrom; i < animators.size(); i++) {
            animators.get(i).setDuration(duration);
        }
        durationFrom = animators.size();
        return this;
    }

    /**
     * Times to run again after the first, or -1 for ever.
     */
    public b_2 a(int repeatCount) {
        for (int i = repeatCountFrom; i < animators.size(); i++) {
            animators.get(i).setRepeatCount(repeatCount);
        }
        repeatCountFrom = animators.size();
        return this;
    }

    /**
     * ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2).
     */
    public b_2 b(int repeatMode) {
        for (int i = repeatModeFrom; i < animators.size(); i++) {
            animators.get(i).setRepeatMode(repeatMode);
        }
        repeatModeFrom = animators.size();
        return this;
    }

    /**
     * Sets the chain's stop listener.
     */
    public b_2 a(b_3 stopListener) {
        chain.setStopListener(stopListener);
        return this;
    }

    /**
     * Starts the whole chain.
     */
    public c_2 c() {
        return chain.start();
    }

    private b_2 animate(Property<View, Float> property, float... values) {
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

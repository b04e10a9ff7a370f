// Stand-in for the outside view-animation library the app calls under the obfuscated name b_2, which is not
// to be had here. One step of a c_2 chain, configured by chained calls, on android.animation animators.
package com.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a chain: the animations added here play together. Property calls (alpha, rotation,
 * fade in) apply to the views most recently named; duration and repeat settings apply to the whole
 * step.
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
    // Android's own default duration.
    private long duration = 300L;
    private int repeatCount = 0;
    private int repeatMode = ValueAnimator.RESTART;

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
     * Duration of this step in milliseconds.
     */
    public b_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Times this step's animations run again after the first, or -1 for ever.
     */
    public b_2 a(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2).
     */
    public b_2 b(int repeatMode) {
        this.repeatMode = repeatMode;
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
        for (ObjectAnimator animator : animators) {
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(repeatMode);
        }
        step.playTogether(new ArrayList<Animator>(animators));
        return step;
    }
}

// Stand-in for ViewAnimator (the view-animation library, which is not to be had here). Starts a chain of
// view animations (see AnimationBuilder) and cancels it, on android.animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of animation steps run one after another. {@link #animate(View...)} begins the chain with its
 * first step; the chain's {@code start()} starts it and returns this object, whose {@link #cancel()} cancels it.
 */
public class ViewAnimator {
    private final List<AnimationBuilder> steps = new ArrayList<>();
    private AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    private ViewAnimator() {
    }

    /**
     * Begins a new chain whose first step animates these views.
     */
    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addStep(views);
    }

    AnimationBuilder addStep(View... views) {
        AnimationBuilder step = new AnimationBuilder(this, views);
        steps.add(step);
        return step;
    }

    void setStopListener(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
    }

    ViewAnimator start() {
        List<Animator> parts = new ArrayList<>();
        for (AnimationBuilder step : steps) {
            parts.add(step.build());
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(parts);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the last step ends and also when the chain is cancelled.
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    /**
     * Cancels the chain where it is.
     */
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}

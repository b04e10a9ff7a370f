// Stand-in for the outside view-animation library the app calls under the obfuscated name c_2, which is not
// to be had here. Starts a chain of view animations (see b_2) and cancels it, on android.animation.
package com.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of animation steps run one after another. {@link #a(View...)} begins the chain with its
 * first step; the chain's {@code c()} starts it and returns this object, whose {@link #c()} cancels it.
 */
public class c_2 {
    private final List<b_2> steps = new ArrayList<>();
    private b_2.b_3 stopListener;
    private AnimatorSet animatorSet;

    private c_2() {
    }

    /**
     * Begins a new chain whose first step animates these views.
     */
    public static b_2 a(View... views) {
        return new c_2().addStep(views);
    }

    b_2 addStep(View... views) {
        b_2 step = new b_2(this, views);
        steps.add(step);
        return step;
    }

    void setStopListener(b_2.b_3 stopListener) {
        this.stopListener = stopListener;
    }

    c_2 start() {
        List<Animator> parts = new ArrayList<>();
        for (b_2 step : steps) {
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
    public void c() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}

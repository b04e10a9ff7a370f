// Stand-in for the pulse animation helper the app imports from an outside library, which is not to be
// had here. Scales the given views between the given values with an android.animation.ValueAnimator.
package com.animation.view.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Pulses views by scaling them. Configure with the setters, then {@link #start()}. When the pulse
 * ends or is cancelled the views go back to their own size and the end listener runs.
 */
public class PulseAnimator {
    private final View[] views;
    private final ValueAnimator animator = new ValueAnimator();
    private Runnable onStart;
    private Runnable onEnd;

    private PulseAnimator(View... views) {
        this.views = views;
    }

    public static PulseAnimator create(View... views) {
        return new PulseAnimator(views);
    }

    /**
     * The scale values passed through, in order (1 is the view's own size).
     */
    public PulseAnimator setValues(float... values) {
        animator.setFloatValues(values);
        return this;
    }

    /**
     * @param repeatCount times to run again after the first, or ValueAnimator.INFINITE (-1)
     */
    public PulseAnimator setRepeatCount(int repeatCount) {
        animator.setRepeatCount(repeatCount);
        return this;
    }

    /**
     * @param repeatMode ValueAnimator.RESTART or ValueAnimator.REVERSE
     */
    public PulseAnimator setRepeatMode(int repeatMode) {
        animator.setRepeatMode(repeatMode);
        return this;
    }

    public PulseAnimator setOnStartListener(Runnable onStart) {
        this.onStart = onStart;
        return this;
    }

    public PulseAnimator setOnEndListener(Runnable onEnd) {
        this.onEnd = onEnd;
        return this;
    }

    /**
     * @param duration milliseconds of one pass through the values
     */
    public PulseAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public PulseAnimator start() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                for (View view : views) {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (View view : views) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
        return this;
    }

    /**
     * Stops the pulse; the end listener runs.
     */
    public void cancel() {
        animator.cancel();
    }
}

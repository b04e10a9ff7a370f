/*
 * Shows an integer counting from one value to another. A single ValueAnimator is built once in the
 * constructor, and on each frame it writes its int through formatWhole into the text.
 * animateBetween starts a run, and setDuration and setInterpolator tune the shared animator, whose
 * duration defaults to 1000 ms. The start and end callbacks keep the running flag and pass the
 * current value to an optional listener.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;

public class CountAnimationTextView extends TextView {

    private AnimationListener listener;
    /**
     * True between the animator's start and end callbacks; animateBetween reads it to finish a run
     * in progress before reusing the animator.
     */
    private boolean running = false;
    private ValueAnimator animator;
    private DecimalFormat formatter;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator() {
        animator = new ValueAnimator();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With no formatter, the Integer produced by setIntValues becomes plain digits,
                // e.g. 42 gives "42".
                String result = formatter == null ? String.valueOf(valueAnimator.getAnimatedValue()) : formatter.format(valueAnimator.getAnimatedValue());
                CountAnimationTextView.super.setText(formatWhole(result));
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                running = true;
                if (listener == null) return;
                listener.onStart(CountAnimationTextView.this.animator.getAnimatedValue());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                running = false;
                if (listener == null) return;
                listener.onEnd(CountAnimationTextView.this.animator.getAnimatedValue());
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.setDuration(1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops frame updates so the shared animator no longer writes text into a view that
            // has left the window.
            animator.cancel();
        }
    }

    /**
     * Passes the text through Integer.parseInt and %d. Text that is not a plain integer, such as
     * "12.5" or "", logs the exception and is returned unchanged.
     */
    private String formatWhole(String s) {
        try {
            return String.format("%d", Integer.parseInt(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public void animateBetween(int firstValue, int secondValue) {
        if (running) {
            // end() jumps to the old target value and fires onAnimationEnd, so a listener sees the
            // old run finish before the new one starts.
            animator.end();
        }

        animator.setIntValues(firstValue, secondValue);
        animator.start();
    }

    public CountAnimationTextView setDuration(long durationTime) {
        animator.setDuration(durationTime);
        return this;
    }

    public CountAnimationTextView setInterpolator(@NonNull TimeInterpolator timeInterpolator) {
        animator.setInterpolator(timeInterpolator);
        return this;
    }

    public interface AnimationListener {
        void onStart(Object value);

        void onEnd(Object value);
    }
}

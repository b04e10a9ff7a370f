// Stand-in for ViewAnimator's AnimationListener (the view-animation library, which is not to be had here).
package com.github.florent37.viewanimator;

public class AnimationListener {

    /**
     * Called when the chain ends or is cancelled.
     */
    public interface Stop {
        void onStop();
    }
}

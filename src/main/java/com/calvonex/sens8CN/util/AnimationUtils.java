package com.calvonex.sens8CN.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades the player controls in and out. A shown view is VISIBLE, a hidden one INVISIBLE; the
 * visibility is set at once, so a second tap during the fade already sees the new state.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    public static void showAndHiddenAnimation(View view, AnimationState state, long duration) {
        AlphaAnimation animation;
        if (state == AnimationState.STATE_SHOW) {
            animation = new AlphaAnimation(0f, 1f);
            view.setVisibility(View.VISIBLE);
        } else {
            animation = new AlphaAnimation(1f, 0f);
            view.setVisibility(View.INVISIBLE);
        }
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}

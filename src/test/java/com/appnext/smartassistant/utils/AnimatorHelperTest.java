/*
 * Checks under Robolectric that AnimatorHelper.createAlphaAnimations hands back an animator that
 * has not started, keeps the given duration and start delay, and leaves the view at the last alpha
 * value once ended.
 */
package com.appnext.smartassistant.utils;

import static org.junit.Assert.*;

import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatorHelperTest {

    /** A builder gives an unstarted animator of the view with the given values. */
    @Test
    public void alphaAnimatorOfTheGivenValues() {
        View view = new View(RuntimeEnvironment.getApplication());
        ObjectAnimator animator = AnimatorHelper.createAlphaAnimations(view, 300, 50, 0.2f, 0.9f);
        assertFalse(animator.isStarted());
        assertEquals(300, animator.getDuration());
        assertEquals(50, animator.getStartDelay());
        // Ending the animator jumps it straight to its last value, 0.9, so the alpha check needs
        // no wait for the 300 ms run.
        animator.end();
        assertEquals(0.9f, view.getAlpha(), 0.001f);
    }
}

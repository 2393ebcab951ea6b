/*
 * Builds property animations (ObjectAnimator, AnimatorSet) and older view Animations
 * (AlphaAnimation, ScaleAnimation) for translation, scale, alpha and rotation. The create*, resize
 * and pulse methods return animators without starting them, so callers can chain or start them
 * later. The fade*, move* and changeViewAlpha methods start work immediately. Several fade methods
 * put the view on a hardware layer for the run and drop it to LAYER_TYPE_NONE when the animation
 * ends. folderAnimation chains ViewPropertyAnimator steps through listeners, calling the other
 * helpers in its last step.
 */
package com.appnext.smartassistant.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimatorHelper{

    /**
     * Each child swings between its two values forever (scaleX 1.0 to 0.92, rotation 0 to -7.5
     * degrees), reversing every pass, so the set only stops when cancelled.
     */
    private static AnimatorSet createLeftTiltAnimator(View v) {
        AnimatorSet leftTiltAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimationLeft = new ObjectAnimator();
        ObjectAnimator rotationAnimationLeft = new ObjectAnimator();
        scaleXAnimationLeft.setPropertyName("scaleX");
        scaleXAnimationLeft.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimationLeft.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimationLeft.setFloatValues(1.0f, 0.92f);
        scaleXAnimationLeft.setTarget(v);

        rotationAnimationLeft.setPropertyName("rotation");
        rotationAnimationLeft.setRepeatMode(ObjectAnimator.REVERSE);
        rotationAnimationLeft.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimationLeft.setFloatValues(0.0f, -7.5f);
        rotationAnimationLeft.setTarget(v);
        leftTiltAnimatorSet.playTogether(scaleXAnimationLeft, rotationAnimationLeft);
        // Duration set on the AnimatorSet overrides the children's own, so each leg of the
        // back-and-forth lasts 400 ms.
        leftTiltAnimatorSet.setDuration(400);
        return leftTiltAnimatorSet;
    }


    /**
     * Only writes resting values (no rotation, scale 1, no layer); an animator still running keeps
     * overwriting them, so cancel it before calling this.
     */
    public static void stopWobble(View v) {
        v.setLayerType(View.LAYER_TYPE_NONE, null);
        v.setRotation(0);
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
    }

    /**
     * Applies the same from/to scale to both axes, so scaling stays uniform; delay and duration
     * set on the set apply to all four children.
     */
    public static AnimatorSet createTranslationAndScaleAnimations(final View view,
                                                            final long duration, final long startDelay,
                                                            final float fromX,
                                                            final float toX, final float fromY,
                                                            final float toY, final float fromScale,
                                                            final float toScale) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", new float[]{fromX, toX});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", new float[]{fromY, toY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX", new float[]{fromScale, toScale});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY", new float[]{fromScale, toScale});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(translateX, translateY, scaleX, scaleY);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);

        return animSetXY;
    }

    /**
     * Each animator gets a single value, so ObjectAnimator reads the view's current property at
     * start and animates from wherever the view is to the target.
     */
    public static AnimatorSet createTranslationTargetAndScaleTargetAnimations(final View view,
                                                                  final long duration, final long startDelay,
                                                                  final float toX,
                                                                  final float toY,
                                                                  final float toScale) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", new float[]{toX});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", new float[]{toY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX", new float[]{toScale});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY", new float[]{toScale});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(translateX, translateY, scaleX, scaleY);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);

        return animSetXY;
    }

    /**
     * Returned unstarted, unlike changeViewAlpha, and it changes the real alpha property of the
     * View.
     */
    public static ObjectAnimator createAlphaAnimations(final View view,
            final long duration, final long startDelay,
            final float fromAlpha, final float toAlpha) {
        ObjectAnimator alphaObject = ObjectAnimator.ofFloat(view, "alpha",
                new float[] {fromAlpha, toAlpha});
        alphaObject.setDuration(duration);
        alphaObject.setStartDelay(startDelay);

        return alphaObject;
    }

    /**
     * An AlphaAnimation changes only how the view is drawn, not its alpha property; fillAfter
     * keeps the final transparency on screen after the animation ends.
     */
    public static void changeViewAlpha(View view, long duration, float from, float to) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Same as the overload above; a null listener is simply not attached.
     */
    public static void changeViewAlpha(View view, long duration, float from, float to,
                                       Animation.AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        if (animationListener != null) {
            alphaAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(alphaAnimation);
    }
    /**
     * Even positions swing -2 to 2 and odd ones 2 to -2, so neighbours move in opposite phase;
     * position 3 gives 3 % 2 = 1 and 2 to -2, and a negative odd position such as -3 gives -1,
     * which also takes the odd branch.
     */
    private static void setWobbleAnimationDirection(ObjectAnimator animator,
                                                    int positionInGrid) {

        if ((positionInGrid % 2) == 0) {

            animator.setFloatValues(-2.0f, 2.0f);
        } else {

            animator.setFloatValues(2.0f, -2.0f);
        }
    }

    /**
     * Uses the View Property constants instead of property-name strings; otherwise it matches the
     * translation part of createTranslationAndScaleAnimations.
     */
    public static AnimatorSet createTranslationAnimations(final View view,
            final long duration, final long startDelay, final float fromX,
            final float toX, final float fromY, final float toY) {

        ObjectAnimator translateX = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_X, new float[] {fromX, toX});

        ObjectAnimator translateY = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_Y, new float[] {fromY, toY});


        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(translateX, translateY);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);
        return animSetXY;
    }
    /**
     * Adds an alpha fade to the same translation pair, and all three run under the shared duration
     * and delay.
     */
    public static AnimatorSet createTranslationAndAlphaAnimations(final View view,
                                                                  final long duration, final long startDelay,
                                                                  final float fromAlpha,final float toAlpha,
                                                                  final float fromX,
                                                                  final float toX, final float fromY,
                                                                  final float toY) {

        ObjectAnimator translateX = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_X, new float[] {fromX, toX});

        ObjectAnimator translateY = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_Y, new float[] {fromY, toY});

        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(view,View.ALPHA,new float[]{fromAlpha,toAlpha});

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(translateX, translateY,fadeAnimation);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);
        return animSetXY;
    }
    /**
     * With one value the rotation starts from the view's current angle; with several, the values
     * become evenly spaced keyframes over the duration.
     */
    public static ObjectAnimator createRotationAnimations(final View view,
            final long duration, final long startDelay, final float... degrees) {
        ObjectAnimator rotateAnimation = ObjectAnimator
                .ofFloat(view, View.ROTATION, degrees);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setStartDelay(startDelay);

        return rotateAnimation;
    }

    /**
     * The same scales array drives both axes, so (0.5f, 1f) grows X and Y from half to full size,
     * while alpha goes from its current value to toAlpha.
     */
    public static AnimatorSet createScaleAndAlphaAnimations(final View view,
            final long duration, final long startDelay, final float toAlpha,
            final float... scales) {
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view,
                View.SCALE_X, scales);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, scales);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA,
                new float[] { toAlpha });
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(scaleXAnimation, scaleYAnimation, alphaAnimation);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);

        return animSetXY;
    }
    public static AnimatorSet createScaleYAnimationsWithPivot(final View view,
                                                      final long duration, final long startDelay,
                                                              float smallPivotChange,final float... scales) {
        // pivotY is set once, when the animator is built, and stays on the view afterwards. With
        // height 200, a factor of 0.5 gives 100 (the centre) and 1.0 gives the bottom edge. A view
        // that has not been laid out yet reports height 0, so the pivot lands at the top.
        int height = view.getHeight();
        view.setPivotY(height*smallPivotChange);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, scales);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleYAnimation);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);

        return animSetXY;
    }

    /**
     * Keeps whatever pivot the view already has, which is its centre unless something has set it.
     */
    public static AnimatorSet createScaleYAnimations(final View view,
                                                              final long duration, final long startDelay,
                                                              final float... scales) {
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, scales);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleYAnimation);
        animSetXY.setDuration(duration);
        animSetXY.setStartDelay(startDelay);

        return animSetXY;
    }

    /**
     * No start delay; the interpolator set on the AnimatorSet is handed to both scale children.
     */
    public static AnimatorSet resizeAnimation(View view, float fromValue, float toValue, long duration) {

        ObjectAnimator animationX = ObjectAnimator.ofFloat(view,"scaleX", fromValue, toValue);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(view,"scaleY", fromValue, toValue);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animationX, animationY);
        animSetXY.setDuration(duration);
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());

        return animSetXY;
    }

    /**
     * Both pivots are relative to the view, so scaling grows from the horizontal centre of the
     * bottom edge toward full size. A null Float throws on unboxing.
     */
    public static void scaleIconInFolderAnimation(View v, Float fromX, Float fromY, int duration_ms) {

        ScaleAnimation scaleAnimation =  new ScaleAnimation(fromX,1f,fromY,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1.0f);
        scaleAnimation.setDuration(duration_ms);

        v.startAnimation(scaleAnimation);
    }

    /**
     * X and Y are both driven from 1.6 to 1.3 and back forever, linearly, each leg taking 800 ms;
     * the caller must cancel the returned set to stop the pulse.
     */
    public static AnimatorSet pulseSmallCircle(View imageSmallCircle){
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(imageSmallCircle,View.SCALE_X,new float[]{1.6f,1.3f});
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(imageSmallCircle,View.SCALE_Y,new float[]{1.6f,1.3f});
        scaleUp.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.playTogether(scaleUp, scaleDown);
        animSetXY.setDuration(800);

        return  animSetXY;
    }
    /**
     * Sequence: after a 500 ms delay the circle and title rise 200 px; when the title's rise ends
     * both drop back to 0; when that return ends, both fade out over 1400 ms and the header and
     * content fades begin after a 1400 ms delay.
     */
    public static void folderAnimation(final TextView titleEditText, final ImageView bigCircleFolder,
                                       final View recyclerStickyHeader, final View folderContent){

        bigCircleFolder.animate().translationY(-200).setDuration(500).setStartDelay(500);
        titleEditText.animate().translationY(-200).setDuration(550).setStartDelay(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                titleEditText.animate().alpha(1);
                bigCircleFolder.animate().alpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                bigCircleFolder.animate().translationY(0).setDuration(500);
                // setListener on the title's ViewPropertyAnimator replaces the outer listener, so
                // this inner listener receives the end of the return movement.
                titleEditText.animate().translationY(0).setDuration(550).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // These fades are view Animations with fillAfter, so both views look
                        // transparent but their alpha property stays at whatever the earlier
                        // alpha(1) left.
                        AnimatorHelper.changeViewAlpha(bigCircleFolder,1400,1.0f,0.0f);
                        AnimatorHelper.changeViewAlpha(titleEditText,1400,1.0f,0.0f);

                        // The 1400 ms start delay makes these 200 ms fades begin as the 1400 ms
                        // fade-outs above finish: the header rises from 0.4 to full opacity and
                        // the folder content vanishes.
                        Animator bringPageAnimation =AnimatorHelper.createAlphaAnimations(recyclerStickyHeader,200,1400,0.4f,1.0f);
                        bringPageAnimation.start();
                        Animator folderContentAnimation = AnimatorHelper.createAlphaAnimations(folderContent,200,1400,1.0f,0.0f);
                        folderContentAnimation.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Scales from 0 to 1 with no listener, so the default listener below resets the layer.
     */
    public static void fadeAndScaleInAnimation(final View v, int offset, int duration){
        fadeAndScaleInAnimation(v, offset, duration, 0, 1, null);
    }

    public static void fadeAndScaleInAnimation(final View v, int offset, int duration, float startScale, float endScale, Animator.AnimatorListener listener){
        // The hardware layer is dropped only by the default listener; when a listener is passed,
        // it must reset the layer type itself or the view stays on a hardware layer.
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        AnimatorSet animatorSet = new AnimatorSet();
        Animator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0, 1});
        Animator scaleXAnim = ObjectAnimator.ofFloat(v, View.SCALE_X, new float[]{startScale, endScale});
        Animator scaleYAnim = ObjectAnimator.ofFloat(v, View.SCALE_Y, new float[]{startScale, endScale});
        animatorSet.playTogether(alphaAnim, scaleXAnim,scaleYAnim);
        animatorSet.setStartDelay(offset);
        animatorSet.setDuration(duration);
        if(listener != null) {
            animatorSet.addListener(listener);
        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }

    /**
     * No duration is set on the set, so each child keeps its own. For 600 ms, alpha runs 0 to 1
     * over 500 ms (600 - 600/6), scale overshoots 0 to 1.1 in 0-300 ms and settles 1.1 to 1 in
     * 300-600 ms. Integer division means 601 gives alpha 501 ms and halves of 300.
     */
    public static void fadeAndScaleInJumpAnimation(final View v, int duration, Animator.AnimatorListener listener){
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        AnimatorSet animatorSet = new AnimatorSet();
        Animator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(duration-(duration/6));
        Animator scaleXAnim = ObjectAnimator.ofFloat(v, View.SCALE_X, 0, 1.1f).setDuration(duration/2);
        Animator scaleYAnim = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0, 1.1f).setDuration(duration/2);
        // The start delay of duration/2 makes this settle step follow the overshoot, even though
        // playTogether starts every child together.
        Animator scaleXAnim2 = ObjectAnimator.ofFloat(v, View.SCALE_X, 1.1f, 1).setDuration(duration/2);
        scaleXAnim2.setStartDelay(duration/2);
        Animator scaleYAnim2 = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1.1f, 1).setDuration(duration/2);
        scaleYAnim2.setStartDelay(duration/2);
        animatorSet.playTogether(alphaAnim, scaleXAnim,scaleYAnim, scaleXAnim2,scaleYAnim2);
        if(listener != null) {
            animatorSet.addListener(listener);
        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }

    public static void fadeInAnimation(View v, int offset, int duration){
        fadeAnimation(v, offset, duration, 0, 1);
    }

    public static void fadeOutAnimation(View v, int offset, int duration){
        fadeAnimation(v, offset, duration, 1, 0);
    }

    /**
     * The layer is reset in onAnimationEnd, which Animator also calls after a cancel, so a
     * cancelled fade does not leave the hardware layer in place.
     */
    public static void fadeAnimation(final View v, int offset, int duration, float fromAlpha, float toAlpha){
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        AnimatorSet animatorSet = new AnimatorSet();
        Animator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{fromAlpha, toAlpha});
        animatorSet.play(alphaAnim);
        animatorSet.setStartDelay(offset);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * The int positions are widened to float translation values; the layer type is left untouched,
     * and a null listener is simply not attached.
     */
    public static void moveAnimation(View v, int offset, int duration, int fXPos, int tXPos, int fYPos, int tYPos, Animator.AnimatorListener listener){
        AnimatorSet animatorSet = new AnimatorSet();
        Animator moveXAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, new float[]{fXPos, tXPos});
        Animator moveYAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, new float[]{fYPos, tYPos});
        animatorSet.playTogether(moveXAnim,moveYAnim);
        animatorSet.setStartDelay(offset);
        animatorSet.setDuration(duration);
        if(listener!=null)
            animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * The view fades in while sliding from the given offset back to its resting position; an
     * origin of (0, 100) makes it rise 100 px.
     */
    public static void fadeInAndMoveInAnimation(View v, int offset, int duration, int moveOriginX, int moveOriginY, Animator.AnimatorListener listener){
        AnimatorSet animatorSet = new AnimatorSet();
        Animator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0, 1});
        Animator moveXAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, new float[]{moveOriginX, 0});
        Animator moveYAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, new float[]{moveOriginY, 0});
        animatorSet.playTogether(alphaAnim,moveXAnim,moveYAnim);
        animatorSet.setStartDelay(offset);
        animatorSet.setDuration(duration);
        if(listener!=null)
            animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Starts from translation 0 whatever the view's current offset is, so a view that is already
     * displaced first jumps back before sliding out.
     */
    public static void fadeOutAndMoveOutAnimation(View v, int offset, int duration, int moveToX, int moveToY, Animator.AnimatorListener listener){
        AnimatorSet animatorSet = new AnimatorSet();
        Animator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{1, 0});
        Animator moveXAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, new float[]{0, moveToX});
        Animator moveYAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, new float[]{0, moveToY});
        animatorSet.playTogether(alphaAnim,moveXAnim,moveYAnim);
        animatorSet.setStartDelay(offset);
        animatorSet.setDuration(duration);

        if(listener!=null)
            animatorSet.addListener(listener);
        animatorSet.start();
    }

}

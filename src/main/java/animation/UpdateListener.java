/*
 * Each animation frame copies the animator's current value into the indicator's phase and asks for
 * a redraw, so the drawing tracks the running animation.
 */
package animation;

import android.animation.ValueAnimator;

import app.jalnelor.ui.StepIndicatorView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Animator update. Mode 1 (StepIndicatorView): the animated value becomes the highlight phase and
 * the view redraws.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;

    public final Object target;

    public UpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        StepIndicatorView view = (StepIndicatorView) this.target;
        // The Float cast needs a float-valued animator such as ValueAnimator.ofFloat; any other
        // value type throws ClassCastException here.
        view.phase = ((Float) animation.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}

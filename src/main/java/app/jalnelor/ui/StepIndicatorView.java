/*
 * Custom View that draws four numbered circles on a line, labelled, and fills the circle whose
 * number matches the integer part of phase with the accent color. A linear animator from 0 to 4
 * starts when the view is attached, if system animations are on, and is cancelled when it is
 * detached.
 */
package app.jalnelor.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.UpdateListener;
import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Onboarding diagram of the four learning steps, with an animated highlight moving across them.
 */
public final class StepIndicatorView extends View {
    public final ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read in onDraw; the value's integer part picks the highlighted step.
     */
    public float phase;

    public StepIndicatorView(MainActivity activity) {
        super(activity);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 4f);
        // 6.4 seconds across four steps gives each step 1.6 seconds of highlight per loop.
        valueAnimator.setDuration(6_400L);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new UpdateListener(1, this));
        animator = valueAnimator;
        setContentDescription("How learning works: message, suggestion, thumbs-up, remembered example. "
                + "Thumbs-down tries another suggestion without learning.");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With animations turned off system-wide, the animator never starts and the view stays on
        // its initial phase.
        if (ValueAnimator.areAnimatorsEnabled()) animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling before super stops updates once the view has left the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        List<String> labels = CollectionsKt.listOf(new String[]{"Message", "Tag", "Approve", "Learn"});
        // For example, a width of 400 gives steps of 100 and circle centres at 50, 150, 250 and
        // 350.
        float step = getWidth() / 4.0f;
        float y = getHeight() * 0.38f;
        // The radius is a quarter of a step, capped at 22dp so that wide views keep small circles.
        float r = Math.min(step * 0.25f, 22 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(213, 230, 222));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        canvas.drawLine(step / 2, y, getWidth() - step / 2, y, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        int index = 0;
        for (String label : labels) {
            float x = step * (index + 0.5f);
            // Once phase reaches 4.0 at the end of a loop, no index matches and no circle is
            // highlighted.
            paint.setColor((int) phase == index ? NoteBackup.resolveAppearance(getContext()).accent
                    : Color.rgb(229, 241, 235));
            canvas.drawCircle(x, y, r, paint);
            paint.setColor((int) phase == index ? Color.WHITE : Color.rgb(73, 115, 98));
            // Shifting the baseline by 0.35 of the text size centres the digit vertically in the
            // circle.
            canvas.drawText(String.valueOf(index + 1), x, y + paint.getTextSize() * 0.35f, paint);
            paint.setColor(NoteBackup.resolveAppearance(getContext()).primaryText);
            canvas.drawText(label, x, y + r + paint.getTextSize() * 1.6f, paint);
            index++;
        }
    }
}

package app.jalnelor.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

/**
 * Flashes the row of the message that was jumped to (reminder, search, merge, forward): a
 * coloured foreground that fades out over 1.6 s, then is removed.
 */
public final class RowDecorator {
    public final String targetId;

    public final int color;

    public RowDecorator(String targetId, int color) {
        this.targetId = targetId;
        this.color = color;
    }

    public final void decorate(LinearLayout row, String messageId) {
        if (this.targetId == null || !this.targetId.equals(messageId)) {
            return;
        }
        row.setTag(messageId);
        ColorDrawable highlight = new ColorDrawable(this.color);
        row.setForeground(highlight);
        ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.setDuration(1600L);
        animator.addUpdateListener(new ForegroundFadeListener(row, messageId, highlight, animator));
        animator.start();
        row.postDelayed(new DeferredUiTask(row, highlight, 1), 1700L);
    }
}

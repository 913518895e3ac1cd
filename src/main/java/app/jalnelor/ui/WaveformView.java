/*
 * Custom view that draws 32 vertical rounded bars, centred top to bottom, whose heights follow the
 * samples list scaled to its largest value. Each setter stores its value and calls invalidate, so
 * onDraw reruns with the new samples, progress or live flag. Colour marks state: every bar is red
 * while live; otherwise bars left of progress use the app accent and the rest a grey-green.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;

public final class WaveformView extends View {
    public final Paint paint;
    public float progress;
    public boolean live;
    public List samples = EmptyList.INSTANCE;

    public WaveformView(MainActivity mainActivity) {
        super(mainActivity);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the round-capped lines.
        Paint $this$paint_u24lambda_u240 = new Paint(1);
        $this$paint_u24lambda_u240.setStrokeCap(Paint.Cap.ROUND);
        this.paint = $this$paint_u24lambda_u240;
    }

    public final List<Integer> getSamples() {
        return this.samples;
    }

    public final void setSamples(List<Integer> samples) {
        Intrinsics.checkNotNullParameter(samples, "value");
        this.samples = samples;
        invalidate();
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        // Progress outside 0..1 is clamped, so 1.5 draws as fully played.
        this.progress = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        invalidate();
    }

    public final boolean getLive() {
        return this.live;
    }

    public final void setLive(boolean live) {
        // The bars are redrawn in the new live colour.
        this.live = live;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        int bins = 32;
        float spacing = ((float) getWidth()) / ((float) bins);
        Paint $this$onDraw_u24lambda_u242 = this.paint;
        // A 320-pixel width gives 10-pixel slots and 4.2-pixel strokes; narrow views never go
        // below 2 pixels.
        $this$onDraw_u24lambda_u242.setStrokeWidth(RangesKt.coerceAtLeast(0.42f * spacing, 2.0f));
        Integer max = CollectionsKt.maxOrNull((Iterable<Integer>) this.samples);
        // The peak is at least 1, so all-zero samples do not divide by zero.
        int peak = max != null ? Math.max(max.intValue(), 1) : 1;
        for (int i = 0; i < bins; i++) {
            // Map each bar onto the matching sample, clamped to the last one
            int index = this.samples.isEmpty() ? 0 : (i * this.samples.size()) / bins;
            int safeIndex = Math.min(index, CollectionsKt.getLastIndex(this.samples));
            // No samples draws a flat 0.12 line; otherwise quiet samples still show at least 8%
            // height.
            float amplitude = this.samples.isEmpty() ? 0.12f : RangesKt.coerceAtLeast(((float) ((Number) this.samples.get(safeIndex)).intValue()) / ((float) peak), 0.08f);
            float barHeight = amplitude * ((float) getHeight()) * 0.7f;
            int color;
            if (this.live) {
                color = Color.rgb(220, 67, 80);
            } else if (((float) i) / ((float) bins) < this.progress) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                color = NoteBackup.resolveAppearance(context).accent;
            } else {
                color = Color.rgb(151, 177, 162);
            }
            this.paint.setColor(color);
            float x = (((float) i) + 0.5f) * spacing;
            canvas.drawLine(x, (((float) getHeight()) / 2.0f) - (barHeight / 2.0f), x, (((float) getHeight()) / 2.0f) + (barHeight / 2.0f), this.paint);
        }
    }
}

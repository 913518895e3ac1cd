/*
 * A voice message player row: a play button, then a column with the seek bar laid over the
 * waveform inside one frame, and a row with elapsed time and a speed label. User drags go through
 * SeekListener to the message callback, and taps on the speed label run the given speed action.
 * updateState redraws the controls from playback values passed in, and stores the duration that
 * SeekListener uses to turn progress into milliseconds. Selection mode disables the controls.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.backup.NoteBackup;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

public final class VoiceMessageView extends LinearLayout {

    public static final int DEFAULT_PROGRESS = 0;

    public final ImageButton playButton;
    public final WaveformView waveformView;
    public final SeekBar seekBar;
    public final TextView elapsedText;
    public final TextView speedText;
    public final ActionRunnable2 data;
    /**
     * Last duration given to updateState; SeekListener multiplies seek progress by it, so it stays
     * 0 until the first real update.
     */
    public int duration;
    /**
     * Also read by updateState, so the play button stays disabled after a redraw while selection
     * mode is on.
     */
    public boolean selectionMode;

    public VoiceMessageView(MainActivity activity, List waveform, ActionRunnable2 data,
                            MessageAction listener, MenuActionTask speedAction) {
        super(activity);
        Intrinsics.checkNotNullParameter(waveform, "waveform");
        this.data = data;
        this.playButton = new ImageButton(activity);
        WaveformView waveformView = new WaveformView(activity);
        waveformView.setSamples(waveform);
        this.waveformView = waveformView;
        this.seekBar = new SeekBar(activity);
        this.elapsedText = new TextView(activity);
        this.speedText = new TextView(activity);
        this.setOrientation(0);
        this.setGravity(16);
        this.setOnClickListener(new ButtonClickListener(this, 0));
        this.playButton.setBackground(null);
        this.playButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        this.playButton.setContentDescription("Play voice message");
        this.playButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.addView(this.playButton, new LayoutParams(dp(48), dp(48)));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(1);
        FrameLayout wave = new FrameLayout(activity);
        FrameLayout.LayoutParams waveParams = new FrameLayout.LayoutParams(-1, dp(32));
        waveParams.leftMargin = dp(8);
        waveParams.rightMargin = dp(8);
        wave.addView(this.waveformView, waveParams);
        // Progress runs from 0 to 1000, the scale that updateState and SeekListener both use.
        this.seekBar.setMax(1000);
        this.seekBar.setProgressTintList(ColorStateList.valueOf(0));
        this.seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(0));
        // Only the thumb gets the accent color; the progress tints are set to color value 0.
        this.seekBar.setThumbTintList(ColorStateList.valueOf(NoteBackup.resolveAppearance(activity).accent));
        this.seekBar.setPadding(dp(8), 0, dp(8), 0);
        this.seekBar.setContentDescription("Seek voice message");
        wave.addView(this.seekBar, new FrameLayout.LayoutParams(-1, dp(32)));
        this.seekBar.setOnSeekBarChangeListener(new SeekListener(this, listener));
        column.addView(wave);
        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(16);
        this.elapsedText.setTextSize(11.0F);
        this.elapsedText.setTextColor(NoteBackup.resolveAppearance(activity).primaryText);
        bottom.addView(this.elapsedText, new LayoutParams(0, -2, 1.0F));
        this.speedText.setTextSize(12.0F);
        this.speedText.setTextColor(NoteBackup.resolveAppearance(activity).accent);
        this.speedText.setGravity(17);
        this.speedText.setMinWidth(dp(44));
        this.speedText.setMinHeight(dp(32));
        this.speedText.setContentDescription("Change playback speed");
        this.speedText.setOnClickListener(new ActionClickListener(speedAction, 5));
        bottom.addView(this.speedText);
        column.addView(bottom);
        this.addView(column, new LayoutParams(0, -2, 1.0F));
        // Initial draw: play icon, label "0:00" and speed "1×".
        this.updateState(false, 0, 0, 1.0F, false);
    }

    /**
     * Truncates to whole seconds and pads seconds to two digits. Example: 125000 ms gives 125 s
     * and "2:05"; minutes are not wrapped into hours.
     */
    public static String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes + ":" + StringsKt.padStart(String.valueOf(seconds), 2, '0');
    }

    /**
     * The float product is truncated toward zero. Example: at density 2.625, dp(10) is 26.25,
     * which becomes 26.
     */
    public final int dp(int value) {
        return (int) ((float) value * this.getResources().getDisplayMetrics().density);
    }

    public final void updateState(boolean playing, int positionMs, int durationMs,
                                  float speed, boolean loading) {
        this.duration = durationMs;
        // The play button is enabled only when not loading and not in selection mode.
        boolean enabled = !loading && !this.selectionMode;
        this.playButton.setEnabled(enabled);
        String iconName = playing ? "pause" : "play";
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int iconColor = NoteBackup.resolveAppearance(context).primaryText;
        this.playButton.setImageDrawable(new IconDrawable(iconName, iconColor));
        this.playButton.setContentDescription(playing ? "Pause voice message" : "Play voice message");
        SeekBar seekBar = this.seekBar;
        // Progress is not overwritten while the bar is pressed, so playback updates do not pull
        // the thumb away from a drag.
        if (!seekBar.isPressed()) {
            // A duration of 0 gives progress 0 instead of dividing by zero. Example: 30000 ms of
            // 120000 gives 250; long math avoids int overflow.
            int progress = durationMs > 0 ? (int) ((long) positionMs * 1000L / (long) durationMs) : 0;
            seekBar.setProgress(progress);
        }

        float progressFraction = durationMs > 0 ? (float) positionMs / (float) durationMs : 0.0F;
        this.waveformView.setProgress(progressFraction);
        String timeLabel;
        // Loading takes priority. Otherwise a position above 0 shows "0:30 / 2:00" style text, and
        // position 0 shows only the total.
        if (loading) {
            timeLabel = "Loading…";
        } else if (positionMs > 0) {
            timeLabel = formatTime(positionMs) + " / " + formatTime(durationMs);
        } else {
            timeLabel = formatTime(durationMs);
        }

        this.elapsedText.setText(timeLabel);
        String speedLabel;
        // Exactly 1.0 shows "1". Other values drop a trailing ".0", so 2.0 shows "2" and 1.5 shows
        // "1.5", before "×" is appended.
        if (speed == 1.0F) {
            speedLabel = "1";
        } else {
            speedLabel = StringsKt.removeSuffix(String.valueOf(speed), ".0");
        }

        TextView speedText = this.speedText;
        speedText.setText(speedLabel + "×");
    }

    public final int getDuration() {
        return this.duration;
    }

    public final boolean getSelectionMode() {
        return this.selectionMode;
    }

    public final void setDuration(int value) {
        this.duration = value;
    }

    /**
     * Disables all three controls at once. Leaving selection mode re-enables the play button even
     * while loading, until the next updateState.
     */
    public final void setSelectionMode(boolean value) {
        this.selectionMode = value;
        this.playButton.setEnabled(!value);
        this.seekBar.setEnabled(!value);
        this.speedText.setEnabled(!value);
    }
}

/*
 * Relays user drags of a voice message seek bar to the waveform display and to a callback that
 * takes a millisecond position.
 */
package app.jalnelor.ui;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VoiceMessageView view;
    public final MessageAction listener;

    public SeekListener(VoiceMessageView view, MessageAction listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are forwarded, so progress set by updateState does not loop back.
        // Example: progress 250 of max 1000 with a duration of 80000 gives waveform 0.25 and a
        // seek to 20000 ms; long math keeps progress × duration from overflowing int.
        if (fromUser) {
            VoiceMessageView view = this.view;
            view.waveformView.setProgress((float) progress / 1000.0F);
            int duration = view.getDuration();
            Integer seekMs = (int) ((long) progress * (long) duration / 1000L);
            this.listener.invoke(seekMs);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

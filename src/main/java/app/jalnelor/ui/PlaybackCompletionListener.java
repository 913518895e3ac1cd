/*
 * Forwards every MediaPlayer completion to MainActivity.stopVoicePlayback, so that method runs
 * each time a clip plays to its end.
 */
package app.jalnelor.ui;

import android.media.MediaPlayer;

import dev.jalnelor.MainActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MainActivity activity;

    public PlaybackCompletionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.stopVoicePlayback();
    }
}

/*
 * Stops voice playback in MainActivity when the MediaPlayer reports an error; returning true marks
 * the error handled, so the player does not go on to call its completion listener.
 */
package app.jalnelor.ui;

import android.media.MediaPlayer;

import dev.jalnelor.MainActivity;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;

    public PlaybackErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        int unused = MainActivity.instanceCount;
        MainActivity mainActivity = this.activity;
        mainActivity.stopVoicePlayback();
        return true;
    }
}

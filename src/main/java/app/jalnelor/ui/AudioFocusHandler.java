/*
 * Pauses playback when the app loses audio focus. On a loss it pauses the activity's media player
 * unless a search is running, then asks the activity to restore pending rows. Focus gains change
 * nothing.
 */
package app.jalnelor.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;

import dev.jalnelor.MainActivity;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final MainActivity activity;

    public AudioFocusHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        int flagValue = MainActivity.FLAG_VALUE;
        // negative values mean the focus was lost
        if (focusChange < 0) {
            MainActivity activity = this.activity;
            // While a search is running the player is left playing.
            if (!activity.inSearch) {
                try {
                    MediaPlayer mediaPlayer = activity.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    // the player may be in a state that cannot pause
                }
            }
            // Runs on every loss, even during a search or after pausing threw, so pending rows are
            // restored whatever happened to the player.
            activity.restorePendingRows();
        }
    }
}

/*
 * Starts voice playback once a MediaPlayer finishes preparing, but only if activity.headerText
 * still equals this message's id and isRefreshing is set; otherwise playback is stopped. It
 * records the duration, seeks to any saved position, and starts only after audio focus is granted,
 * applying the activity's current speed. It then restarts the periodic clearAction callback and
 * restores pending rows.
 */
package app.jalnelor.ui;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;
    public final Message message;

    public PlaybackPreparedListener(MainActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MainActivity mainActivity = this.activity;
        // Playback was switched to another message or stopped while preparing.
        if (!Intrinsics.areEqual(mainActivity.headerText, this.message.id) || !mainActivity.isRefreshing) {
            mainActivity.stopVoicePlayback();
            return;
        }
        mainActivity.inSearch = false;
        mainActivity.playerPreparing = false;
        mainActivity.categoryCounts.put(this.message.id, mediaPlayer.getDuration());
        int i = mainActivity.playbackPosition;
        // A saved position of 0 needs no seek, and a positive position resumes playback from that
        // point.
        if (i > 0) {
            mediaPlayer.seekTo(i);
        }
        AudioManager audioManager = (AudioManager) mainActivity.getSystemService(AudioManager.class);
        // A result of 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED. If focus is refused, the
        // player stays prepared but does not start.
        if (audioManager.requestAudioFocus((AudioFocusRequest) mainActivity.audioFocusHolder.invoke()) == 1) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(mainActivity.playbackSpeed));
            mediaPlayer.start();
        }
        Handler handler = mainActivity.mainHandler;
        PeriodicTask periodicTask = mainActivity.clearAction;
        // Removing the callback before posting it keeps only one pending run of the task.
        handler.removeCallbacks(periodicTask);
        handler.post(periodicTask);
        mainActivity.restorePendingRows();
    }
}

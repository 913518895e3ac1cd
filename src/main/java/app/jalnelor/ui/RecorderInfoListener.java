/*
 * Forwards media recorder info events to the activity and stops recording when the recorder
 * reports its limit.
 */
package app.jalnelor.ui;

import android.media.MediaRecorder;

import dev.jalnelor.MainActivity;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final MainActivity activity;

    public RecorderInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        int flag = MainActivity.FLAG_VALUE;
        // 800: the maximum recording duration was reached
        if (what == 800) {
            // stopRecording is called with true; every other info code is ignored.
            activity.stopRecording(true);
        }
    }
}

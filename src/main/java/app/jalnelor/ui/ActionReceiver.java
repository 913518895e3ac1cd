/*
 * Handles a broadcast in one of two ways chosen by kind. For kind 0 it pauses the activity's media
 * player when no search is active and then restores pending rows; any other kind clears a grid
 * span-lookup cache.
 */
package app.jalnelor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.GridLayoutManager;

import dev.jalnelor.MainActivity;

/**
 * kind 0 expects a MainActivity as target; any other kind casts target to a SpanSizeLookup. The constructor
 * arguments must agree.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ActionReceiver(int i, Object obj) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                MainActivity mainActivity = (MainActivity) this.target;
                if (!mainActivity.inSearch) {
                    // Any exception from pause, such as one from a player in an unsuitable state,
                    // is swallowed so that restorePendingRows still runs.
                    try {
                        MediaPlayer mediaPlayer = mainActivity.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception unused) {
                    }
                }
                mainActivity.restorePendingRows();
                return;
            default:
                ((GridLayoutManager.SpanSizeLookup) this.target).invalidateSpanIndexCache();
                return;
        }
    }
}

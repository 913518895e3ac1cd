package app.jalnelor.ui;

import android.content.Intent;

import dev.jalnelor.MainActivity;

import java.io.File;

/**
 * UI-thread follow-up of background work. Mode 1: an encrypted backup ZIP is ready; choice 1
 * saves it through the document picker (request 11, copied by BackgroundTask 5), any other
 * choice shares it. Mode 0: the store was refreshed; the result is shown if the request is still
 * the current one.
 */
public final class ExportReadyCallback implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public final int request;

    public final File file;

    public final ChatState state;

    public ExportReadyCallback(MainActivity activity, int choice, File file, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = choice;
        this.file = file;
        this.state = null;
    }

    public ExportReadyCallback(ChatState state, MainActivity activity, int version) {
        this.mode = 0;
        this.activity = activity;
        this.request = version;
        this.file = null;
        this.state = state;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (this.mode == 1) {
            if (!activity.isRefreshing) {
                return;
            }
            if (this.request == 1) {
                activity.cameraFile = this.file;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.setType("application/zip");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra("android.intent.extra.TITLE", this.file.getName());
                activity.startActivityForResult(intent, 11);
                return;
            }
            activity.shareFile(this.file, "application/zip");
            return;
        }
        activity.busy2 = false;
        if (activity.isRefreshing && this.request == activity.editorVersion && this.state != null) {
            activity.currentChat = activity.renderChat(this.state);
            activity.renderScreen();
        }
    }
}

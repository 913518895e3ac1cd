/*
 * Runs one of five activity refresh steps, picked by the mode fixed at construction. Modes 0, 3
 * and the default mode read the classifier's state, apply it to the activity and post a follow-up
 * to the UI thread. Modes 1 and 2 only write a download percentage into the subtitle. currentIndex
 * is that percentage in modes 1 and 2 and is handed on to the follow-up in the others.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;

import app.backup.NoteBackup;

import java.util.concurrent.ExecutorService;

public final class DownloadProgressTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final int currentIndex;

    public DownloadProgressTask(MainActivity args, int args1, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.activity = args;
        this.currentIndex = args1;
    }

    @Override
    public final void run() {
        ChatState ascending = null;
        switch (this.mode) {
            case 0:
                // The state is read before syncMarkdown, so the follow-up receives both the
                // earlier and the current state.
                ChatState sync = this.activity.classifier != null ? this.activity.classifier.state : null;
                if (this.activity.busy) {
                    this.activity.syncMarkdown();
                }

                if (this.activity.classifier != null) {
                    ChatState foreground = this.activity.classifier.state;
                    if (foreground != null) {
                        this.activity.applyState(foreground);
                        ExecutorService executor = TodoWidget.executor;
                        NoteBackup.requestWidgetUpdate(this.activity);
                        NoteBackup.syncReminders(this.activity, foreground);
                        this.activity.runOnUiThread(new MainActivityTask2(this.activity, this.currentIndex, foreground, sync, 0));
                    }
                }
                break;
            case 1:
                // Modes 1 and 2 set view text directly, which Android allows only on the UI
                // thread; for example, currentIndex 42 shows "Downloading speech model · 42%".
                if (this.activity.subtitleView != null) {
                    this.activity.subtitleView.setText("Downloading speech model · " + this.currentIndex + "%");
                }
                break;
            case 2:
                if (this.activity.subtitleView != null) {
                    this.activity.subtitleView.setText("Downloading MiniLM · " + this.currentIndex + "%");
                }
                break;
            case 3:
                int resume = MainActivity.FLAG_VALUE;
                this.activity.refreshFeed();
                if (this.activity.classifier != null) {
                    ascending = this.activity.classifier.state;
                }

                if (ascending != null) {
                    this.activity.applyState(ascending);
                }

                ExecutorService executor = TodoWidget.executor;
                NoteBackup.requestWidgetUpdate(this.activity);
                // Unlike mode 0, the export callback is posted even when no state was found, in
                // which case it gets a null state.
                this.activity.runOnUiThread(new ExportReadyCallback(ascending, this.activity, this.currentIndex));
                break;
            default:
                ChatState suspend = this.activity.classifier != null ? this.activity.classifier.state : null;
                this.activity.syncMarkdown();
                this.activity.refreshFeed();
                ChatState sync1 = this.activity.classifier != null ? this.activity.classifier.state : null;
                if (sync1 != null) {
                    this.activity.applyState(sync1);
                }

                // Posted even when the new state is null, and with 1 as the last argument where
                // mode 0 passes 0.
                this.activity.runOnUiThread(new MainActivityTask2(this.activity, this.currentIndex, sync1, suspend, 1));
        }

    }
}

/*
 * Runs one of three UI actions on the main activity, chosen by kind: kind 0 offers to restore a
 * saved workspace, kind 1 cleans up after a failed background action, and any other kind swaps an
 * image preview for a fallback icon. The three Object fields carry different values in each case
 * and are cast inside the matching branch. Callers must pair the kind with matching field types,
 * because a mismatch only fails when run() performs the cast.
 */
package app.jalnelor.ui;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dev.jalnelor.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable3 implements Runnable {
    public final int kind;
    public final Object first, second, extra;
    public final MainActivity activity;

    public ActionRunnable3(MainActivity activity, Object first, Object second, Object extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    /**
     * Shortcut for the preview-fallback action: it fixes kind at 2, so run() takes its default
     * branch.
     */
    public ActionRunnable3(ImageView first, Message second, MainActivity activity, Attachment extra) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var activity = this.activity;
                // Nothing happens unless the activity is still refreshing and a chat is open.
                if (activity.isRefreshing && activity.currentChat != null) {
                    var task = new FolderImportTask(activity, (Uri) extra, 0);
                    var saved = (ChatState)first;
                    // With no saved state, or when either side has no messages, the import runs at
                    // once with no dialog.
                    if (saved != null) {
                        var local = (ChatState)second;
                        if (!saved.messages.isEmpty() && !local.messages.isEmpty()) {
                            var overlap = 0;
                            var savedMessages = saved.messages;
                            // Counts saved messages whose id appears among the local messages; the
                            // break counts each saved message at most once. Example: saved ids
                            // a,b,c and local ids b,c,d give overlap 2, so the dialog reads "3
                            // saved messages; 2 already exist here. …".
                            for (var message : savedMessages) {
                                var localMessages = local.messages;
                                for (var incoming : localMessages) {
                                    if (Intrinsics.areEqual(incoming.id, message.id)) { overlap++; break; }
                                }
                            }
                            var dialog = activity.buildDialog("Saved workspace found");
                            dialog.params.message = savedMessages.size() + " saved messages; " + overlap + " already exist here. Existing messages keep their current version. Files remain in the folder until you delete them.";
                            dialog.setNegativeButton(null);
                            // The import runs only if the user confirms through the positive
                            // button, which wraps the task.
                            dialog.setPositiveButton("Connect & restore", new DialogActionListener(task, 1));
                            activity.presentBuiltDialog(dialog);
                            return;
                        }
                    }
                    task.invoke();
                }
                return;
            }
            case 1: {
                var activity = this.activity;
                var progress = this.first;
                var after2 = this.second;
                var error = this.extra;
                var root = activity.rootLayout;
                // The progress bar is removed and the busy flag cleared even when the activity has
                // stopped refreshing.
                root.removeView((ProgressBar) progress);
                activity.busy2 = false;
                if (activity.isRefreshing) {
                    // The optional follow-up callback runs before the error is shown; a null
                    // exception message falls back to a generic text.
                    if (after2 != null) ((Function0) after2).invoke();
                    var message = ((Exception) error).getMessage();
                    activity.showError(message == null ? "Could not complete this action" : message);
                }
                return;
            }
            default: {
                var activity = this.activity;
                var preview = (ImageView)this.first;
                var message = (Message)this.second;
                var attachment = (Attachment)this.extra;
                // Changes the view only while its tag still equals this message's id, so a view
                // now tagged with another message is left as it is.
                if (Intrinsics.areEqual(preview.getTag(), message.id)) {
                    preview.setImageDrawable(new IconDrawable("camera", activity.createListState().accent));
                    preview.setContentDescription("Could not display " + attachment.name);
                }
                return;
            }
        }
    }
}

/*
 * Applies the outcome of a finished save: mode 0 handles success and any other mode handles
 * failure. Each run first drops the pending-save entries tied to its token. It then acts only if
 * the activity's editor version still equals the captured one, the activity is active and a chat
 * is open, so a result for a superseded edit does nothing more. On success the payload is an
 * optional Function0 run after the state is refreshed; on failure it is the Exception whose
 * message is reported.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

public final class AutosaveTask implements Runnable {
    public final int mode;
    public final boolean explicitSave;
    public final Object payload;
    public final long token;
    public final ChatState currentChat;
    public final int currentIndex;
    public final MainActivity activity;

    public AutosaveTask(MainActivity args, int args1, ChatState ascending, boolean viewHolder, Object element, long token, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.activity = args;
        this.currentIndex = args1;
        this.currentChat = ascending;
        this.explicitSave = viewHolder;
        this.payload = element;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The save identified by this token is no longer pending
                CollectionsKt.removeAll(this.activity.pendingSaves, new MessageFilter(2, this.token));
                int version = this.activity.editorVersion;
                // editorVersion must still equal the value captured when the task was built;
                // otherwise only the pending entry is removed.
                if (version == this.currentIndex) {
                    if (this.activity.active) {
                        if (this.activity.currentChat != null) {
                            this.activity.currentChat = this.activity.resolveState(this.currentChat);
                            // Only an explicit save refreshes the visible list; an autosave leaves
                            // it as it is.
                            if (this.explicitSave) {
                                this.activity.diffAndUpdateList();
                            }

                            Function0 onSaved = (Function0) this.payload;
                            if (onSaved != null) {
                                onSaved.invoke();
                            }

                            // The next autosave is scheduled only on success, after the onSaved
                            // callback has run.
                            this.activity.scheduleAutoSave();
                        }
                    }
                }
                break;
            default:
                CollectionsKt.removeAll(this.activity.pendingSaves, new MessageFilter(3, this.token));
                int currentVersion = this.activity.editorVersion;
                if (currentVersion == this.currentIndex) {
                    if (this.activity.active) {
                        if (this.activity.currentChat != null) {
                            this.activity.currentChat = this.activity.resolveState(this.currentChat);
                            Object resume = this.payload;
                            // A failed explicit save refreshes the list and shows an error, while
                            // a failed autosave only shows a toast. For example, a null message
                            // gives "Autosave failed: storage unavailable. Your edit is still
                            // open."
                            if (this.explicitSave) {
                                this.activity.diffAndUpdateList();
                                String sync = ((Exception) resume).getMessage();
                                if (sync == null) {
                                    sync = "Change was not saved";
                                }

                                this.activity.showError(sync);
                            } else {
                                String suspend = ((Exception) resume).getMessage();
                                if (suspend == null) {
                                    suspend = "storage unavailable";
                                }

                                this.activity.showToast("Autosave failed: " + suspend + ". Your edit is still open.");
                            }
                        }
                    }
                }
                break;
        }

    }
}

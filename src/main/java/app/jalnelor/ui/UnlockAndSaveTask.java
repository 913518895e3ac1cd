/*
 * Applies a change to the unlocked NotesStore and persists it, rolling back if anything fails. It
 * keeps the state from before the change, runs the action, updates reminders by comparing the old
 * and new state, writes the title, body and draft fields, saves through the vault, refreshes the
 * screens, widgets and reminders, and then posts the success step to the UI thread. A missing
 * store or any exception restores the earlier state and posts the failure step instead.
 */
package app.jalnelor.ui;

import android.widget.ProgressBar;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class UnlockAndSaveTask implements Runnable {
    public final String body;
    public final Function0 onSuccess;
    public final boolean reset;
    public final String destination;
    public final String title;
    public final MainActivity activity;
    public final Function0 action;
    public final ProgressBar progressBar;
    public final int index;
    public final Function0 onFailure;
    /**
     * Supplies the edit, draft, location, guide and tab fields written into the saved state,
     * taking the place of whatever the action left there.
     */
    public final ChatState snapshot;

    public UnlockAndSaveTask(MainActivity mainActivity, Function0 action, String str, String str2, ChatState chatState, ProgressBar progressBar, int i, Function0 action2, boolean z, String str3, Function0 action3) {
        this.activity = mainActivity;
        this.action = action;
        this.title = str;
        this.body = str2;
        this.snapshot = chatState;
        this.progressBar = progressBar;
        this.index = i;
        this.onSuccess = action2;
        this.reset = z;
        this.destination = str3;
        this.onFailure = action3;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        Function0 action = this.action;
        String str = this.title;
        String str2 = this.body;
        ChatState chatState = this.snapshot;
        ProgressBar progressBar = this.progressBar;
        int i = this.index;
        Function0 action2 = this.onSuccess;
        boolean z = this.reset;
        String str3 = this.destination;
        Function0 action3 = this.onFailure;

        NotesStore store = mainActivity.classifier;
        // Captured before the action runs, so it is both the input for the reminder update and the
        // state to roll back to.
        ChatState chatState2 = store != null ? store.state : null;
        Exception error;
        if (store != null) {
            try {
                action.invoke();
                if (chatState2 != null) {
                    // The reminder update compares the state before and after the action.
                    store.state = NoteBackup.assignTodoReminders(chatState2, store.state);
                }
                ChatState chatState3 = store.state = ChatState.copy(store.state, null, null, null, null, null, str, str2, null, null, null, null, null, null, chatState.editDraftId, chatState.preEditDraft, chatState.drafts, chatState.locations, chatState.guide, chatState.homeTab, 8095);
                Vault vault = mainActivity.vault;
                if (vault == null) {
                    // An uninitialized vault throws here; the catch below turns that into a
                    // rollback.
                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                    throw null;
                }
                vault.saveState(chatState3);
                mainActivity.busy = true;
                mainActivity.refreshFeed();
                mainActivity.refreshFlow(store.state);
                ExecutorService executorService = TodoWidget.executor;
                NoteBackup.requestWidgetUpdate(mainActivity);
                NoteBackup.syncReminders(mainActivity, store.state);
                ChatState chatState4 = store.state;
                // Takes the state as it stands after the reminder sync.
                mainActivity.runOnUiThread(new PostSaveTask(mainActivity, progressBar, i, chatState4, action2, z, str3));
                return;
            } catch (Exception e) {
                error = e;
            }
        } else {
            // When the store is null there is nothing to change or roll back; only the failure
            // step runs.
            error = new IllegalStateException("Unlock the app first");
        }

        // Roll back to the state from before the save.
        if (chatState2 != null) {
            NotesStore store2 = mainActivity.classifier;
            if (store2 != null) {
                store2.state = chatState2;
            }
            try {
                // A refresh failure during rollback is ignored, so the failure step below still
                // runs.
                mainActivity.refreshFeed();
            } catch (Exception ignored) {
            }
        }
        mainActivity.runOnUiThread(new ActionRunnable3(mainActivity, progressBar, action3, error, 1));
    }
}

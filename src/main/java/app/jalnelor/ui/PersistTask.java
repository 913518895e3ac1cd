/*
 * Saves a note edit in one step. It builds a new chat state from the store's current one, using
 * the given title, body and navigation filter plus the draft, location, guide and home-tab fields
 * of the passed chat state. It then installs that state in the store, writes it through the vault,
 * and refreshes the activity, the widget and the reminders. If the activity has no classifier
 * store, the run does nothing.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;

import java.util.concurrent.ExecutorService;
import kotlin.jvm.internal.Intrinsics;

public final class PersistTask implements Runnable {
    public final MainActivity activity;
    public final String noteTitle;
    public final String noteBody;
    public final Navigation filter;
    public final ChatState notebook;

    public PersistTask(MainActivity activity, String noteTitle, String noteBody, Navigation navigation, ChatState workbook) {
        this.activity = activity;
        this.noteTitle = noteTitle;
        this.noteBody = noteBody;
        this.filter = navigation;
        this.notebook = workbook;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        String noteTitle = this.noteTitle;
        String noteBody = this.noteBody;
        Navigation filter = this.filter;
        ChatState notebook = this.notebook;
        int flag = MainActivity.flagValue;
        try {
            NotesStore store = activity.classifier;
            if (store != null) {
                // From the passed chat state only editDraftId, preEditDraft, drafts, locations,
                // guide and homeTab are taken. Everything else comes from the store's state at run
                // time, so changes made to the store after the task was created are kept.
                ChatState updated = ChatState.copy(store.state, null, null, null, null, null, noteTitle, noteBody, null, filter, null, null, null, null,
                        notebook.editDraftId, notebook.preEditDraft, notebook.drafts, notebook.locations,
                        notebook.guide, notebook.homeTab, 7839);
                store.state = updated;
                Vault vault = activity.vault;
                // Without a vault the run stops here with an error. store.state keeps the new value, but
                // nothing is saved or refreshed.
                if (vault == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                    throw null;
                }
                vault.saveState(updated);
                // A reload runs only when the activity has one pending. applyWorkbook then reads
                // store.state again, after any reload, instead of using the local copy.
                if (activity.pendingReload) {
                    activity.reload();
                }
                activity.applyWorkbook(store.state);
                ExecutorService executor = TodoWidget.executor;
                NoteBackup.requestWidgetUpdate(activity);
                // The widget update and reminder sync come last, after the vault write has
                // succeeded.
                NoteBackup.syncReminders(activity, store.state);
            }
        } catch (Exception e) {
            // A failure is shown, so an unsaved change does not pass for a saved one.
            activity.runOnUiThread(() -> activity.showError(e.getMessage() == null ? "Could not save" : e.getMessage()));
        }
    }
}

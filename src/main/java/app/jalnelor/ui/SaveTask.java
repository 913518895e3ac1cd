/*
 * Runs a caller-supplied mutation against the activity's NotesStore, merges reminders between the
 * old and new states, and keeps the composer fields from a snapshot. It then publishes the new
 * state and hands the outcome to an AutosaveTask on the UI thread. Everything except that
 * AutosaveTask runs on whichever thread calls run.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Applies a store mutation, persists the result and reports it on the UI thread; restores the previous state on failure.
public final class SaveTask implements Runnable {
    public final MainActivity activity;
    public final Function1 callback;
    public final ChatState snapshot;
    public final boolean refresh;
    public final int requestCode;
    public final boolean keepAlive;
    public final Function0 onDone;
    public final long startTime;

    public SaveTask(MainActivity mainActivity, Function1 callback, ChatState chatState, boolean refresh, int requestCode, boolean keepAlive, Function0 onDone, long startTime) {
        this.activity = mainActivity;
        this.callback = callback;
        this.snapshot = chatState;
        this.refresh = refresh;
        this.requestCode = requestCode;
        this.keepAlive = keepAlive;
        this.onDone = onDone;
        this.startTime = startTime;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        Function1 callback = this.callback;
        ChatState chatState = this.snapshot;
        boolean refresh = this.refresh;
        int requestCode = this.requestCode;
        boolean keepAlive = this.keepAlive;
        Function0 onDone = this.onDone;
        long startTime = this.startTime;
        // Without a store, run does nothing and neither onDone nor any error path is reached.
        NotesStore notesStore = mainActivity.classifier;
        if (notesStore != null) {
            // The pre-mutation state is kept so a failure can restore it.
            ChatState chatState2 = notesStore.state;
            try {
                callback.invoke(notesStore);
                // Combines the states from before and after the mutation through
                // assignTodoReminders.
                ChatState chatStateMergeStates = NoteBackup.assignTodoReminders(chatState2, notesStore.state);
                // The draft, reply, edit, locations, guide and homeTab fields come from the
                // snapshot taken when the task was built. The composer state the mutation left
                // behind is therefore overridden, and the remaining fields come from the merged
                // state.
                notesStore.state = ChatState.copy(chatStateMergeStates, null, null, null, null, null, chatState.draft, chatState.replyDraft, null, null, null, null, null, null, chatState.editDraftId, chatState.preEditDraft, chatState.drafts, chatState.locations, chatState.guide, chatState.homeTab, 8095);
                mainActivity.copyAction.invoke(notesStore.state);
                if (refresh) {
                    ChatState chatState3 = notesStore.state;
                    mainActivity.refreshFeed();
                    mainActivity.refreshViews();
                    // Refreshing can replace the store's state, so it is published again only when
                    // it changed.
                    if (!Intrinsics.areEqual(notesStore.state, chatState3)) {
                        mainActivity.copyAction.invoke(notesStore.state);
                    }
                }
                NoteBackup.requestWidgetUpdate(mainActivity);
                NoteBackup.syncReminders(mainActivity, notesStore.state);
                // busy is set before the success AutosaveTask is posted.
                mainActivity.busy = true;
                mainActivity.runOnUiThread(new AutosaveTask(mainActivity, requestCode, notesStore.state, keepAlive, onDone, startTime, 0));
            } catch (Exception e) {
                Intrinsics.checkNotNullParameter(chatState2, "<set-?>");
                // Restores the pre-mutation state. The exception then goes to an AutosaveTask
                // built with mode 1 in place of onDone.
                notesStore.state = chatState2;
                if (refresh) {
                    mainActivity.refreshFeed();
                }
                mainActivity.runOnUiThread(new AutosaveTask(mainActivity, requestCode, chatState2, keepAlive, e, startTime, 1));
            }
        }
    }
}

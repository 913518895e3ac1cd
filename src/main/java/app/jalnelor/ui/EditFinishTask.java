/*
 * Finishes an edit session when it runs, provided the editor is still on the same version and
 * autosave id and the composer text still equals the text captured when the task was made. It then
 * leaves edit mode on MainActivity, restores the earlier draft, redraws, saves draft state and
 * hands a UI-state copy of the current chat to the I/O executor.
 */
package app.jalnelor.ui;

import android.text.Editable;
import android.widget.EditText;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.jalnelor.ui.Strings;

public final class EditFinishTask implements Runnable {
    public final boolean active;
    public final int version;
    public final MainActivity activity;
    public final String autosaveId;
    public final String expectedText;

    public EditFinishTask(boolean active, int version, MainActivity activity, String autosaveId, String expectedText) {
        this.active = active;
        this.version = version;
        this.activity = activity;
        this.autosaveId = autosaveId;
        this.expectedText = expectedText;
    }

    @Override
    public final void run() {
        if (this.active) {
            MainActivity mainActivity = this.activity;
            // A bumped editorVersion or a different autosaveId means a newer edit took over, so
            // this stale task does nothing.
            if (this.version != mainActivity.editorVersion || !Intrinsics.areEqual(mainActivity.autosaveId, this.autosaveId)) {
                return;
            }
            EditText editText = mainActivity.composer;
            Editable editable;
            String txt;
            // With no composer or no readable text, draftText3 stands in for the typed text.
            if (editText == null || (editable = editText.getText()) == null || (txt = editable.toString()) == null) {
                txt = mainActivity.draftText3;
            }
            String str = this.expectedText;
            // Edit mode ends only when the text is unchanged since the task was made; a blank
            // expected text still ends it, but first warns that the earlier saved note stays.
            if (Intrinsics.areEqual(txt, str)) {
                if (Strings.isBlank(str)) {
                    mainActivity.showToast("Empty edit: last saved note kept. Use Delete to remove it.");
                }
                mainActivity.autosaveId = null;
                // preEditDraft is read before it is cleared, so the draft from before the edit
                // comes back.
                mainActivity.draftText3 = mainActivity.preEditDraft;
                mainActivity.preEditDraft = "";
                mainActivity.composer = null;
                mainActivity.renderScreen();
                mainActivity.saveDraftState();
                ChatState chatState = mainActivity.currentChat;
                if (chatState != null) {
                    ChatState updatedChat = mainActivity.withUiState(chatState);
                    UiUpdate update = new UiUpdate(mainActivity, updatedChat, 0);
                    // The snapshot passes through withUiState and is queued on ioExecutor as a
                    // UiUpdate of kind 0; with no current chat nothing is queued.
                    mainActivity.ioExecutor.execute(update);
                }
            }
        } else {
            int unused = MainActivity.instanceCount;
        }
    }
}

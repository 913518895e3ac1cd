/*
 * Runs when a save finishes. It removes the progress bar and clears the busy flag, then applies
 * the saved notebook to MainActivity, but only if the activity is not finishing, no newer save is
 * under way, and the vault is either not biometric or unlocked. Once applied, it runs the
 * callback, re-renders if asked, reschedules autosave and may show a toast.
 */
package app.jalnelor.ui;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class PostSaveTask implements Runnable {

    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final int requestId;
    public final ChatState notebook;
    public final Function0 onDone;
    public final boolean closeAfter;
    public final String message;

    public PostSaveTask(MainActivity mainActivity, ProgressBar progressBar, int i, ChatState chatState, Function0 action, boolean z, String str) {
        this.activity = mainActivity;
        this.progressBar = progressBar;
        this.requestId = i;
        this.notebook = chatState;
        this.onDone = action;
        this.closeAfter = z;
        this.message = str;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        ViewGroup viewGroup = mainActivity.rootLayout;
        viewGroup.removeView(this.progressBar);
        // busy2 is cleared before any check, so it resets even when the result is thrown away.
        mainActivity.busy2 = false;
        // Ignore results of a save that an activity restart or a newer save has superseded
        if (!mainActivity.isFinishing() && this.requestId == mainActivity.editorVersion) {
            Vault vault = mainActivity.vault;
            // With a biometric-key vault, the result is applied only while vaultUnlocked is true.
            if (!vault.isBiometricKey() || mainActivity.vaultUnlocked) {
                mainActivity.currentChat = mainActivity.buildChat(this.notebook);
                Function0 action = this.onDone;
                if (action != null) {
                    action.invoke();
                }
                if (this.closeAfter) {
                    mainActivity.renderScreen();
                }
                mainActivity.scheduleAutoSave();
                String str = this.message;
                // No toast is shown for the "Saving…" text or for a message that fails the
                // non-blank check.
                if (!Intrinsics.areEqual(str, "Saving…") && !StringsKt.isBlank(str)) {
                    mainActivity.showToast(str);
                }
            }
        }
    }
}

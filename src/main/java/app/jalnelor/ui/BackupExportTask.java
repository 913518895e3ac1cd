/*
 * Writes a backup zip of the notes state with the given password, or a model export when
 * includeModels is set, into the app cache, then posts the file and requestCode to the UI thread.
 * The password array is zeroed on both the success and the failure path, so the caller must not
 * reuse it after invoking this task.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import app.backup.NoteBackup;

import java.io.File;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class BackupExportTask implements Function0 {
    public final MainActivity activity;
    public final boolean includeModels;
    public final char[] password;
    public final int requestCode;

    public BackupExportTask(MainActivity mainActivity, boolean z, char[] cArr, int i) {
        this.activity = mainActivity;
        this.includeModels = z;
        this.password = cArr;
        this.requestCode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = MainActivity.FLAG_VALUE;
        MainActivity mainActivity = this.activity;
        char[] password = this.password;
        try {
            NotesStore notesStore = mainActivity.classifier;
            // Throws if the activity has no store, before any file is created.
            Intrinsics.checkNotNull(notesStore);
            ChatState chatState = notesStore.state;
            boolean z = this.includeModels;
            // In model mode the state is rebuilt from copies of every category plus the report and
            // model; the other constructor arguments are null or left to their defaults.
            if (z) {
                Iterable<Category> iterable = chatState.categories;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Category category : iterable) {
                    arrayList.add(Category.copy(category, false, null, null, 63));
                }
                chatState = new ChatState(arrayList, null, chatState.report, chatState.model, null, 524274);
            }
            File sharedDir = new File(mainActivity.getCacheDir(), "shared");
            sharedDir.mkdirs();
            // The name carries the mode and the current millisecond count, for example
            // note-chat-model- followed by that count and .zip, so repeated exports do not
            // overwrite each other.
            File backupFile = new File(sharedDir, "note-chat-" + (z ? "model" : "backup") + "-" + System.currentTimeMillis() + ".zip");
            NoteBackup.exportBackup(backupFile, chatState, password, !z ? "workspace" : "model", new ActionHandler(mainActivity, 18));
            // The ready callback is only posted after exportBackup returns; a throw skips it and
            // goes to the catch, which rethrows the same Throwable.
            mainActivity.runOnUiThread(new ExportReadyCallback(mainActivity, this.requestCode, backupFile, 1));
            ArraysKt.fill(password, '\0', 0, password.length);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Wipe the password whether or not the export succeeded.
            ArraysKt.fill(password, '\0', 0, password.length);
            throw th;
        }
    }
}

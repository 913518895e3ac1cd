package app.jalnelor.ui;

import app.backup.NoteBackup;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;
import dev.jalnelor.MainActivity;
import jalnelor.ui.ActionCallback;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TransformAction implements ActionCallback {
    public final int mode;
    public final boolean encryptModel;
    public final Object payload;

    public TransformAction(Object obj, boolean z, int i) {
        this.mode = i;
        this.payload = obj;
        this.encryptModel = z;
    }

    @Override
    public Object invoke(Object obj) {
        boolean z = this.encryptModel;
        Object obj2 = this.payload;
        switch (this.mode) {
            case 0:
                Message message = (Message) obj;
                Intrinsics.checkNotNullParameter(message, "it");
                String str = (String) obj2;
                // The new text must not be blank and must be at most 1,000,000 characters.
                if (StringsKt.isBlank(str) || str.length() > 1000000) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // For text-only messages, the category survives only when the flag is set, and the
                // manual value is cleared. The rejected set is always emptied, and the reason
                // becomes "Edited · confirm category." only for a text-only message with the flag
                // set.
                return Message.copy(message, null, str, 0L, (NoteBackup.isTextOnly(message) && !z) ? null : message.category, false, EmptySet.INSTANCE, null, false, false, true, null, (z && NoteBackup.isTextOnly(message)) ? "Edited · confirm category." : message.reason, NoteBackup.isTextOnly(message) ? false : message.manual, null, null, false, null, null, null, 8375237);
            case 1:
                int intValue = ((Integer) obj).intValue();
                int i = MainActivity.FLAG_VALUE;
                MainActivity mainActivity = (MainActivity) obj2;
                // The flag picks the dialog title and is passed on with the integer argument to
                // SecretCallback.
                mainActivity.showConfirmDialog(z ? "Encrypt model weights" : "Encrypt workspace backup", true, new SecretCallback(mainActivity, z, intValue));
                return Unit.INSTANCE;
            default:
                NotesStore store = (NotesStore) obj;
                int i2 = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(store, "it");
                store.updateMessage(((Message) obj2).id, new TodoCompletion(!z, System.currentTimeMillis()));
                return Unit.INSTANCE;
        }
    }
}

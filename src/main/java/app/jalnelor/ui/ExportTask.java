/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 starts a save through
 * MainActivity.startSaving, passing the payload as the pending Action and a SettingsUpdateTask
 * built from flag as the follow-up. Any other kind treats the payload as an Attachment: it
 * decrypts the attachment from the activity's vault into a file under the cache's shared folder,
 * then posts an AttachmentOpener to the UI thread. Checked exceptions from the file copy leave
 * invoke through sneakyThrow rather than being wrapped.
 */
package app.jalnelor.ui;

import kotlin.Unit;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import javax.crypto.CipherInputStream;

import jalnelor.ui.Action;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;

public final class ExportTask implements Action {
    /**
     * Selects the branch in invoke: 0 takes the save path, and every other value takes the
     * attachment export.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Holds an Action when kind is 0 and an Attachment otherwise; a mismatch fails with
     * ClassCastException at the cast in invoke.
     */
    public final Object payload;
    public final boolean flag;

    public ExportTask(MainActivity activity, Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.flag = flag;
    }

    @Override // jalnelor.ui.Action
    public final Object invoke() {
        try {
            boolean flag = this.flag;
            Object payload = this.payload;
            switch (this.kind) {
                case 0: {
                    MainActivity mainActivity = this.activity;
                    SettingsUpdateTask callback = new SettingsUpdateTask(mainActivity, flag, 5);
                    MainActivity.startSaving(mainActivity, "", null, (Action) payload, callback, 6);
                    return Unit.INSTANCE;
                }
                default: {
                    int flagValue = MainActivity.FLAG_VALUE;
                    MainActivity mainActivity = this.activity;
                    File dir = new File(mainActivity.getCacheDir(), "shared");
                    // The result of mkdirs is ignored, so an existing folder is fine; a folder
                    // that could not be created only shows up later, when the FileOutputStream
                    // fails to open.
                    dir.mkdirs();
                    Attachment attachment = (Attachment) payload;
                    String fileId = attachment.file;
                    // Every character other than a letter, digit, dot, underscore or hyphen
                    // becomes an underscore, so 'my report (1).pdf' turns into
                    // 'my_report__1_.pdf'. The file id prefix keeps attachments that share a name
                    // but have different ids in separate files.
                    Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    String name = attachment.name;
                    Intrinsics.checkNotNullParameter(name, "input");
                    String safeName = pattern.matcher(name).replaceAll("_");
                    Intrinsics.checkNotNullExpressionValue(safeName, "replaceAll(...)");
                    File target = new File(dir, fileId + "-" + safeName);
                    Vault vault = mainActivity.vault;
                    // If the vault is unset, the call throws Kotlin's uninitialized-property
                    // exception, and the throw null after it is never reached.
                    if (vault == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    CipherInputStream input = vault.openAttachment(attachment);
                    try {
                        FileOutputStream output = new FileOutputStream(target);
                        try {
                            // If the copy throws, the output is closed first with the error passed
                            // to closeFinally, and the rethrown error then reaches the outer
                            // catch, which closes the input the same way. On success, each stream
                            // is closed with null after its block.
                            ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(output, e);
                            }
                        }
                        CloseableKt.closeFinally(output, null);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(input, e);
                        }
                    }
                    CloseableKt.closeFinally(input, null);
                    // The opener receives the file only after both streams have been closed, so
                    // the copied bytes are already written out when it runs.
                    mainActivity.runOnUiThread(new AttachmentOpener(mainActivity, target, flag, attachment));
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

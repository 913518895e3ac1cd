/*
 * Runs one of two deferred jobs, chosen by which constructor built the object. Mode 0 takes a chat
 * state, collects its category titles in order and shows a choice dialog. The answer goes to a
 * ChatCallback with the same chat and request id. Mode 1 takes a message, decrypts its recorded
 * attachment from the vault into a temporary cache file, transcribes that file and posts the text,
 * request id and message to the UI thread. Any failure propagates out of invoke.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import javax.crypto.CipherInputStream;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;

public final class BackgroundAction implements Function0 {
    /**
     * 0 selects the category dialog and 1 selects transcription. payload holds the matching
     * ChatState or Message.
     */
    public final int mode;
    public final Object payload;
    public final MainActivity activity;
    /**
     * Carried through to the dialog callback or the result task, so the outcome can be matched to
     * the request that started it.
     */
    public final int requestId;

    public BackgroundAction(int i, Message message, MainActivity mainActivity) {
        this.mode = 1;
        this.payload = message;
        this.activity = mainActivity;
        this.requestId = i;
    }

    public BackgroundAction(MainActivity mainActivity, ChatState workbook, int i) {
        this.mode = 0;
        this.activity = mainActivity;
        this.payload = workbook;
        this.requestId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    MainActivity mainActivity = this.activity;
                    ChatState workbook = (ChatState) this.payload;
                    int id = this.requestId;
                    int flag = MainActivity.flagValue;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(workbook.categories, 10));
                    Iterator it = workbook.categories.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((Category) it.next()).title);
                    }
                    mainActivity.showChoiceDialog("Your category", arrayList, new ChatCallback(workbook, mainActivity, id));
                    return Unit.INSTANCE;
                }
                default: {
                    MainActivity mainActivity2 = this.activity;
                    int id2 = this.requestId;
                    Message payload = (Message) this.payload;
                    int flag = MainActivity.flagValue;
                    Attachment attachment = payload.attachment;
                    // A message without an attachment fails at once, before any file is created,
                    // so there is nothing to clean up.
                    if (attachment == null) {
                        throw new IllegalStateException("No recording");
                    }
                    // A random UUID keeps each temporary name distinct, so two transcriptions
                    // running at once never write the same file.
                    File file = new File(mainActivity2.getCacheDir(), "play-transcribe-" + UUID.randomUUID() + ".m4a");
                    String text;
                    // The decrypted copy is removed whether transcription succeeds or fails.
                    try {
                        Vault vault = mainActivity2.vault;
                        if (vault == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vault");
                            throw null;
                        }
                        CipherInputStream sourceStream = vault.openAttachment(attachment);
                        try {
                            FileOutputStream destinationStream = new FileOutputStream(file);
                            try {
                                // Copies the decrypted bytes in buffers of the default size. Each
                                // stream is closed whether or not the copy fails. closeFinally
                                // receives the pending exception, so a failure while closing does
                                // not hide it.
                                ByteStreamsKt.copyTo(sourceStream, destinationStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            } catch (Throwable exception) {
                                CloseableKt.closeFinally(destinationStream, exception);
                                throw exception;
                            }
                            CloseableKt.closeFinally(destinationStream, null);
                        } catch (Throwable exception) {
                            CloseableKt.closeFinally(sourceStream, exception);
                            throw exception;
                        }
                        CloseableKt.closeFinally(sourceStream, null);
                        // Transcription starts only after both streams are closed, so the file is
                        // complete when it is read. A MainActionTask carrying the same request id
                        // is passed along as an extra argument.
                        text = NoteBackup.transcribeAudio(mainActivity2, file, new MainActionTask(mainActivity2, id2, 3));
                    } catch (Throwable exception) {
                        file.delete();
                        throw exception;
                    }
                    file.delete();
                    // The file is deleted before the result is posted. The result step then runs
                    // on the main thread with the request id, message and text.
                    mainActivity2.runOnUiThread(new ChatActionTask(mainActivity2, id2, payload, text));
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable is rethrown unchanged, so checked exceptions reach the caller
            // unwrapped even though invoke() declares none.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

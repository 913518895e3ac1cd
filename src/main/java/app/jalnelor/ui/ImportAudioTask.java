/*
 * Imports a recorded voice file as a new note when invoked. The file is streamed into the
 * activity's vault as an m4a attachment, and a Message carrying that attachment, the text and the
 * optional category is appended to the classifier's message list. The activity is then flagged as
 * changed. The recording is deleted afterwards either way, and any throwable, checked ones
 * included, propagates out of invoke.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class ImportAudioTask implements Function0 {
    public final File file;
    public final ArrayList attachments;
    public final MainActivity activity;
    public final String categoryId;
    public final String text;
    public final String chatId;
    public final long size;

    public ImportAudioTask(File file, ArrayList attachments, MainActivity activity, String categoryId, String text, String chatId, long size) {
        this.file = file;
        this.attachments = attachments;
        this.activity = activity;
        this.categoryId = categoryId;
        this.text = text;
        this.chatId = chatId;
        this.size = size;
    }

    @Override
    public final Object invoke() {
        try {
            try {
                FileInputStream stream = new FileInputStream(file);
                Attachment stored;
                try {
                    // The stream is closed on both paths: closeFinally gets the caught throwable
                    // on failure, and null once saving returns.
                    stored = Vault.saveAttachmentNewId(activity.vault, stream, "Voice message.m4a", "audio/mp4", size, 16);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                CloseableKt.closeFinally(stream, null);
                // The stored result supplies the file, name, mime type, byte count and duration;
                // the attachments list handed to the task is added alongside them.
                Attachment attachment = new Attachment(stored.file, stored.name, stored.mime, stored.bytes, stored.duration, attachments);
                NotesStore store = activity.classifier;
                ChatState workspace = activity.classifier.state;
                List notes = activity.classifier.state.messages;
                // hasCategory is passed in two argument positions of the new Message, so a null
                // categoryId clears both.
                boolean hasCategory = categoryId != null;
                // The state is replaced by a copy whose message list is the old list plus the new
                // note; plus builds a new list rather than changing the old one.
                store.state = ChatState.copy(workspace, null,
                        CollectionsKt.plus(notes,
                        new Message(null, null, 0L, categoryId, hasCategory, attachment, text, false, false,
                        "Voice messages are manually tagged.", hasCategory, null, null, null, chatId, 7851815)),
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, 524285);
                // needsSave only marks the workspace as changed; this method writes nothing to
                // storage itself.
                activity.needsSave = true;
            } finally {
                // The recorded file is temporary and removed whether or not the import succeeds
                file.delete();
            }
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Checked exceptions such as IOException leave invoke() unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

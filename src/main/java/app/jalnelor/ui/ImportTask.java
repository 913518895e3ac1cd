/*
 * Applies a staged backup (RestoredState) to the running workspace, in one of two ways chosen by
 * which constructor built the task. Variant 0 takes only the categories, report and model from the
 * backup. It first checks that every categorized note maps to a backup category and that
 * NoteBackup.isModelValid accepts the model. Variant 1 merges the whole backup through
 * NoteBackup.restoreInto and copies missing attachments into the vault. Both save the workspace
 * and then delete the staging area in a finally block, so staging is also removed when the import
 * fails.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;

public final class ImportTask implements Function0 {
    public final int variant;
    public final MainActivity activity;
    public final RestoredState restore;

    // Imports trained model weights into the current workspace
    public ImportTask(RestoredState restore, MainActivity activity) {
        this.variant = 0;
        this.activity = activity;
        this.restore = restore;
    }

    @Override
    public final Object invoke() {
        try {
            RestoredState restore = this.restore;
            MainActivity activity = this.activity;
            switch (this.variant) {
                case 0: {
                    ChatState restored = restore.state;
                    List categories = restored.categories;
                    try {
                        // collectionSizeOrDefault only presizes the id list; 10 is used when
                        // categories is not a Collection.
                        int size = CollectionsKt.collectionSizeOrDefault(categories, 10);
                        ArrayList ids = new ArrayList<>(size);
                        Iterator iterator = categories.iterator();
                        while (iterator.hasNext()) {
                            ids.add(((Category) iterator.next()).id);
                        }
                        // Converting to a Set makes the per-note check a hash lookup, and
                        // duplicate ids collapse.
                        Set idSet = CollectionsKt.toSet(ids);
                        List notes = activity.classifier.state.messages;
                        Iterator noteIterator = notes.iterator();
                        while (noteIterator.hasNext()) {
                            String categoryId = ((Message) noteIterator.next()).category;
                            // Notes without a category pass. A single note whose category id is
                            // missing from the backup's categories aborts the import before any
                            // state is changed.
                            if (categoryId != null && !idSet.contains(categoryId)) {
                                throw new IllegalArgumentException("Model has different categories. Restore its full backup into a new workspace instead.");
                            }
                        }
                        File filesDir = activity.getFilesDir();
                        // The constant string is passed as encoderHash only when minilm.onnx
                        // exists in the app's files directory; otherwise null is passed, and
                        // isModelValid decides what either value means.
                        String encoderHash = new File(filesDir, "minilm.onnx").exists()
                                ? "4278337fd0ff3c68bfb6291042cad8ab363e1d9fbc43dcb499fe91c871902474" : null;
                        ClassifierModel modelInfo = restored.model;
                        if (!NoteBackup.isModelValid(modelInfo, categories, encoderHash)) {
                            throw new IllegalArgumentException("Install the matching MiniLM encoder before importing these weights");
                        }
                        NotesStore store = activity.classifier;
                        ChatState current = activity.classifier.state;
                        // The copy takes categories, report and model from the backup and adds the
                        // backup's fingerprint to importedArchives; the message list is passed as
                        // null.
                        store.state = ChatState.copy(current, restored.categories, null, restored.report,
                                restored.model, null, null, null, null, null, null, null,
                                SetsKt.plus(activity.classifier.state.importedArchives, restore.fingerprint), null, null, null, null,
                                null, null, null, 518130);
                        activity.saveWorkspace();
                    } finally {
                        restore.deleteStaging();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    try {
                        // The merged state is computed first but assigned only after every
                        // attachment is copied, so a failed copy leaves the current workspace
                        // untouched.
                        ChatState merged = NoteBackup.restoreInto(activity.classifier.state, restore);
                        Iterator iterator = NoteBackup.collectAttachments(restore.state).iterator();
                        while (iterator.hasNext()) {
                            Attachment attachment = (Attachment) iterator.next();
                            // Attachments already in the vault are not copied again
                            if (activity.vault.attachmentExists(attachment)) {
                                continue;
                            }
                            LinkedHashMap files = restore.media;
                            // getValue throws NoSuchElementException when the backup's media map
                            // has no entry for the attachment's file key.
                            File file = (File) MapsKt.getValue(files, attachment.file);
                            FileInputStream stream = new FileInputStream(file);
                            try {
                                // The attachment's own file key is passed here, unlike the
                                // saveAttachmentNewId call used for voice imports.
                                activity.vault.saveAttachment(stream, attachment.name, attachment.mime, attachment.duration, attachment.file);
                            } catch (Throwable e) {
                                CloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            CloseableKt.closeFinally(stream, null);
                        }
                        activity.classifier.state = merged;
                        activity.saveWorkspace();
                    } finally {
                        restore.deleteStaging();
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable e) {
            // Checked exceptions from opening or copying files leave invoke() unwrapped.
            throw rethrow(e);
        }
    }

    // Restores a full backup's workspace and copies its attachments into the vault
    public ImportTask(MainActivity activity, RestoredState restore) {
        this.variant = 1;
        this.activity = activity;
        this.restore = restore;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

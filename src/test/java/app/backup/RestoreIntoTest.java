/*
 * Tests NoteBackup.restoreInto and NoteBackup.exportBackup. The helpers wrap arrays in mutable
 * ArrayLists to build a ChatState, then wrap that state as a RestoredState with fingerprint "fp1".
 * One test covers how a restore merges by id and which backups it refuses. The other covers the
 * size, count and password limits that exportBackup checks before it writes anything.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.jalnelor.ui.Attachment;
import app.jalnelor.ui.Category;
import app.jalnelor.ui.Chat;
import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.RestoredState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.junit.Test;

public class RestoreIntoTest {
    static Message note(String id, String text, String category) {
        return new Message(id, text, 1L, category, false, new LinkedHashSet(), null, null, false, false, false, null, "",
                false, null, null, null, false, null, null, null, null, false);
    }

    /**
     * Each array is copied into a new ArrayList, so restoreInto gets lists it can change.
     */
    static ChatState state(Object[] categories, Object[] messages, Object[] chats) {
        return new ChatState(new ArrayList(Arrays.asList(categories)), new ArrayList(Arrays.asList(messages)), null, null,
                new ArrayList(Arrays.asList(chats)), 0);
    }

    /**
     * The fingerprint "fp1" given here is the value that the fresh restore is expected to record
     * in importedArchives.
     */
    static RestoredState backup(ChatState state) {
        return new RestoredState(state, "workspace", "fp1", new LinkedHashMap(), null);
    }

    @Test
    public void mergesByIdAndRejectsCategoryChatSwap() {
        Category work = new Category("work", "Work", "", null, null, 0);
        Category home = new Category("home", "Home", "", null, null, 0);
        ChatState incoming = state(new Object[]{work, home}, new Object[]{note("a", "old a", "work"), note("b", "b", "home")},
                new Object[0]);

        // An empty workspace takes the backup whole, with the fingerprint recorded.
        ChatState fresh = NoteBackup.restoreInto(state(new Object[0], new Object[0], new Object[0]), backup(incoming));
        // With no categories, messages or chats in the workspace, the backup's message list is
        // taken exactly as it is.
        assertEquals(incoming.messages, fresh.messages);
        assertTrue(fresh.importedArchives.contains("fp1"));

        // Otherwise existing ids win and new items are appended.
        ChatState current = state(new Object[]{work}, new Object[]{note("a", "new a", "work")}, new Object[0]);
        ChatState merged = NoteBackup.restoreInto(current, backup(incoming));
        // Id "a" keeps the current text "new a" and not the backup's "old a". The backup-only "b"
        // is appended after the existing notes.
        assertEquals(Arrays.asList(note("a", "new a", "work"), note("b", "b", "home")), merged.messages);
        // Categories merge the same way: "work" is already present, so only "home" is appended
        // after it.
        assertEquals(Arrays.asList(work, home), merged.categories);

        // A backup chat whose id is a category here cannot be merged.
        ChatState chatBackup = state(new Object[0], new Object[]{note("c", "c", null)}, new Object[]{new Chat("work", "Work", null, null)});
        // The backup chat has id "work", which is a category id in the current state, so the
        // restore throws even though the backup itself holds no categories.
        assertThrows(IllegalArgumentException.class, () -> NoteBackup.restoreInto(current, backup(chatBackup)));

        // Two messages inside the backup share id "a", which is refused with the message asserted
        // below.
        ChatState twice = state(new Object[]{work}, new Object[]{note("a", "a", "work"), note("a", "again", "work")}, new Object[0]);
        assertEquals("Backup contains duplicate message IDs",
                assertThrows(IllegalArgumentException.class, () -> NoteBackup.restoreInto(current, backup(twice))).getMessage());
    }

    /**
     * Builds `notes` messages, each with text of textLength characters. Each also gets an
     * attachment of attachmentBytes bytes, or none when attachmentBytes is negative. It exports
     * them to a temp file and returns the text of the IllegalArgumentException that must be
     * thrown.
     */
    static String exportError(int notes, int textLength, long attachmentBytes) throws Exception {
        ArrayList messages = new ArrayList();
        for (int i = 0; i < notes; i++) {
            // Every attachment gets a fresh random id, so no two share one.
            Attachment file = attachmentBytes < 0 ? null : new Attachment(java.util.UUID.randomUUID().toString(), "a.bin", "application/octet-stream", attachmentBytes, 0, 16);
            messages.add(new Message("n" + i, "x".repeat(textLength), 1L, null, false, file, null, false, false, "", false, null, null, null, null, 0));
        }
        java.io.File file = java.io.File.createTempFile("backup", ".zip");
        return assertThrows(IllegalArgumentException.class, () -> NoteBackup.exportBackup(file, state(new Object[0], messages.toArray(), new Object[0]),
                "password1".toCharArray(), "workspace", null)).getMessage();
    }

    @Test
    public void exportRefusesBackupsOverItsLimits() throws Exception {
        // 17 notes of 1,000,000 characters make 17,000,000 characters of text. That is over 16 MB
        // whether a MB means 1,000,000 bytes or 1,048,576 bytes (16,777,216 bytes).
        assertTrue(exportError(17, 1000000, -1).startsWith("Notes and settings exceed the 16 MB backup limit."));
        // 4999 notes, each with a one-byte attachment, is one more than the allowed 4998.
        assertTrue(exportError(4999, 0, 1).startsWith("A backup can contain at most 4998 attachments."));
        // 50L << 20 is 52,428,800 bytes (50 MiB). Eleven of them make 550 MiB, which is over 512
        // MiB.
        assertTrue(exportError(11, 0, 50L << 20).startsWith("Attachments exceed the 512 MB backup limit."));
        // "short" has five characters, three fewer than the required eight.
        assertEquals("Use a backup password with at least eight characters", assertThrows(IllegalArgumentException.class,
                () -> NoteBackup.exportBackup(java.io.File.createTempFile("backup", ".zip"), state(new Object[0], new Object[0], new Object[0]), "short".toCharArray(), "workspace", null)).getMessage());
    }
}

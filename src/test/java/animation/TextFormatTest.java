/*
 * Tests TextFormat: the number given to its constructor picks which transform invoke applies to
 * its argument. The cases cover hex digits for digest bytes, an id and name pair for a category,
 * the text used for merging and sharing a note, and the approve, reject and reviewed-transcript
 * changes to a Message. The assertions only read what invoke returns.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.jalnelor.ui.Attachment;
import app.jalnelor.ui.Category;
import app.jalnelor.ui.Message;

import java.util.LinkedHashSet;

import org.junit.Test;

public class TextFormatTest {
    /**
     * Only text, category, chat id and attachment vary. Id "m1", creation time 1L and the other
     * constructor values stay fixed, so each assertion depends on those four alone.
     */
    static Message note(String text, String category, String chatId, Attachment attachment) {
        return new Message("m1", text, 1L, category, false, new LinkedHashSet(), attachment, null, false, false, false, null,
                "Suggested.", false, null, null, null, false, null, chatId, null, null, false);
    }

    @Test
    public void transformsPickedByMode() {
        // Digest bytes: two lowercase hex digits, also for negative bytes.
        assertEquals("0a", new TextFormat(1).invoke(Byte.valueOf((byte) 10)));
        assertEquals("ff", new TextFormat(17).invoke(Byte.valueOf((byte) -1)));
        // The result joins the category's first two constructor values with a colon, and the third
        // value, "Jobs", does not appear.
        assertEquals("work:Work", new TextFormat(16).invoke(new Category("work", "Work", "Jobs", null, null, 0)));

        // Merge and share text: a blank note falls back to its attachment name.
        Attachment photo = new Attachment("f1", "photo.jpg", "image/jpeg", 10L, 0L, 0);
        // " " holds only whitespace, so it counts as blank and the attachment's name "photo.jpg"
        // is returned.
        assertEquals("photo.jpg", new TextFormat(2).invoke(note(" ", null, null, photo)));
        // Text that is not blank wins even when an attachment is present.
        assertEquals("hello", new TextFormat(7).invoke(note("hello", null, null, photo)));

        // Approve: only a suggested category outside private chats.
        Message approved = (Message) new TextFormat(5).invoke(note("a", "work", null, null));
        // Mode 5 returns a Message with approved set and the suggested category "work" kept.
        assertTrue(approved.approved);
        assertEquals("work", approved.category);
        Message inChat = note("a", "work", "c1", null);
        // assertSame shows that a note with chat id "c1" comes back as the very same object,
        // unchanged.
        assertSame(inChat, new TextFormat(5).invoke(inChat));

        // Reject: the category is dropped and remembered.
        Message rejected = (Message) new TextFormat(10).invoke(note("a", "work", null, null));
        assertNull(rejected.category);
        assertFalse(rejected.approved);
        assertTrue(rejected.rejected.contains("work"));

        // Reviewed transcript.
        assertTrue(((Message) new TextFormat(11).invoke(note("t", null, null, null))).transcribed);
    }
}

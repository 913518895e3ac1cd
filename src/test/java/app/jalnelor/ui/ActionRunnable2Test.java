/*
 * Runs ActionRunnable2 row actions against a MainActivity started under Robolectric. Codes 26, 27
 * and 24 stand for restore, delete for good and thumbs-up. Each test adds notes through
 * MainActivityTest.addNote, runs one action, then calls settle before it reads the notes back from
 * activity.classifier.state.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import dev.jalnelor.MainActivity;
import dev.jalnelor.MainActivityTest;

import java.util.LinkedHashSet;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Row buttons: Restore and Delete in Recently deleted, and the thumbs-up that confirms the category. */
@RunWith(RobolectricTestRunner.class)
public class ActionRunnable2Test {
    MainActivity activity;

    /**
     * The keystore provider is installed before the activity starts, so it is already in place
     * during start-up.
     */
    @Before
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * A non-null deleted time puts the note among the deleted ones. Null leaves it a live note.
     */
    Message add(String id, String category, Long deleted) throws Exception {
        Message note = new Message(id, "text " + id, 1L, category, false, new LinkedHashSet(), null, null, false, false, false,
                deleted, "", false, null, null, null, false, null, null, null, null, false);
        MainActivityTest.addNote(activity, note);
        return note;
    }

    /**
     * Scans the stored messages by id and returns null when none matches. That null is how removal
     * for good is detected.
     */
    Message stored(String id) {
        for (Object m : activity.classifier.state.messages) {
            if (((Message) m).id.equals(id)) return (Message) m;
        }
        return null;
    }

    @Test
    public void restoreAndDeleteForGoodFromRecentlyDeleted() throws Exception {
        // 86,400,000 ms is 24 hours, so both notes carry a deletion time one day in the past.
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        Message kept = add("gone-1", null, yesterday);
        Message dropped = add("gone-2", null, yesterday);
        new ActionRunnable2(26, kept, activity).run();
        MainActivityTest.settle(activity);
        // Code 26 clears the deleted time, so the note is live again.
        assertNull(stored("gone-1").deleted);
        new ActionRunnable2(27, dropped, activity).run();
        MainActivityTest.settle(activity);
        // Code 27 removes the note from state entirely.
        assertNull(stored("gone-2"));
        // Deleting the other note for good leaves the restored note's text untouched.
        assertEquals("text gone-1", stored("gone-1").text);
    }

    @Test
    public void thumbsUpConfirmsTheSuggestedCategory() throws Exception {
        Message note = add("vote-1", "ideas", null);
        // Here the action is started through invoke(), where the other test uses run().
        new ActionRunnable2(24, note, activity).invoke();
        MainActivityTest.settle(activity);
        // Thumbs-up sets approved and keeps the suggested category "ideas".
        assertTrue(stored("vote-1").approved);
        assertEquals("ideas", stored("vote-1").category);
    }
}

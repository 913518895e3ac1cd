package dev.jalnelor;

import static dev.jalnelor.NotesJobs.note;
import static dev.jalnelor.NotesJobs.send;
import static dev.jalnelor.NotesJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.jalnelor.ui.Message;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: writing and managing notes, driven from MainActivity's start as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {
    private MainActivity a;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        a = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
    }

    /** Job 10: send in a category confirms it; in the Inbox the classifier suggests one; blank and huge drafts are refused. */
    @Test
    public void composeAndSend() throws Exception {
        tap(a, "Ideas");
        send(a, "  Paint the fence blue  ");
        Message sent = note(a, "Paint the fence blue");
        assertNotNull(sent);
        assertEquals("ideas", sent.category);
        assertTrue(sent.approved);
        assertEquals("Confirmed by sending to this category", sent.reason);
        assertEquals("", a.composer.getText().toString());
        assertTrue(MainActivityTest.texts(a).contains("Paint the fence blue"));

        a.onBackPressed();
        tap(a, "Inbox");
        send(a, "Buy milk and eggs tomorrow");
        Message inbox = note(a, "Buy milk and eggs tomorrow");
        assertNotNull(inbox.reason);
        assertTrue(!inbox.approved);

        int count = a.classifier.state.messages.size();
        send(a, "x".repeat(1_000_001));
        assertEquals("Messages must contain text and fit within 1,000,000 characters", NotesJobs.toast());
        assertEquals(count, a.classifier.state.messages.size());
    }

    /** Job 11: edit from the note menu, save with send, a blank save keeps the note, leave restores the draft. */
    @Test
    public void editSaveAndLeave() throws Exception {
        MainActivityTest.addNote(a, new Message("n1", "Call the plumber", System.currentTimeMillis(), "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        tap(a, "Inbox");
        a.composer.setText("half a draft");
        tap(a, "Call the plumber");
        tap(a, "Edit");
        assertEquals("n1", a.autosaveId);
        assertEquals("Call the plumber", a.composer.getText().toString());
        send(a, "Call the plumber at nine");
        Message edited = note(a, "Call the plumber at nine");
        assertTrue(edited.edited);
        assertEquals("n1", edited.id);
        assertTrue(!edited.approved && edited.reason.startsWith("Similar to"));
        assertNull(a.autosaveId);
        assertEquals("half a draft", a.composer.getText().toString());

        tap(a, "Call the plumber at nine");
        tap(a, "Edit");
        a.composer.setText("   ");
        tap(a, "✓");
        assertEquals("Empty edit: last saved note kept. Use Delete to remove it.", NotesJobs.toast());
        assertNotNull(note(a, "Call the plumber at nine"));

        tap(a, "Call the plumber at nine");
        tap(a, "Edit");
        a.composer.setText("something else");
        tap(a, "✕");
        assertNull(a.autosaveId);
        assertNotNull(note(a, "Call the plumber at nine"));
        assertEquals("half a draft", a.composer.getText().toString());
    }
}

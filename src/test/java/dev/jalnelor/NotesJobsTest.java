/*
 * Exercises note handling in MainActivity end to end under Robolectric, acting as a person would.
 * Each test seeds notes through MainActivityTest.addNote or NotesJobs.put, which also re-renders
 * the screen. It then acts through taps on visible text, long presses, overflow menu picks and raw
 * touch events. Results are read back from the classifier state's messages through NotesJobs.note,
 * which matches a note's full text exactly. Toasts and activity fields such as the composer,
 * autosaveId, selectedIds and currentScreen are checked as well. Private helpers press a row's
 * trash buttons, swipe a row sideways and advance the main looper clock.
 */
package dev.jalnelor;

import static dev.jalnelor.NotesJobs.longPress;
import static dev.jalnelor.NotesJobs.menu;
import static dev.jalnelor.NotesJobs.note;
import static dev.jalnelor.NotesJobs.put;
import static dev.jalnelor.NotesJobs.send;
import static dev.jalnelor.NotesJobs.tap;
import static dev.jalnelor.NotesJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Writing and managing notes, driven from MainActivity's start as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {
    private MainActivity a;

    @Before
    public void start() throws Exception {
        // The key store provider must be installed before the activity starts.
        AndroidKeyStoreProvider.install();
        a = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
    }

    /** Send in a category confirms it; in the Inbox the classifier suggests one; blank and huge drafts are refused. */
    @Test
    public void composeAndSend() throws Exception {
        // Opening Ideas first is what makes the sent note confirmed in that category.
        tap(a, "Ideas");
        // The padded draft is stored trimmed, as the lookup by the bare text shows.
        send(a, "  Paint the fence blue  ");
        Message sent = note(a, "Paint the fence blue");
        assertNotNull(sent);
        assertEquals("ideas", sent.category);
        assertTrue(sent.approved);
        assertEquals("Confirmed by sending to this category", sent.reason);
        // A successful send empties the composer.
        assertEquals("", a.composer.getText().toString());
        assertTrue(MainActivityTest.texts(a).contains("Paint the fence blue"));

        // Leaves the category so the next send happens in the Inbox.
        a.onBackPressed();
        tap(a, "Inbox");
        send(a, "Buy milk and eggs tomorrow");
        Message inbox = note(a, "Buy milk and eggs tomorrow");
        assertNotNull(inbox.reason);
        // In the Inbox the note gets a reason but stays unapproved.
        assertTrue(!inbox.approved);

        int count = a.classifier.state.messages.size();
        // 1,000,001 characters is one over the limit, so the send is refused and the message count
        // must stay the same.
        send(a, "x".repeat(1_000_001));
        assertEquals("Messages must contain text and fit within 1,000,000 characters", BackupJobs.toast());
        assertEquals(count, a.classifier.state.messages.size());
    }

    /** Edit from the note menu, save with send, a blank save keeps the note, ↺ puts the saved text back, leave restores the draft. */
    @Test
    public void editSaveAndLeave() throws Exception {
        // addNote stores the note without re-rendering; opening the Inbox next is what shows it.
        MainActivityTest.addNote(a, new Message("n1", "Call the plumber", System.currentTimeMillis(), "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        tap(a, "Inbox");
        // An unsent draft sits in the composer before editing, and it must come back when the edit
        // ends.
        a.composer.setText("half a draft");
        tap(a, "Call the plumber");
        tap(a, "Edit");
        // Edit puts the note's id in autosaveId and its text in the composer.
        assertEquals("n1", a.autosaveId);
        assertEquals("Call the plumber", a.composer.getText().toString());
        // Sending during an edit saves over the note with the same id and marks it edited. The new
        // text gets a fresh suggestion instead of keeping the approval.
        send(a, "Call the plumber at nine");
        Message edited = note(a, "Call the plumber at nine");
        assertTrue(edited.edited);
        assertEquals("n1", edited.id);
        assertTrue(!edited.approved && edited.reason.startsWith("Similar to"));
        // Saving ends the edit and brings back the earlier draft.
        assertNull(a.autosaveId);
        assertEquals("half a draft", a.composer.getText().toString());

        tap(a, "Call the plumber at nine");
        tap(a, "Edit");
        // Whitespace alone counts as blank, so ✓ keeps the saved note and points to Delete.
        a.composer.setText("   ");
        tap(a, "✓");
        assertEquals("Empty edit: last saved note kept. Use Delete to remove it.", BackupJobs.toast());
        assertNotNull(note(a, "Call the plumber at nine"));

        tap(a, "Call the plumber at nine");
        tap(a, "Edit");
        a.composer.setText("something else");
        // ↺ reloads the last saved text and leaves the edit open.
        tap(a, "↺");
        assertEquals("Call the plumber at nine", a.composer.getText().toString());
        assertEquals("n1", a.autosaveId);
        // ✕ leaves the edit without saving, keeps the note and restores the draft.
        tap(a, "✕");
        assertNull(a.autosaveId);
        assertNotNull(note(a, "Call the plumber at nine"));
        assertEquals("half a draft", a.composer.getText().toString());
    }

    /** Long-press starts a selection, taps toggle it, the bar tags the selection; the chip removes a category; Move all moves the screen's notes. */
    @Test
    public void selectAndTag() throws Exception {
        // Both notes are unapproved and in the same category, and put re-renders the screen so
        // they show.
        put(a, text("a", "Fix the bike", "thoughts", false), text("b", "Book a dentist visit", "thoughts", false));
        tap(a, "Inbox");
        // A long press starts a selection; while selecting, a plain tap toggles another note in
        // and out.
        longPress(a, "Fix the bike");
        assertTrue(MainActivityTest.texts(a).contains("1 selected"));
        tap(a, "Book a dentist visit");
        assertTrue(MainActivityTest.texts(a).contains("2 selected"));
        tap(a, "Book a dentist visit");
        assertTrue(MainActivityTest.texts(a).contains("1 selected"));
        // Clearing the selection brings back the screen title.
        menu(a, "Clear selection");
        assertTrue(a.selectedIds.isEmpty());
        assertTrue(MainActivityTest.texts(a).contains("Inbox"));

        longPress(a, "Fix the bike");
        tap(a, "Book a dentist visit");
        // Tag opens a category picker whose choice applies to every selected note, confirms it and
        // ends the selection.
        menu(a, "Tag");
        tap(a, "Ideas");
        for (String text : new String[] {"Fix the bike", "Book a dentist visit"}) {
            assertEquals("ideas", note(a, text).category);
            assertTrue(note(a, text).approved);
            assertEquals("Category confirmed by you.", note(a, text).reason);
        }
        assertTrue(a.selectedIds.isEmpty());

        // Opens the note menu and cancels its delete, so the note stays active.
        tap(a, "Fix the bike");
        tap(a, "Delete");
        tap(a, "Cancel");
        // The category chip offers Unsorted, which clears the category and leaves a reason.
        tap(a, "# Ideas");
        tap(a, "Unsorted");
        assertNull(note(a, "Fix the bike").category);
        assertEquals("Category removed.", note(a, "Fix the bike").reason);
        // Move all applies to every note on the current screen, here both notes.
        menu(a, "Move all");
        tap(a, "Work");
        assertEquals("work", note(a, "Fix the bike").category);
        assertEquals("work", note(a, "Book a dentist visit").category);
    }

    /** Delete a selection after confirming; a date range selects today's notes; a start after the end is refused. */
    @Test
    public void deleteBySelectionAndDateRange() throws Exception {
        put(a, text("a", "Old receipt", "ideas", true), text("b", "Spare note", "ideas", true), text("c", "Third note", "ideas", true));
        tap(a, "Inbox");
        longPress(a, "Old receipt");
        // Delete from the bar asks for confirmation. The note is then soft-deleted (deleted is
        // set) and hidden, while the other notes stay untouched.
        menu(a, "Delete");
        tap(a, "Delete");
        assertNotNull(note(a, "Old receipt").deleted);
        assertFalse(MainActivityTest.texts(a).contains("Old receipt"));
        assertNull(note(a, "Spare note").deleted);

        menu(a, "Delete by date range");
        // Continue takes the default range, which covers today's notes; the dialog counts the two
        // still active.
        tap(a, "Continue");
        NotesJobs.find(a, "Delete 2 messages?");
        tap(a, "Delete");
        assertNotNull(note(a, "Spare note").deleted);
        assertNotNull(note(a, "Third note").deleted);
        // With all of today's notes deleted, the same range finds nothing.
        menu(a, "Delete by date range");
        tap(a, "Continue");
        assertEquals("No messages in this range", BackupJobs.toast());
    }

    /** The to-do checkbox completes a task and reopens it. */
    @Test
    public void completeAndReopenTodo() throws Exception {
        put(a, text("t", "Water the plants", "todos", true));
        tap(a, "To-dos");
        // The first shown CheckBox in the list belongs to the to-do. One click sets done and
        // completedAt, and a second click clears done.
        NotesJobs.view(a.messageList, android.widget.CheckBox.class).performClick();
        MainActivityTest.settle(a);
        assertTrue(note(a, "Water the plants").done);
        assertNotNull(note(a, "Water the plants").completedAt);
        NotesJobs.view(a.messageList, android.widget.CheckBox.class).performClick();
        MainActivityTest.settle(a);
        assertFalse(note(a, "Water the plants").done);
    }

    /** Recently deleted lists the newest deletion first, restores and deletes for good; past 90 days restoring fails and the next start purges. */
    @Test
    public void recentlyDeleted() throws Exception {
        long now = System.currentTimeMillis();
        // Deletion times of 60 s ago, now and 91 days ago (91 × 86,400,000 ms). Only the last is
        // beyond the 90-day recovery period.
        put(a, NotesJobs.deleted("r", "Bring back", now - 60_000), NotesJobs.deleted("g", "Gone for good", now), NotesJobs.deleted("x", "Too old", now - 91L * 86_400_000L));
        menu(a, "Recently deleted");
        assertEquals("deleted", a.currentScreen);
        java.util.List<String> shown = MainActivityTest.texts(a);
        // The newest deletion must be listed above the older one.
        assertTrue(shown.toString(), shown.indexOf("Gone for good") < shown.indexOf("Bring back"));
        // Restore clears deleted, Delete removes the note from the store, and restoring the
        // 91-day-old note is refused.
        trashButton("Bring back", 0);
        assertNull(note(a, "Bring back").deleted);
        trashButton("Gone for good", 1);
        assertNull(note(a, "Gone for good"));
        trashButton("Too old", 0);
        assertEquals("The recovery period has expired", BackupJobs.toast());

        // A second start must drop the expired note while the restored one stays stored.
        MainActivity again = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertNull(note(again, "Too old"));
        assertNotNull(note(again, "Bring back"));
    }

    /** Taps Restore (0) or Delete (1) in the Recently deleted row of the note showing text. */
    private void trashButton(String text, int which) throws Exception {
        // The row's second child holds the buttons, Restore at index 0 and Delete at index 1.
        android.view.ViewGroup row = (android.view.ViewGroup) NotesJobs.find(a, text).getParent();
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(which).performClick();
        MainActivityTest.settle(a);
    }

    /** Split puts the note in the composer; send splits it at the caret, the first part keeping the id; ✓ keeps the whole text. */
    @Test
    public void splitAtCursor() throws Exception {
        put(a, text("s", "Buy milk. Call mum", "ideas", true));
        tap(a, "Inbox");
        tap(a, "Buy milk. Call mum");
        tap(a, "Split");
        assertEquals("Buy milk. Call mum", a.composer.getText().toString());
        // The caret at 9 falls right after Buy milk. (nine characters), so the split yields that
        // text and the rest, which is stored trimmed as Call mum.
        a.composer.setSelection(9);
        NotesJobs.find(a, "Buy milk. Call mum");
        android.view.ViewGroup bar = (android.view.ViewGroup) a.composer.getParent();
        // Clicks the composer's next sibling, the send button, directly rather than through
        // NotesJobs.send, because send would set new text and lose the caret.
        bar.getChildAt(bar.indexOfChild(a.composer) + 1).performClick();
        MainActivityTest.settle(a);
        // The first part keeps the original id, while the second part is stored as an edited note.
        assertEquals("s", note(a, "Buy milk.").id);
        assertNotNull(note(a, "Call mum"));
        assertTrue(note(a, "Call mum").edited);
        assertNull(a.currentTitle);

        String id = note(a, "Call mum").id;
        tap(a, "Call mum");
        tap(a, "Split");
        a.composer.setText("Call mum tonight");
        // ✓ in split mode saves the whole text over the same note instead of splitting it.
        tap(a, "✓");
        assertEquals(id, note(a, "Call mum tonight").id);
        assertNull(a.currentTitle);
    }

    /** The forward arrow copies a note into the chosen category and opens it there. */
    @Test
    public void forwardIntoCategory() throws Exception {
        put(a, text("f", "Recipe for bread", "thoughts", false));
        tap(a, "Inbox");
        // ↪ is the forward arrow. Picking Ideas copies the note there and opens that category.
        tap(a, "\u21aa");
        tap(a, "Ideas");
        assertEquals("ideas", a.currentScreen);
        int copies = 0;
        for (Object o : a.classifier.state.messages) {
            Message m = (Message) o;
            if (m.text.equals("Recipe for bread") && !m.id.equals("f")) {
                copies++;
                assertEquals("ideas", m.category);
                assertEquals("Forwarded by you.", m.reason);
            }
        }
        // Exactly one copy with a new id must exist, and the original keeps its category.
        assertEquals(1, copies);
        assertEquals("thoughts", note(a, "Recipe for bread").category);
    }

    /** In-chat find counts matches and steps back; a long note reads in pages. */
    @Test
    public void findInChatAndReadLongNote() throws Exception {
        // The fourth note is 1,300 repeats of a five-character word, 6,500 characters, long enough
        // to be offered for paged reading.
        put(a, text("1", "Bake bread", "ideas", true), text("2", "Water plants", "ideas", true), text("3", "Slice the bread", "ideas", true),
                text("4", "word ".repeat(1300), "ideas", true));
        tap(a, "Inbox");
        // The first shown EditText is the find box. BREAD in capitals still matches two notes, so
        // matching ignores case.
        NotesJobs.view(a.rootLayout, android.widget.EditText.class).setText("BREAD");
        MainActivityTest.settle(a);
        // Find starts on the last match, 2 of 2. ▲ steps back to 1 of 2 and stays there on a
        // further tap.
        assertTrue(MainActivityTest.texts(a).contains("2 of 2"));
        tap(a, "\u25b2");
        assertTrue(MainActivityTest.texts(a).contains("1 of 2"));
        tap(a, "\u25b2");
        assertTrue(MainActivityTest.texts(a).contains("1 of 2"));

        // Clears the find before opening the long note.
        NotesJobs.view(a.rootLayout, android.widget.EditText.class).setText("");
        tap(a, "Read full note");
        // The pager row holds the 1/2 label at index 1 and the next button at index 2. After one
        // step the label reads 2/2 and next is disabled.
        android.view.ViewGroup nav = (android.view.ViewGroup) NotesJobs.find(a, "1/2").getParent();
        nav.getChildAt(2).performClick();
        assertEquals("2/2", String.valueOf(((android.widget.TextView) nav.getChildAt(1)).getText()));
        assertFalse(nav.getChildAt(2).isEnabled());
    }

    /** The selection bar's Share sends the selected notes' text, a blank line apart, through the chooser. */
    @Test
    public void shareSelectedNotesAsText() throws Exception {
        put(a, text("a", "Fix the bike", "thoughts", false), text("b", "Book a dentist visit", "thoughts", false));
        tap(a, "Inbox");
        longPress(a, "Fix the bike");
        tap(a, "Book a dentist visit");
        menu(a, "Share");
        // The share must go out through a chooser wrapping a send intent that carries the text.
        Intent chooser = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Fix the bike") && shared.contains("\n\n") && shared.contains("Book a dentist visit"));
    }
    /** The selection bar merges two notes after confirming; the first keeps its id, texts a blank line apart, replies repointed. */
    @Test
    public void mergeSelected() throws Exception {
        // The reply points at b, the second merged note, so the merge must repoint it to a.
        Message reply = new Message("r", "Answer", System.currentTimeMillis(), "ideas", true, null, "b", false, false, "", true, null, null, null, null, 0);
        put(a, text("a", "Buy flour", "ideas", true), text("b", "Buy yeast", "ideas", true), reply);
        tap(a, "Inbox");
        longPress(a, "Buy flour");
        tap(a, "Buy yeast");
        menu(a, "Merge");
        NotesJobs.find(a, "Merge 2 messages?");
        tap(a, "Merge");
        assertEquals("a", note(a, "Buy flour\n\nBuy yeast").id);
        // Three notes become two: the merged note and the reply.
        assertEquals(2, a.classifier.state.messages.size());
        assertEquals("a", note(a, "Answer").replyTo);
        assertTrue(a.selectedIds.isEmpty());
    }

    /** Merge rules the job test does not reach: one note, two chats, an attachment, more than 1,000,000 characters. */
    @Test
    public void mergeRules() throws Exception {
        Message photo = new Message("p", "Photo", 1L, null, false, new app.jalnelor.ui.Attachment("f", "p.jpg", "image/jpeg", 1L, 0L, 0), null, false, false, "", false, null,
                null, null, null, 0);
        Message inChat = new Message("c", "In a chat", 1L, null, false, null, null, false, false, "", false, null, null, null, "chat-1", 0);
        // 600,000 plus 399,999 characters plus the two-character blank line is 1,000,001, one over
        // the limit, so only the separator tips the last case over.
        put(a, text("a", "x".repeat(600_000), "ideas", true), text("b", "y".repeat(399_999), "ideas", true), photo, inChat);
        // Each case pairs with the error at the same index: a single note, a note from a chat, an
        // attachment, and too much text.
        String[][] cases = {{"a"}, {"a", "c"}, {"a", "p"}, {"a", "b"}};
        String[] errors = {"Select at least two active messages", "Merge messages from the same chat",
            "Merge text messages only; attachments must stay separate", "Merged text exceeds 1,000,000 characters"};
        for (int i = 0; i < cases.length; i++) {
            // LinkedHashSet keeps the ids in the listed order.
            java.util.Set ids = new java.util.LinkedHashSet(java.util.Arrays.asList(cases[i]));
            // Runs NoteAction directly, without the UI; every case must throw with its message and
            // leave all four notes in place.
            assertEquals(errors[i], org.junit.Assert.assertThrows(IllegalArgumentException.class, () -> new app.jalnelor.ui.NoteAction(a, ids, 4).run()).getMessage());
        }
        assertEquals(4, a.classifier.state.messages.size());
    }
    /** The selection bar's Reject and thumbs-down reject the suggestion and ask for another; the selection bar's Approve confirms suggestions. */
    @Test
    public void approveAndReject() throws Exception {
        // Three unapproved notes, each with a different suggested category.
        put(a, text("a", "Sketch a logo", "ideas", false), text("b", "Walk the dog", "thoughts", false), text("c", "Plan a trip", "work", false));
        tap(a, "Inbox");
        longPress(a, "Plan a trip");
        // Reject adds the suggested category to the note's rejected set and moves the note off it.
        menu(a, "Reject");
        assertTrue(note(a, "Plan a trip").rejected.contains("work"));
        assertFalse("work".equals(note(a, "Plan a trip").category));

        // The parent row of the #? Ideas label holds the thumbs-down button for that suggestion.
        android.view.ViewGroup footer = (android.view.ViewGroup) NotesJobs.find(a, "#? Ideas").getParent();
        NotesJobs.find(footer, "\ud83d\udc4e").performClick();
        MainActivityTest.settle(a);
        assertTrue(note(a, "Sketch a logo").rejected.contains("ideas"));
        assertFalse("ideas".equals(note(a, "Sketch a logo").category));
        assertFalse(note(a, "Sketch a logo").approved);

        longPress(a, "Walk the dog");
        // Approve confirms the current suggestion, keeps the category and ends the selection.
        menu(a, "Approve");
        assertTrue(note(a, "Walk the dog").approved);
        assertEquals("thoughts", note(a, "Walk the dog").category);
        assertEquals("Category confirmed by you.", note(a, "Walk the dog").reason);
        assertTrue(a.selectedIds.isEmpty());
    }
    /** The note menu pins for 1, 7 or 30 days or for good; a fourth pin is refused, a pinned note may be pinned again. */
    @Test
    public void pinForDaysOrForGood() throws Exception {
        put(a, text("1", "One", "ideas", true), text("2", "Two", "ideas", true), text("3", "Three", "ideas", true), text("4", "Four", "ideas", true));
        tap(a, "Inbox");
        // Five pins: three timed ones, a fourth refused because three are already pinned, then
        // re-pinning a pinned note for good.
        String[][] pins = {{"One", "1 day"}, {"Two", "7 days"}, {"Three", "30 days"}, {"Four", "Forever"}, {"One", "Forever"}};
        long[] days = {1, 7, 30};
        for (int i = 0; i < pins.length; i++) {
            tap(a, pins[i][0]);
            tap(a, "Pin");
            tap(a, pins[i][1]);
            // pinnedUntil must equal now plus the days in milliseconds, within one minute.
            if (i < 3) assertEquals(days[i] * 86_400_000L, note(a, pins[i][0]).pinnedUntil - System.currentTimeMillis(), 60_000L);
            if (i == 3) assertEquals("Unpin a message first; up to three messages can be pinned.", BackupJobs.toast());
        }
        // The refused pin leaves the fourth note unpinned.
        assertNull(note(a, "Four").pinnedUntil);
        // Pinned notes are also shown with a pin prefix.
        tap(a, "\ud83d\udccc One");
        NotesJobs.find(a, "\ud83d\udccc Two");
        tap(a, "Two");
        tap(a, "Unpin");
        assertNull(note(a, "Two").pinnedUntil);
        // Forever is stored as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, (long) note(a, "One").pinnedUntil);
    }
    /** The note menu stars a note; the selection bar's Archive starred stamps the starred notes alone. */
    @Test
    public void starAndArchiveStarred() throws Exception {
        put(a, text("s", "Keep this", "ideas", true), text("p", "Plain note", "ideas", true));
        tap(a, "Inbox");
        tap(a, "Keep this");
        tap(a, "Star");
        assertTrue(note(a, "Keep this").starred);
        longPress(a, "Keep this");
        tap(a, "Plain note");
        // Archive starred stamps only the starred note in the selection and then ends the
        // selection.
        menu(a, "Archive starred");
        assertNotNull(note(a, "Keep this").starArchiveAt);
        assertNull(note(a, "Plain note").starArchiveAt);
        assertTrue(a.selectedIds.isEmpty());
    }
    /** A sideways swipe on a note opens the reply bar; the next sent note replies to it and its quote opens the note; the bar's cancel clears the reply. */
    @Test
    public void replyBySwipe() throws Exception {
        put(a, text("q", "Lunch at noon?", "ideas", true));
        tap(a, "Inbox");
        // The swipe puts the note's id in currentChat2 and shows the reply bar.
        swipe("Lunch at noon?");
        assertEquals("q", a.currentChat2);
        assertTrue(MainActivityTest.texts(a).contains("You"));
        send(a, "Yes, see you");
        assertEquals("q", note(a, "Yes, see you").replyTo);
        assertNull(a.currentChat2);
        // The first ReplyPreview in the list is the quote on the reply. A long press selects, a
        // tap while selecting clears the selection, and a further tap opens the quoted note's
        // category.
        app.jalnelor.ui.ReplyPreview quote = NotesJobs.view(a.messageList, app.jalnelor.ui.ReplyPreview.class);
        quote.summary.performLongClick();
        assertEquals(1, a.selectedIds.size());
        app.jalnelor.ui.TappableTextView.handleTap(quote.summary);
        assertTrue(a.selectedIds.isEmpty());
        app.jalnelor.ui.TappableTextView.handleTap(quote.summary);
        MainActivityTest.settle(a);
        assertEquals("ideas", a.currentScreen);

        swipe("Lunch at noon?");
        // The reply bar sits just before the composer's row in the root layout, and its last child
        // cancels the reply.
        android.view.ViewGroup bar = (android.view.ViewGroup) a.rootLayout.getChildAt(a.rootLayout.indexOfChild((android.view.View) a.composer.getParent()) - 1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        MainActivityTest.settle(a);
        assertNull(a.currentChat2);
        assertFalse(a.rootLayout.getChildAt(a.rootLayout.indexOfChild((android.view.View) a.composer.getParent()) - 1) instanceof app.jalnelor.ui.ReplyPreview);
    }

    /** While a note is being edited, the idle save waits for 30 s without typing, then writes the saved notes to the Markdown folder and leaves the edit open. */
    @Test
    public void idleAutosaveWaitsForThirtySecondsWithoutTyping() throws Exception {
        // A temporary folder is exposed as a tree URI and picked as the permanent Markdown folder.
        java.io.File dir = java.nio.file.Files.createTempDirectory("documents").toFile();
        android.net.Uri tree = FolderProvider.tree(dir);
        put(a, text("e", "Sketch the shed", "ideas", true));
        a.navigateTo("settings:data");
        tap(a, "Permanent Markdown folder");
        BackupJobs.ok(a);
        BackupJobs.pick(a, tree);
        a.navigateTo("ideas");
        tap(a, "Sketch the shed");
        tap(a, "Edit");
        java.io.File ideas = new java.io.File(dir, "root/Note Chat/Ideas.md");
        // 20 s idle, then typing, then 20 s more: 40 s have passed but only 20 since the last key,
        // so nothing is written. Another 11 s makes 31 s without typing.
        idle(20);
        a.composer.append(" roof");
        idle(20);
        assertFalse(ideas.exists());
        idle(11);
        String markdown = new String(java.nio.file.Files.readAllBytes(ideas.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        // The file holds the saved text but not the unsaved word, and the edit stays open with the
        // typed text.
        assertTrue(markdown, markdown.contains("Sketch the shed") && !markdown.contains("roof"));
        assertEquals("e", a.autosaveId);
        assertEquals("Sketch the shed roof", a.composer.getText().toString());
    }

    /**
     * Advances the main looper clock by the given seconds, running the tasks that fall due, then
     * lets the app settle.
     */
    private void idle(int seconds) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        MainActivityTest.settle(a);
    }

    /** The home screen's search shows the matching notes alone, in the chat and the notes layout. */
    @Test
    public void homeSearchFiltersTheList() throws Exception {
        put(a, text("1", "Bake bread", "ideas", true), text("2", "Water plants", "thoughts", true));
        // The same search is checked in both layouts; the second pass switches the layout to Notes
        // in display settings.
        for (String layout : new String[] {"chat", "notes"}) {
            if (layout.equals("notes")) {
                a.navigateTo("settings:display");
                tap(a, "Layout: chat");
                tap(a, "Notes");
                a.navigateTo("home");
            }
            NotesJobs.view(a.rootLayout, android.widget.EditText.class).setText("BREAD");
            MainActivityTest.settle(a);
            java.util.List<String> shown = MainActivityTest.texts(a);
            assertTrue(layout + shown, shown.contains("Bake bread"));
            assertFalse(layout + shown, shown.contains("Water plants"));
        }
    }

    /** A tapped web link opens the browser, a long-pressed one can be copied; a message: link opens the linked note's chat; a note's text can be selected. */
    @Test
    public void linksOpenTheBrowserOrTheLinkedNote() throws Exception {
        // Three notes: a target in thoughts, a bare web address, and a message: link to the
        // target.
        put(a, text("q", "Lunch at noon?", "thoughts", true), text("w", "www.example.com/menu", "ideas", true), text("m", "[Lunch](message:q)", "ideas", true));
        tap(a, "Ideas");
        android.widget.TextView web = NotesJobs.find(a, "www.example.com/menu");
        ((android.text.Spanned) web.getText()).getSpans(0, web.length(), android.text.style.URLSpan.class)[0].onClick(web);
        Intent view = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/menu", String.valueOf(view.getData()));
        // Points at the middle of the link on its first line, just above the baseline. A down
        // event (action 0) held through one second of idle acts as a long press and offers Copy.
        float x = web.getTotalPaddingLeft() + web.getLayout().getPrimaryHorizontal(web.length() / 2);
        float y = web.getTotalPaddingTop() + web.getLayout().getLineBaseline(0) - 2;
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(), 0, x, y, 0));
        idle(1);
        tap(a, "Copy");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.com/menu", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // Lunch is the shown text of the message:q link. Clicking it opens thoughts, the category
        // of note q.
        android.widget.TextView link = NotesJobs.find(a, "Lunch");
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.URLSpan.class)[0].onClick(link);
        MainActivityTest.settle(a);
        assertEquals("thoughts", a.currentScreen);
        assertTrue(MainActivityTest.texts(a).contains("Lunch at noon?"));
        tap(a, "Lunch at noon?");
        // Select text must make the note's text selectable.
        tap(a, "Select text");
        assertTrue(NotesJobs.find(a, "Lunch at noon?").isTextSelectable());
    }

    /** Drags the row of the note showing text 200 px to the right. */
    private void swipe(String text) throws Exception {
        // Climbs from the text view to the SwipeReplyLayout row that encloses it.
        android.view.View row = NotesJobs.find(a, text);
        while (!(row instanceof app.jalnelor.ui.SwipeReplyLayout)) row = (android.view.View) row.getParent();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // A down at x 100, two moves and an up, all at x 300 after the first, make a drag of
            // 200 px at y 10 with event times of 0 to 3 ms.
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i, actions[i], i == 0 ? 100 : 300, 10, 0));
        }
        MainActivityTest.settle(a);
    }
}

/*
 * Tests three input rules. ChatLogParser.parse reads a chat-log line's date, sender and text
 * according to a day-first flag. MarkdownSync.parseMarkdown refuses damaged sync markers with
 * distinct messages. NoteBackup.decryptBackup refuses a zip whose entry names are not the expected
 * set.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** Rules the import and Markdown folder jobs (40, 46) rest on: chat-log dates and Markdown sync markers. */
public class BackupRulesTest {
    /**
     * Turns the entry's created millis into a Calendar in the default time zone, so month and hour
     * are read as local values.
     */
    private static Calendar when(MessageEntry entry) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(entry.created);
        return calendar;
    }

    @Test
    public void chatLogDatesFollowTheDayFirstChoiceAndTwelveHourClocks() {
        // With day-first set, "03/04/2024" is 3 April, and Calendar months count from 0, so APRIL
        // is 3.
        MessageEntry dayFirst = (MessageEntry) ChatLogParser.parse("03/04/2024, 09:15 - Ana: Buy seeds", true).entries.get(0);
        assertEquals(Calendar.APRIL, when(dayFirst).get(Calendar.MONTH));
        assertEquals("Ana", dayFirst.sender);
        assertEquals("Buy seeds", dayFirst.text);
        // The same line read month-first becomes 4 March.
        MessageEntry monthFirst = (MessageEntry) ChatLogParser.parse("03/04/2024, 09:15 - Ana: Buy seeds", false).entries.get(0);
        assertEquals(Calendar.MARCH, when(monthFirst).get(Calendar.MONTH));
        // The bracketed form uses a 12-hour clock and a two-digit year. "9:05 PM" gives hour 21,
        // and "24" gives 2024.
        MessageEntry evening = (MessageEntry) ChatLogParser.parse("[3/4/24, 9:05 PM] Ana: Call back", false).entries.get(0);
        assertEquals(21, when(evening).get(Calendar.HOUR_OF_DAY));
        assertEquals(2024, when(evening).get(Calendar.YEAR));
    }

    @Test
    public void damagedMarkdownMarkersAreRejected() {
        // The baseline knows only category "ideas", and the header below refers to that id.
        ChatState baseline = new ChatState(new ArrayList(Arrays.asList(new Category("ideas", "Ideas", "", null, null, 0))), new ArrayList(), null, null,
                new ArrayList(), 0);
        String header = "---\njalnelor: 1\ncategory: ideas\naliases: [\"Ideas\"]\n---\n# Ideas\n\n";
        // One note block: an opening marker carrying id n1, a heading with date and time, the
        // text, a "^nc-n1" line and the closing marker.
        String note = "<!-- jalnelor:message n1 -->\n## 2024-04-03 09:15\n\nBuy seeds\n\n^nc-n1\n<!-- /jalnelor -->\n\n";
        // Without the "---" front matter the parse fails with IllegalStateException.
        assertEquals("Markdown sync header is missing or damaged",
                assertThrows(IllegalStateException.class, () -> MarkdownSync.parseMarkdown("# Ideas\n\nBuy seeds\n", baseline)).getMessage());
        // The same block twice repeats id n1.
        assertEquals("Duplicate Markdown message IDs",
                assertThrows(RuntimeException.class, () -> MarkdownSync.parseMarkdown(header + note + note, baseline)).getMessage());
        // The block's closing marker is removed.
        assertEquals("A Markdown message is missing its closing marker",
                assertThrows(RuntimeException.class, () -> MarkdownSync.parseMarkdown(header + note.replace("<!-- /jalnelor -->\n", ""), baseline)).getMessage());
        // The header now names "work", which the baseline does not have.
        assertEquals("Markdown category no longer exists",
                assertThrows(RuntimeException.class, () -> MarkdownSync.parseMarkdown(header.replace("category: ideas", "category: work") + note, baseline)).getMessage());
    }

    /**
     * Every entry holds the single byte 'x'. Only the entry names differ between the zips.
     */
    private static java.io.File zip(java.io.File dir, String name, String... entries) throws Exception {
        java.io.File file = new java.io.File(dir, name);
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry));
                out.write('x');
            }
        }
        return file;
    }

    @Test
    public void backupsWithForeignOrMissingEntriesAreRefused() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("rules").toFile();
        // The extra "notes.txt" next to manifest.json and workspace.enc is refused by name.
        java.io.File foreign = zip(dir, "foreign.zip", "manifest.json", "workspace.enc", "notes.txt");
        assertEquals("Unexpected backup entry",
                assertThrows(Exception.class, () -> app.backup.NoteBackup.decryptBackup(foreign, "password1".toCharArray(), dir)).getMessage());
        // A zip holding only workspace.enc lacks manifest.json.
        java.io.File bare = zip(dir, "bare.zip", "workspace.enc");
        assertEquals("Backup manifest missing",
                assertThrows(Exception.class, () -> app.backup.NoteBackup.decryptBackup(bare, "password1".toCharArray(), dir)).getMessage());
    }
}

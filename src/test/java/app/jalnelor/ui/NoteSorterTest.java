/*
 * Sorts notes with a TitleComparator built on an English NoteSorter and checks the order of their
 * texts.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class NoteSorterTest {
    /**
     * The trimmed text only fills the first field. m.text is the second field, which keeps leading
     * blanks and marks, so the sort must skip them itself.
     */
    static Message note(String text) {
        return new Message(text.trim(), text, 1L, null, false, new LinkedHashSet(), null, null, false, false, false, null,
                "", false, null, null, null, false, null, null, null, null, false);
    }

    @Test
    public void ordersByTitleIgnoringCaseAndMarks() {
        List<Message> notes = new ArrayList<>(Arrays.asList(note("banana"), note("# Apple pie\nrecipe"), note("Cherry"),
                note("  \n- avocado")));
        notes.sort(new TitleComparator(new NoteSorter(Locale.ENGLISH)));
        List<String> texts = new ArrayList<>();
        for (Message m : notes) {
            texts.add(m.text);
        }
        // Sorted as "Apple pie", "avocado", "banana", "Cherry": the heading mark, the blank line
        // and the list dash are skipped, and case is ignored.
        assertEquals(Arrays.asList("# Apple pie\nrecipe", "  \n- avocado", "banana", "Cherry"), texts);
    }
}

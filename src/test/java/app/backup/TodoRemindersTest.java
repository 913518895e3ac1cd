package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.NoteTools;
import app.jalnelor.ui.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

/** The rule for which to-dos a save gives a reminder time read from their text. */
public class TodoRemindersTest {
    private static final String AT = "Call Ana 2099-01-02 10:00";

    private static Message todo(String id, String text, String category, boolean done, Long remindAt) {
        return new Message(id, text, 1L, category, true, new LinkedHashSet(), null, null, false, done, false, null, "", true, null, null, null,
                false, null, null, remindAt, null, false);
    }

    private static ChatState state(boolean reminders, Message... notes) {
        ChatState base = new ChatState(new ArrayList(), new ArrayList(), null, null, new ArrayList(), 0);
        Preferences preferences = new Preferences(false, "system", false, true, "chat", false, "en", false, reminders, false, "classic");
        return ChatState.copy(base, null, new ArrayList(Arrays.asList(notes)), null, null, null, null, null, preferences, null, null, null, null, null,
                null, null, null, null, null, null, 524287 & ~(2 | 128));
    }

    private static Long remindAt(ChatState state, int index) {
        return ((Message) state.messages.get(index)).remindAt;
    }

    @Test
    public void newChangedOrNewlyRemindedTodosGetTheirTextsTimeOthersKeepTheirs() {
        Long time = NoteTools.parseReminderTime(AT);
        // Reminders off: nothing is read.
        assertNull(remindAt(NoteBackup.assignTodoReminders(state(false), state(false, todo("a", AT, "todos", false, null))), 0));
        // Reminders just turned on: the open to-dos already there get their times; done ones and other categories do not.
        ChatState before = state(false, todo("a", AT, "todos", false, null), todo("b", AT, "todos", true, null), todo("c", AT, "ideas", false, null));
        ChatState on = NoteBackup.assignTodoReminders(before, state(true, (Message[]) before.messages.toArray(new Message[0])));
        assertEquals(time, remindAt(on, 0));
        assertNull(remindAt(on, 1));
        assertNull(remindAt(on, 2));
        // Reminders on before and after: an unchanged to-do is not read again, an edited or newly moved one is, a set time stays.
        ChatState was = state(true, todo("a", AT, "todos", false, null), todo("b", "Call Ana", "todos", false, null), todo("c", AT, "ideas", false, null),
                todo("d", "Call Ana", "todos", false, 5L));
        ChatState now = NoteBackup.assignTodoReminders(was, state(true, todo("a", AT, "todos", false, null), todo("b", AT, "todos", false, null),
                todo("c", AT, "todos", false, null), todo("d", AT, "todos", false, 5L)));
        assertNull(remindAt(now, 0));
        assertEquals(time, remindAt(now, 1));
        assertEquals(time, remindAt(now, 2));
        assertEquals(Long.valueOf(5L), remindAt(now, 3));
    }
}

/*
 * Checks three sets of rules. NoteTools.parseReminderTime returns epoch millis or null.
 * NotesStore.addMessage and ChatUpdateTask2.execute throw IllegalArgumentException on a bad title,
 * size, id or count. Vault refuses key work while locked, stores a wrapped key, and wipes its
 * master key in place.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules that the settings jobs rest on: reminder times read from text, category and chat limits and names, the lock's keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    /**
     * Builds the expected millis in the default time zone. clear() zeroes seconds and milliseconds
     * so they match a parsed time, and the 1-based month becomes Calendar's 0-based one.
     */
    private static Long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void reminderTimesAreReadFromTheTextAndOnlyTimesAheadCount() {
        assertEquals(at(2099, 1, 2, 14, 30), NoteTools.parseReminderTime("Dentist 2099-01-02 14:30"));
        // 9:15 PM adds twelve hours, giving 21:15.
        assertEquals(at(2099, 1, 2, 21, 15), NoteTools.parseReminderTime("Call Ana 2099-01-02 9:15 PM"));
        assertEquals(at(2099, 1, 2, 19, 0), NoteTools.parseReminderTime("Dinner 2099-01-02 at 7pm"));
        // 12am maps to hour 0, and "12 pm" on the next line to hour 12, not to 12 and 24.
        assertEquals(at(2099, 1, 2, 0, 0), NoteTools.parseReminderTime("2099-01-02 12am"));
        assertEquals(at(2099, 1, 2, 12, 0), NoteTools.parseReminderTime("Lunch tomorrow 2099-01-02 12 pm"));
        // No time, a 24-hour time with am/pm, a past date, a day that does not exist: no reminder.
        assertNull(NoteTools.parseReminderTime("Buy milk 2099-01-02"));
        assertNull(NoteTools.parseReminderTime("2099-01-02 14:30 pm"));
        assertNull(NoteTools.parseReminderTime("2000-01-01 10:00"));
        assertNull(NoteTools.parseReminderTime("2099-02-30 10:00"));
        // A time already passed today moves to tomorrow, unless the text says today.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        // Tomorrow's date comes from a Calendar moved one day ahead, rebuilt at 00:00 through
        // at(). Today's 00:00 has passed by the time the test runs, so the untagged time rolls
        // over.
        Long tomorrow = at(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH) + 1, midnight.get(Calendar.DAY_OF_MONTH), 0, 0);
        assertEquals(tomorrow, NoteTools.parseReminderTime("Stretch at 00:00"));
        assertEquals(tomorrow, NoteTools.parseReminderTime("Stretch tomorrow 00:00"));
        assertNull(NoteTools.parseReminderTime("Stretch today 00:00"));
    }

    private static Category category(String id, String title, String description, String... examples) {
        return new Category(id, title, description, Arrays.asList(examples), false, null, null);
    }

    /**
     * length copies of "a", used to hit each limit exactly and one past it.
     */
    private static String text(int length) {
        return String.join("", Collections.nCopies(length, "a"));
    }

    @Test
    public void categoryAndChatTitlesAndCountsAreLimited() {
        NotesStore store = new NotesStore(new ChatState(new ArrayList(), new ArrayList(), null, null, new ArrayList(), 0));
        // A 60-character title with a 2000-character description and example is accepted, so these
        // limits are inclusive.
        store.addMessage(category("c0", text(60), text(2000), text(2000)));
        // Each case breaks one rule: a blank title, a 61-character title, a blank description, a
        // 2001-character description, a 2001-character example, and the id c0 already taken. The
        // title is the assertion message, so a failure names its case.
        for (Category refused : Arrays.asList(category("c1", " ", "d"), category("c1", text(61), "d"), category("c1", "T", " "),
                category("c1", "T", text(2001)), category("c1", "T", "d", text(2001)), category("c0", "Other", "d"))) {
            assertThrows(refused.title, IllegalArgumentException.class, () -> store.addMessage(refused));
        }
        // c0 to c31 make 32 categories, the cap. The next add throws and the size stays 32.
        for (int i = 1; i < 32; i++) store.addMessage(category("c" + i, "T" + i, "d"));
        assertThrows(IllegalArgumentException.class, () -> store.addMessage(category("c32", "T32", "d")));
        assertEquals(32, store.state.categories.size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // ChatUpdateTask2 writes into activity.classifier, so a fresh store goes on the activity
        // before any chat is saved.
        activity.classifier = new NotesStore(new ChatState(new ArrayList(), new ArrayList(), null, null, new ArrayList(), 0));
        new ChatUpdateTask2((Chat) null, activity, new Chat("k0", text(60), null, null), 2).execute();
        // Refused: a 61-character name; text(60) upper-cased, which clashes with k0's name
        // ignoring case; and the reused id k0.
        for (Chat refused : Arrays.asList(new Chat("k1", text(61), null, null), new Chat("k1", text(60).toUpperCase(), null, null), new Chat("k0", "Other", null, null))) {
            assertThrows(IllegalArgumentException.class, () -> new ChatUpdateTask2((Chat) null, activity, refused, 2).execute());
        }
        // k0 to k255 make 256 chats, the cap, and k256 is refused.
        for (int i = 1; i < 256; i++) new ChatUpdateTask2((Chat) null, activity, new Chat("k" + i, "Chat " + i, null, null), 2).execute();
        assertThrows(IllegalArgumentException.class, () -> new ChatUpdateTask2((Chat) null, activity, new Chat("k256", "Chat 256", null, null), 2).execute());
        assertEquals(256, activity.classifier.state.chats.size());
    }

    @Test
    public void workspaceKeyIsRefusedWhileLockedAndEachLockKeyOpensOnlyItsOwnCopy() throws Exception {
        AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        Vault vault = new Vault(context);
        // While locked, both the workspace cipher and key storage throw IllegalStateException,
        // each with its own message.
        assertEquals("Workspace locked", assertThrows(IllegalStateException.class, () -> vault.createCipher(true, null)).getMessage());
        assertEquals("Unlock first", assertThrows(IllegalStateException.class, () -> vault.wrapAndStoreKey(vault.wrappingCipher(false, true, null), false)).getMessage());
        vault.unlock();
        // Cloned because clearKey wipes the array in place, as the end of the test shows.
        byte[] key = vault.masterKey.clone();
        assertFalse(vault.isBiometricKey());

        // Storing under the first wrappingCipher flag switches the kind of stored key, as
        // isBiometricKey then reports.
        vault.wrapAndStoreKey(vault.wrappingCipher(true, true, null), true);
        assertTrue(vault.isBiometricKey());
        byte[] stored = Files.readAllBytes(new File(context.getFilesDir(), "workspace.key").toPath());
        // The stored file is read as one leading byte, then a 12-byte IV at offsets 1 to 12, then
        // the wrapped key.
        byte[] iv = Arrays.copyOfRange(stored, 1, 13);
        byte[] wrapped = Arrays.copyOfRange(stored, 13, stored.length);
        Vault next = new Vault(context);
        // A fresh Vault cannot unlock by itself once the key is stored this way. It throws and
        // masterKey stays null.
        assertThrows(IllegalArgumentException.class, next::unlock);
        assertNull(next.masterKey);
        // Only a cipher made with the same first flag and the stored IV recovers the key. The
        // other kind fails the authentication tag check.
        assertArrayEquals(key, next.wrappingCipher(true, false, iv).doFinal(wrapped));
        assertThrows(javax.crypto.AEADBadTagException.class, () -> next.wrappingCipher(false, false, iv).doFinal(wrapped));

        // held keeps the same array reference, so after clearKey it shows that the 32 bytes were
        // zeroed in place.
        byte[] held = vault.masterKey;
        vault.clearKey();
        assertNull(vault.masterKey);
        assertArrayEquals(new byte[32], held);
    }
}

/*
 * Starts MainActivity, adds notes and runs the reclassify action through ActionHandler. The count
 * is read from a toast when nothing qualifies, or from the confirm dialog's title otherwise.
 */
package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;

import alert.AlertDialog;

import android.content.Intent;

import dev.jalnelor.MainActivity;
import dev.jalnelor.MainActivityTest;

import keystore.AndroidKeyStoreProvider;

import kotlin.collections.EmptySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Reclassify" (settings, ActionHandler 11 option 2) counts the notes that the reclassify pass takes: active ones only. */
@RunWith(RobolectricTestRunner.class)
public class ReclassifyCountTest {
    @Test
    public void deletedNotesAreNotCounted() throws Exception {
        AndroidKeyStoreProvider.install();
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        long now = System.currentTimeMillis();
        // This note, the one the test name calls deleted, carries a timestamp in the slot after
        // the three booleans. With only it present the count is zero, so a toast appears instead
        // of a dialog.
        MainActivityTest.addNote(activity, new Message("gone", "Old errand", now, null, false, EmptySet.INSTANCE, null, null, false, false, false, now - 1000L,
                "", false, null, null, null, false, null, null, null, null, false));
        new ActionHandler(activity, 11).invoke(2);
        assertEquals("No unapproved text to reclassify", ShadowToast.getTextOfLatestToast());

        // Built with the shorter constructor and no such timestamp, this note is counted. The
        // title reads one message while the deleted note stays out.
        MainActivityTest.addNote(activity, new Message("live", "Call the plumber", now, null, false, null, null, false, false, "", false, null, null, null, null, 0));
        new ActionHandler(activity, 11).invoke(2);
        assertEquals("Reclassify 1 messages?", String.valueOf(((AlertDialog) activity.activeDialog).controller.title));
    }
}

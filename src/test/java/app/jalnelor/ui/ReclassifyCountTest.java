package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** "Reclassify" (settings, ActionHandler 11 option 2) counts the notes that the reclassify pass takes: active ones only. */
@RunWith(RobolectricTestRunner.class)
public class ReclassifyCountTest {
    @Test
    public void deletedNotesAreNotCounted() throws Exception {
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle(activity);
        long now = System.currentTimeMillis();
        add(activity, new Message("gone", "Old errand", now, null, false, S0.x_2.f, null, null, false, false, false, now - 1000L,
                "", false, null, null, null, false, null, null, null, null, false));
        new ActionHandler(activity, 11).c(2);
        assertEquals("No unapproved text to reclassify", ShadowToast.getTextOfLatestToast());

        add(activity, new Message("live", "Call the plumber", now, null, false, null, null, false, false, "", false, null, null, null, null, 0));
        new ActionHandler(activity, 11).c(2);
        assertEquals("Reclassify 1 messages?", String.valueOf(((c.g_2) activity.activeDialog).k.d));
    }

    private static void add(MainActivity activity, Message note) throws Exception {
        MainActivity.startSaving(activity, "", null, null, () -> {
            ChatState s = activity.classifier.state;
            ArrayList<Message> messages = new ArrayList<>(s.messages);
            messages.add(note);
            activity.classifier.state = ChatState.copy(s, null, messages, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, 524287 & ~2);
            return R0.f_2.c;
        }, 14);
        settle(activity);
    }

    private static void settle(MainActivity activity) throws Exception {
        for (int i = 0; i < 4; i++) {
            activity.ioExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }
}

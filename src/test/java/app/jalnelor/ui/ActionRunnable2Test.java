package app.jalnelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Row buttons: job 22 (Recently deleted: Restore, Delete) and job 17 (thumbs-up confirms the category). */
@RunWith(RobolectricTestRunner.class)
public class ActionRunnable2Test {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle();
    }

    void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            activity.ioExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    Message add(String id, String category, Long deleted) throws Exception {
        Message note = new Message(id, "text " + id, 1L, category, false, new LinkedHashSet(), null, null, false, false, false,
                deleted, "", false, null, null, null, false, null, null, null, null, false);
        MainActivity.startSaving(activity, "", null, null, () -> {
            ChatState s = activity.classifier.state;
            ArrayList messages = new ArrayList(s.messages);
            messages.add(note);
            activity.classifier.state = ChatState.copy(s, null, messages, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, 524287 & ~2);
            return R0.f_2.c;
        }, 14);
        settle();
        return note;
    }

    Message stored(String id) {
        for (Object m : activity.classifier.state.messages) {
            if (((Message) m).id.equals(id)) return (Message) m;
        }
        return null;
    }

    @Test
    public void restoreAndDeleteForGoodFromRecentlyDeleted() throws Exception {
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        Message kept = add("gone-1", null, yesterday);
        Message dropped = add("gone-2", null, yesterday);
        new ActionRunnable2(26, kept, activity).run();
        settle();
        assertNull(stored("gone-1").deleted);
        new ActionRunnable2(27, dropped, activity).run();
        settle();
        assertNull(stored("gone-2"));
        assertEquals("text gone-1", stored("gone-1").text);
    }

    @Test
    public void thumbsUpConfirmsTheSuggestedCategory() throws Exception {
        Message note = add("vote-1", "ideas", null);
        new ActionRunnable2(24, note, activity).a();
        settle();
        assertTrue(stored("vote-1").approved);
        assertEquals("ideas", stored("vote-1").category);
    }
}

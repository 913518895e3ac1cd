/*
 * Robolectric tests launch MainActivity, let its io work and main-thread posts finish, then read
 * what the screen shows by laying out and walking the view tree. start, settle and texts are also
 * used by the media tests, and addNote writes notes through the activity's own save path, so a
 * later start reads them back from the stored workspace. The tests check the first-start
 * categories and persistence across starts, back navigation and a restored scroll offset, and a
 * launch intent that jumps to one note.
 */
package dev.jalnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opening the workspace and navigating, from the launcher activity's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs before each test so the key store provider is in place before any activity starts.
     */
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    public static MainActivity start(Intent intent) throws Exception {
        // FileProvider keeps the roots of the first data folder it saw in a static map; each test has its own folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map) roots.get(null)).clear();
        // setup takes the activity through create, start and resume before its state is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Startup work may still be queued on the io thread, so settle runs before the activity is
        // handed back.
        settle(activity);
        return activity;
    }

    /** Lets the io thread finish and the UI thread run what it posted. */
    public static void settle(MainActivity activity) throws Exception {
        // Each round waits up to 20 seconds for an empty task on ioExecutor, which a
        // single-threaded executor reaches only after work queued ahead of it, then idles the main
        // looper to run what that work posted; four rounds cover chains where posted UI work
        // queues more io work.
        for (int i = 0; i < 4; i++) {
            activity.ioExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    static List<String> texts(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view gets a fixed 1080 by 2340 measure and layout pass, so views that appear
        // or change during layout are in place before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so none of its descendants' texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons count too; a null text is added as the string
        // "null".
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Saves notes through the save pipeline, in one save, and waits for it. */
    public static void addNote(MainActivity activity, Message... notes) throws Exception {
        // The callback swaps in a copy of the classifier's state whose message list is the current
        // messages with the given notes appended, in the given order.
        MainActivity.startSaving(activity, "", null, null, () -> {
            ChatState s = activity.classifier.state;
            ArrayList messages = new ArrayList(s.messages);
            messages.addAll(java.util.Arrays.asList(notes));
            activity.classifier.state = ChatState.copy(s, null, messages, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, 524287 & ~2);
            return Unit.INSTANCE;
        }, 14);
        // Waits for the save to finish on the io thread before the caller restarts or inspects the
        // activity.
        settle(activity);
    }

    @Test
    public void firstStartShowsDefaultCategoriesAndSecondStartReadsTheSavedWorkspace() throws Exception {
        // With no saved workspace, the first start shows default categories and writes
        // workspace.enc into the files folder.
        MainActivity first = start(new Intent(Intent.ACTION_MAIN));
        List<String> shown = texts(first);
        assertTrue(shown.toString(), shown.contains("Inbox"));
        assertTrue(shown.toString(), shown.contains("Thoughts"));
        assertTrue(shown.toString(), shown.contains("Junk"));
        assertTrue(new File(first.getFilesDir(), "workspace.enc").exists());
        addNote(first, new Message("note-1", "Water the tomatoes", System.currentTimeMillis(), "todos", true, null, null, false, false, "", true, null, null, null, null, 0));

        // The second start reads the same files folder, so the seven categories and the added note
        // come from the saved workspace.
        MainActivity second = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(7, second.currentChat.categories.size());
        assertEquals("Water the tomatoes", ((Message) second.currentChat.messages.get(0)).text);
        assertTrue(texts(second).contains("Water the tomatoes"));
    }

    /** A category and back returns home; a settings page reopens where it was scrolled. */
    @Test
    public void navigatingToACategoryAndBackReturnsHome() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Opening a category shows its title and creates the composer; back from there returns to
        // the home screen.
        activity.navigateTo("ideas");
        assertTrue(texts(activity).contains("Ideas"));
        assertTrue(activity.composer != null);
        activity.onBackPressed();
        assertEquals("home", activity.currentScreen);
        assertTrue(texts(activity).contains("Thoughts"));

        activity.navigateTo("guide");
        settle(activity);
        // The guide's ScrollView is scrolled to 300, the activity visits settings and then the
        // guide again, and the offset must still be 300 rather than 0.
        NotesJobs.view(activity.rootLayout, android.widget.ScrollView.class).scrollTo(0, 300);
        activity.navigateTo("settings");
        activity.navigateTo("guide");
        settle(activity);
        assertEquals(300, NotesJobs.view(activity.rootLayout, android.widget.ScrollView.class).getScrollY());
    }

    /** A launch's jump keeps its note in view and highlighted; "↓" returns to the latest note, the menu to the first. */
    @Test
    public void launchWithJumpMessageOpensThatNote() throws Exception {
        MainActivity first = start(new Intent(Intent.ACTION_MAIN));
        long now = System.currentTimeMillis();
        addNote(first, new Message("note-2", "Sketch the garden shed", now - 100_000, "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        // Thirty newer ideas push note-2 far from the latest note, so a screen opened at its end
        // would not show it; this makes the jump observable.
        for (int i = 0; i < 30; i++) {
            addNote(first, new Message("later-" + i, "Later idea " + i, now - 1000 + i, "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        }
        first.finish();

        // The jump_message extra names a note id; the activity opens that note's category and
        // shows that note instead of the newest one.
        MainActivity second = start(new Intent(Intent.ACTION_MAIN).putExtra("jump_message", "note-2"));
        assertEquals("ideas", second.currentScreen);
        assertTrue(texts(second).contains("Sketch the garden shed"));
        assertFalse(texts(second).contains("Later idea 29"));
        View row = NotesJobs.find(second, "Sketch the garden shed");
        while (!(row.getForeground() instanceof android.graphics.drawable.ColorDrawable) && row.getParent() instanceof View) row = (View) row.getParent();
        assertTrue(row.getForeground() instanceof android.graphics.drawable.ColorDrawable);

        // Tapping the down arrow shows the newest note and hides the arrow; the menu's
        // first-message item then brings back note-2, the oldest idea.
        NotesJobs.tap(second, "\u2193");
        assertTrue(texts(second).contains("Later idea 29"));
        assertFalse(texts(second).contains("\u2193"));
        NotesJobs.menu(second, "Jump to first message");
        assertTrue(texts(second).contains("Sketch the garden shed"));
    }
}

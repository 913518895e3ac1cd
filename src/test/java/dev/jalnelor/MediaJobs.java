package dev.jalnelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.jalnelor.ui.Message;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plumbing of the attachment and voice tests: open a screen, tap views by their description, answer the picker. */
final class MediaJobs {
    private MediaJobs() {
    }

    static MainActivity startOn(String route) throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo(route);
        return activity;
    }

    /** Clicks the first shown view under the activity whose content description is description. */
    static void tapDescribed(MainActivity activity, String description) {
        MainActivityTest.texts(activity);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("no view described \"" + description + "\"");
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the document picker's request with file, as a provider's content URI. */
    static Message attach(MainActivity activity, ShadowActivity.IntentForResult request, File file) throws Exception {
        Uri uri = FileProvider.getUriForFile(activity, "dev.jalnelor.files", file);
        // Robolectric's FileProvider gives the type and name; the stream is handed in as the picker's provider would.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        MainActivityTest.settle(activity);
        List<Message> notes = withAttachment(activity);
        return notes.get(notes.size() - 1);
    }

    /** "+", then item ("Photo / image" or "File"), then the picker answers with file. */
    static Message pickAndAttach(MainActivity activity, String item, File file) throws Exception {
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, item);
        return attach(activity, shadowOf(activity).getNextStartedActivityForResult(), file);
    }

    /** The view of class type whose tag is tag (any tag if null), under root. */
    static <T extends View> T viewTagged(View root, Class<T> type, Object tag) {
        if (type.isInstance(root) && (tag == null || tag.equals(root.getTag()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewTagged(((ViewGroup) root).getChildAt(i), type, tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    static List<Message> withAttachment(MainActivity activity) {
        List<Message> out = new ArrayList<>();
        for (Object o : activity.classifier.state.messages) {
            if (((Message) o).attachment != null) out.add((Message) o);
        }
        return out;
    }

    /** Robolectric's player with the playback speed a device keeps (its own shadow returns no PlaybackParams). */
    @Implements(MediaPlayer.class)
    public static class SpeedPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams value) {
            params = value;
        }
    }
}

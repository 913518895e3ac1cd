package dev.jalnelor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jalnelor.ui.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Plumbing of the attachment and voice tests (issue 11): open a screen, tap views by their text, pick dialog items. */
final class MediaJobs {
    private MediaJobs() {
    }

    static MainActivity startOn(String route) throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo(route);
        return activity;
    }

    /** Clicks the first shown view under root whose text is text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view \"" + text + "\"");
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(MainActivity activity, String text) {
        MainActivityTest.texts(activity);
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Picks an item of the dialog shown last. */
    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), item);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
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
}

package dev.jalnelor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;

import org.robolectric.shadows.ShadowToast;

/** Test plumbing for the note jobs (issue 10): find and tap views by their text, read the store. */
final class NotesJobs {
    private NotesJobs() {
    }

    /** The shown view whose text is text, searched in the open dialog first, then in the window. */
    static TextView find(MainActivity a, String text) {
        MainActivityTest.texts(a);
        Dialog dialog = a.activeDialog;
        TextView hit = null;
        if (dialog != null && dialog.isShowing()) hit = find(dialog.getWindow().getDecorView(), text);
        if (hit == null) hit = find(a.getWindow().getDecorView(), text);
        if (hit == null) throw new AssertionError("no view \"" + text + "\" in " + MainActivityTest.texts(a));
        return hit;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the view showing text, or its nearest clickable parent, and lets the app settle. */
    static void tap(MainActivity a, String text) throws Exception {
        View view = find(a, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        MainActivityTest.settle(a);
    }

    /** Long-presses the card of the note showing text. */
    static void longPress(MainActivity a, String text) throws Exception {
        View view = find(a, text);
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
        MainActivityTest.settle(a);
    }

    /** Types text into the composer and taps send. */
    static void send(MainActivity a, String text) throws Exception {
        a.composer.setText(text);
        ViewGroup bar = (ViewGroup) a.composer.getParent();
        bar.getChildAt(bar.indexOfChild(a.composer) + 1).performClick();
        MainActivityTest.settle(a);
    }

    /** The stored note with this text, or null. */
    static Message note(MainActivity a, String text) {
        ChatState s = a.classifier.state;
        for (Object o : s.messages) {
            if (text.equals(((Message) o).text)) return (Message) o;
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

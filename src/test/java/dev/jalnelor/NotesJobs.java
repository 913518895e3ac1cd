package dev.jalnelor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;

import android.view.MenuItem;
import android.widget.PopupMenu;



import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Test plumbing for the note jobs: find and tap views by their text, read the store. */
final class NotesJobs {
    private NotesJobs() {
    }

    /** The shown view whose text (or its first line) is text, searched in the dialog shown last first, then in the window. */
    static TextView find(MainActivity a, String text) {
        MainActivityTest.texts(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hit = null;
        if (dialog != null && dialog.isShowing()) hit = find(dialog.getWindow().getDecorView(), text);
        if (hit == null) hit = find(a.getWindow().getDecorView(), text);
        if (hit == null) throw new AssertionError("no view \"" + text + "\" in " + MainActivityTest.texts(a));
        return hit;
    }

    /** The first shown TextView under view whose text (or its first line) is text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (((TextView) view).getText() + "\n").startsWith(text + "\n")) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the view showing text (a switch or a view with a click listener), or its nearest such parent, and lets the app settle. */
    static void tap(MainActivity a, String text) throws Exception {
        View view = find(a, text);
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        MainActivityTest.settle(a);
    }

    /** Long-presses the note text showing text. */
    static void longPress(MainActivity a, String text) throws Exception {
        find(a, text).performLongClick();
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

    /** Opens the top bar's menu and picks item. */
    static void menu(MainActivity a, String item) throws Exception {
        tap(a, "\u22ee");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem entry = popup.getMenu().getItem(i);
            if (item.equals(String.valueOf(entry.getTitle()))) {
                Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(entry);
                MainActivityTest.settle(a);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Stores notes directly, as a saved workspace would hold them, and re-renders. */
    static void put(MainActivity a, Message... notes) throws Exception {
        for (Message m : notes) MainActivityTest.addNote(a, m);
        a.currentChat = a.resolveState(a.classifier.state);
        a.renderScreen();
    }

    static Message text(String id, String text, String category, boolean approved) {
        return new Message(id, text, System.currentTimeMillis(), category, approved, null, null, false, false, "", approved, null, null, null, null, 0);
    }

    /** The first shown view of type under root. */
    static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = view(((ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static Message deleted(String id, String text, long deletedAt) {
        return new Message(id, text, deletedAt, "ideas", true, java.util.Collections.emptySet(), null, null, false, false, false, deletedAt, "", true,
                null, null, null, false, null, null, null, null, false);
    }
}

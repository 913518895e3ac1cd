package dev.jalnelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Test plumbing for issue 13: taps views by their text, fills the password dialog, answers pickers. */
final class BackupJobs {
    private BackupJobs() {
    }

    static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static void tap(MainActivity activity, String text) {
        MainActivityTest.texts(activity);
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the entry of the dialog shown last that starts with text. */
    static void choose(String text) {
        List<View> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Types the entries into the password dialog shown last and presses its OK button. */
    static List<EditText> password(MainActivity activity, String... entries) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        List<EditText> fields = new ArrayList<>();
        for (View view : found) {
            if (view instanceof EditText) fields.add((EditText) view);
        }
        for (int i = 0; i < entries.length; i++) fields.get(i).setText(entries[i]);
        ok();
        MainActivityTest.settle(activity);
        return fields;
    }

    /** Presses the positive button of the dialog shown last. */
    static void ok() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the activity's last startActivityForResult as a picker returning uri would. */
    static void pick(MainActivity activity, Uri uri) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        MainActivityTest.settle(activity);
    }

    /** Taps ⋮ and picks the popup menu entry called title. */
    static void menu(MainActivity activity, String title) {
        tap(activity, "⋮");
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

package dev.jalnelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test plumbing for the backup tests: fills the password dialog, presses OK, answers pickers. */
final class BackupJobs {
    private BackupJobs() {
    }

    /** Types the entries into the password dialog shown last and presses its OK button. */
    static List<EditText> password(MainActivity activity, String... entries) throws Exception {
        List<View> found = new ArrayList<>();
        SettingsJobs.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, found);
        List<EditText> fields = new ArrayList<>();
        for (View view : found) fields.add((EditText) view);
        for (int i = 0; i < entries.length; i++) fields.get(i).setText(entries[i]);
        ok(activity);
        return fields;
    }

    /** Presses the positive button of the dialog shown last and lets the app settle. */
    static void ok(MainActivity activity) throws Exception {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.settle(activity);
    }

    /** Answers the activity's last startActivityForResult as a picker returning uri would. */
    static void pick(MainActivity activity, Uri uri) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        MainActivityTest.settle(activity);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

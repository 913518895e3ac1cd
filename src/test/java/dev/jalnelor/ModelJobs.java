package dev.jalnelor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.Message;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test plumbing for the classifier jobs (issue 14): taps on shown texts and the MiniLM model file. */
final class ModelJobs {
    private ModelJobs() {
    }

    /** Places the served all-MiniLM-L6-v2 model as files/minilm.onnx, as a download would. */
    static void placeMiniLm() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minilm.onnx");
        try (InputStream in = ModelJobs.class.getClassLoader().getResourceAsStream("all-minilm-l6-v2.onnx")) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Adds notes through the save pipeline and waits for it. */
    static void addNotes(MainActivity activity, Message... notes) throws Exception {
        MainActivity.startSaving(activity, "", null, null, () -> {
            ChatState s = activity.classifier.state;
            ArrayList messages = new ArrayList(s.messages);
            messages.addAll(Arrays.asList(notes));
            activity.classifier.state = ChatState.copy(s, null, messages, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, 524287 & ~2);
            return R0.f_2.c;
        }, 14);
        MainActivityTest.settle(activity);
    }

    static Message note(String id, String text, String category, boolean approved) {
        return new Message(id, text, System.currentTimeMillis(), category, approved, Collections.emptySet(), null, null, false, false, false, null,
                "", false, null, null, null, false, null, null, null, null, false);
    }

    /** Taps the first shown view whose text starts with label, in the open dialog if any, else the screen. */
    static void tap(MainActivity activity, String label) throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = find(root, label);
        if (view == null) throw new AssertionError("No view " + label + " in " + MainActivityTest.texts(activity));
        view.performClick();
        ShadowLooper.idleMainLooper();
        MainActivityTest.settle(activity);
    }

    static View find(View view, String label) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).startsWith(label) && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}

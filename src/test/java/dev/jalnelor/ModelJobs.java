package dev.jalnelor;

import android.widget.EditText;

import app.jalnelor.ui.Message;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test plumbing for the classifier jobs: the MiniLM model file, notes, typing into the dialog. */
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

    static Message note(String id, String text, String category, boolean approved) {
        return new Message(id, text, System.currentTimeMillis(), category, approved, Collections.emptySet(), null, null, false, false, false, null,
                "", false, null, null, null, false, null, null, null, null, false);
    }

    /** Types text into the open dialog's input. */
    static void type(String text) {
        NotesJobs.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }
}

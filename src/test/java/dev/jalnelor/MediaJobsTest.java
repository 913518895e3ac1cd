package dev.jalnelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.jalnelor.ui.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 27 to 33: attachments, images and voice messages, driven from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    /** Job 27: "+", "File", the picker's result goes encrypted into files/media as a note of this category. */
    @Test
    public void attachFileStoresItEncryptedAsANoteOfTheCategory() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        MediaJobs.tap(activity, "+");
        MediaJobs.pick("File");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("*/*", request.intent.getType());

        byte[] content = "milk, eggs, flour".getBytes(StandardCharsets.UTF_8);
        File picked = MediaJobs.write(new File(activity.getCacheDir(), "shared/list.txt"), content);
        Uri uri = FileProvider.getUriForFile(activity, "dev.jalnelor.files", picked);
        // Robolectric's FileProvider gives the type and name; the stream is handed in as the picker's provider would.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        MainActivityTest.settle(activity);

        Message note = MediaJobs.withAttachment(activity).get(0);
        assertEquals("list.txt", note.attachment.name);
        assertEquals("text/plain", note.attachment.mime);
        assertEquals("ideas", note.category);
        assertEquals("Manually tag this attachment.", note.reason);
        File stored = new File(activity.getFilesDir(), "media/" + note.attachment.file);
        assertTrue(stored.exists());
        assertTrue(!new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains("milk"));
        try (InputStream in = activity.vault.openAttachment(note.attachment)) {
            assertArrayEquals(content, in.readAllBytes());
        }
        assertTrue(MainActivityTest.texts(activity).contains("📎 list.txt"));
    }
}

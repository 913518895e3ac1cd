package dev.jalnelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.jalnelor.ui.Attachment;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.Vault;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 13: import, export, share, encrypted backup and the Markdown folder, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    private static final byte[] PHOTO = "not really a photo".getBytes(StandardCharsets.UTF_8);

    /** Jobs 43 and 44: an encrypted backup made in settings restores into a new workspace. */
    @Test
    public void encryptedBackupRestoresIntoANewWorkspaceWithNotesAndAttachments() throws Exception {
        MainActivity first = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        Attachment photo = Vault.saveAttachmentNewId(first.vault, new ByteArrayInputStream(PHOTO), "garden.pdf", "application/pdf", 0, 8);
        MainActivityTest.addNote(first, new Message("note-7", "Plant the beans", 5000L, "ideas", true, photo, null, false, false, "", true, null, null, null, null, 0));
        first.navigateTo("settings:data");
        BackupJobs.tap(first, "Encrypted backup");
        BackupJobs.choose("Share encrypted ZIP");
        // The password rules keep the dialog open with the reason shown.
        assertEquals("Use at least eight characters", BackupJobs.password(first, "short", "short").get(0).getError().toString());
        assertEquals("Passwords do not match", BackupJobs.password(first, "correct horse", "correct horsd").get(1).getError().toString());
        BackupJobs.password(first, "correct horse", "correct horse");
        Intent chooser = shadowOf(first).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File[] zips = new File(first.getCacheDir(), "shared").listFiles((dir, name) -> name.startsWith("note-chat-backup-"));
        assertEquals(1, zips.length);
        File download = new File(Files.createTempDirectory("picked").toFile(), "backup.zip");
        first.finish();

        // A new workspace: the app's files are gone.
        deleteTree(first.getFilesDir());
        MainActivity second = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(second.currentChat.messages.isEmpty());
        second.navigateTo("settings:data");

        Files.copy(zips[0].toPath(), download.toPath());
        BackupJobs.tap(second, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(second, Uri.fromFile(download));
        BackupJobs.password(second, "wrong password");
        assertEquals("Could not unlock backup. Check the password and file integrity.", BackupJobs.toast());
        assertTrue(second.currentChat.messages.isEmpty());

        BackupJobs.tap(second, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(second, Uri.fromFile(download));
        BackupJobs.password(second, "correct horse");
        BackupJobs.ok();
        MainActivityTest.settle(second);
        Message restored = (Message) second.classifier.state.messages.get(0);
        assertEquals("Plant the beans", restored.text);
        try (InputStream in = second.vault.openAttachment(restored.attachment)) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
    }

    /** Job 42: a category exported as a ZIP with its attachment to share, and as Markdown saved to a chosen file. */
    @Test
    public void categoryExportsAsZipToShareAndAsMarkdownToSave() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        Attachment photo = Vault.saveAttachmentNewId(activity.vault, new ByteArrayInputStream(PHOTO), "garden.pdf", "application/pdf", 0, 8);
        MainActivityTest.addNote(activity, new Message("note-8", "Plant the beans", 5000L, "ideas", true, photo, null, false, false, "", true, null, null, null, null, 0));
        MainActivityTest.addNote(activity, new Message("note-9", "Call the plumber", 6000L, "todos", true, null, null, false, false, "", true, null, null, null, null, 0));
        activity.navigateTo("ideas");

        BackupJobs.menu(activity, "Export");
        BackupJobs.choose("Share ZIP with attachments");
        MainActivityTest.settle(activity);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        File[] zips = new File(activity.getCacheDir(), "shared").listFiles((dir, name) -> name.endsWith("-Ideas.zip"));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
            String chat = new String(zip.getInputStream(zip.getEntry("chat.md")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(chat, chat.startsWith("# Ideas\n") && chat.contains("Plant the beans") && !chat.contains("plumber"));
            assertArrayEquals(PHOTO, zip.getInputStream(zip.getEntry("media/" + photo.file + "-garden.pdf")).readAllBytes());
        }

        BackupJobs.menu(activity, "Export");
        BackupJobs.choose("Save Markdown · text");
        MainActivityTest.settle(activity);
        File target = new File(Files.createTempDirectory("saved").toFile(), "Ideas.md");
        target.createNewFile();
        BackupJobs.pick(activity, Uri.fromFile(target));
        assertEquals("Chat exported", BackupJobs.toast());
        String saved = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.startsWith("# Ideas\n") && saved.contains("Plant the beans"));
    }

    static void deleteTree(File dir) {
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        dir.delete();
    }
}

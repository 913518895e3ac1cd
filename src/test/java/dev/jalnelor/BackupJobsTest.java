/*
 * Starts MainActivity under Robolectric and drives settings and note screens by taps, dialog
 * presses and picker answers. It checks the files, intents, toasts and notes that come out.
 * BackupJobs presses OK and answers pickers, then settles the activity. In the restore tests a
 * first activity makes a backup, ZIP or folder and is finished. deleteTree then removes its
 * filesDir, and a second activity starts with an empty workspace that only the import can fill.
 * Files to import are copied into temp directories outside filesDir beforehand.
 */
package dev.jalnelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.jalnelor.ui.Attachment;
import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.ClassifierModel;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.Vault;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keystore.AndroidKeyStoreProvider;

import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Import, export, share, encrypted backup and the Markdown folder, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    @Before
    public void keyStore() throws Exception {
        // Installed before each test, ahead of every MainActivity start.
        AndroidKeyStoreProvider.install();
    }

    /**
     * Compared byte for byte after restore, export and share.
     */
    private static final byte[] PHOTO = "not really a photo".getBytes(StandardCharsets.UTF_8);

    /** An encrypted backup made in settings restores into a new workspace. */
    @Test
    public void encryptedBackupRestoresIntoANewWorkspaceWithNotesAndAttachments() throws Exception {
        MainActivity first = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // Saved into the vault first, so the note below can carry the returned Attachment.
        Attachment photo = Vault.saveAttachmentNewId(first.vault, new ByteArrayInputStream(PHOTO), "garden.pdf", "application/pdf", 0, 8);
        // The vault takes attachments of at most 50 MB, the size a backup entry may have.
        assertEquals("Attachments are limited to 50 MB", org.junit.Assert.assertThrows(IllegalArgumentException.class, () -> Vault.saveAttachmentNewId(first.vault,
                new ByteArrayInputStream(new byte[50 * 1024 * 1024 + 1]), "film.mp4", "video/mp4", 0, 8)).getMessage());
        // photo goes in the sixth slot of the shorter constructor, read back after restore as
        // restored.attachment.
        MainActivityTest.addNote(first, new Message("note-7", "Plant the beans", 5000L, "ideas", true, photo, null, false, false, "", true, null, null, null, null, 0));
        first.navigateTo("settings:data");
        NotesJobs.tap(first, "Encrypted backup");
        NotesJobs.tap(first, "Share encrypted ZIP");
        // The password rules keep the dialog open with the reason shown.
        assertEquals("Use at least eight characters", BackupJobs.password(first, "short", "short").get(0).getError().toString());
        assertEquals("Passwords do not match", BackupJobs.password(first, "correct horse", "correct horsd").get(1).getError().toString());
        BackupJobs.password(first, "correct horse", "correct horse");
        // The share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(first).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The encrypted ZIP is written to cacheDir/shared with the note-chat-backup- prefix, and
        // exactly one must exist.
        File[] zips = new File(first.getCacheDir(), "shared").listFiles((dir, name) -> name.startsWith("note-chat-backup-"));
        assertEquals(1, zips.length);
        // Made in a temp directory, away from filesDir, which is what deleteTree removes.
        File download = new File(Files.createTempDirectory("picked").toFile(), "backup.zip");
        first.finish();

        // A new workspace: the app's files are gone.
        deleteTree(first.getFilesDir());
        // With filesDir gone, the second activity starts with no messages.
        MainActivity second = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(second.currentChat.messages.isEmpty());
        second.navigateTo("settings:data");

        Files.copy(zips[0].toPath(), download.toPath());
        NotesJobs.tap(second, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(second, Uri.fromFile(download));
        // A wrong password shows the failure toast and imports nothing.
        BackupJobs.password(second, "wrong password");
        assertEquals("Could not unlock backup. Check the password and file integrity.", BackupJobs.toast());
        assertTrue(second.currentChat.messages.isEmpty());

        NotesJobs.tap(second, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(second, Uri.fromFile(download));
        // password() has already pressed OK on the password dialog. The ok() below answers the
        // dialog that follows it.
        BackupJobs.password(second, "correct horse");
        BackupJobs.ok(second);
        Message restored = (Message) second.classifier.state.messages.get(0);
        assertEquals("Plant the beans", restored.text);
        // Read through the second vault, so the backup carried the file's bytes and not just a
        // reference to them.
        try (InputStream in = second.vault.openAttachment(restored.attachment)) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
    }

    /** The model branch of the backup: the classifier weights exported in settings are imported into a new workspace. */
    @Test
    public void modelWeightsExportAndImportIntoANewWorkspace() throws Exception {
        MainActivity first = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        java.util.List categories = first.classifier.state.categories;
        java.util.ArrayList weights = new java.util.ArrayList();
        // One weight row per category, each 524 values of 0.5, plus a bias of 0.25 per category.
        // The signature is the fingerprint of the current categories, the value a model's
        // signature is compared with.
        for (Object c : categories) weights.add(java.util.Collections.nCopies(524, 0.5f));
        ClassifierModel model = new ClassifierModel(app.backup.NoteBackup.fingerprintClasses(categories, null), weights,
                java.util.Collections.nCopies(categories.size(), 0.25f));
        // The model is set inside a startSaving callback, and settle lets the save finish before
        // the export reads it.
        MainActivity.startSaving(first, "", null, null, () -> {
            first.classifier.state = ChatState.copy(first.classifier.state, null, null, null, model, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, 524287 & ~8);
            return Unit.INSTANCE;
        }, 14);
        MainActivityTest.settle(first);
        first.navigateTo("settings:data");
        NotesJobs.tap(first, "Export model weights");
        NotesJobs.tap(first, "Share encrypted ZIP");
        BackupJobs.password(first, "correct horse", "correct horse");
        // A model export uses the note-chat-model- prefix, apart from full backups.
        File[] zips = new File(first.getCacheDir(), "shared").listFiles((dir, name) -> name.startsWith("note-chat-model-"));
        File download = new File(Files.createTempDirectory("picked").toFile(), "model.zip");
        Files.copy(zips[0].toPath(), download.toPath());
        first.finish();

        deleteTree(first.getFilesDir());
        MainActivity second = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // The new workspace starts with no model, so a model after import can only come from the
        // ZIP.
        assertNull(second.classifier.state.model);
        second.navigateTo("settings:data");
        NotesJobs.tap(second, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(second, Uri.fromFile(download));
        BackupJobs.password(second, "correct horse");
        BackupJobs.ok(second);
        // The toast is the failure message, so a refused import shows its reason.
        assertEquals(BackupJobs.toast(), model.weights, second.classifier.state.model.weights);
    }

    /** A category exported as a ZIP with its attachment to share, and as Markdown saved to a chosen file. */
    @Test
    public void categoryExportsAsZipToShareAndAsMarkdownToSave() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        Attachment photo = Vault.saveAttachmentNewId(activity.vault, new ByteArrayInputStream(PHOTO), "garden.pdf", "application/pdf", 0, 8);
        MainActivityTest.addNote(activity, new Message("note-8", "Plant the beans", 5000L, "ideas", true, photo, null, false, false, "", true, null, null, null, null, 0));
        // Two notes in different categories: only the ideas note may appear in the Ideas export.
        MainActivityTest.addNote(activity, new Message("note-9", "Call the plumber", 6000L, "todos", true, null, null, false, false, "", true, null, null, null, null, 0));
        activity.navigateTo("ideas");

        NotesJobs.menu(activity, "Export");
        NotesJobs.tap(activity, "Share ZIP with attachments");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        // The ZIP name ends in the category's title.
        File[] zips = new File(activity.getCacheDir(), "shared").listFiles((dir, name) -> name.endsWith("-Ideas.zip"));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
            // chat.md holds the notes under a "# Ideas" heading, and media/ holds each attachment
            // named by its file id and original name.
            String chat = new String(zip.getInputStream(zip.getEntry("chat.md")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(chat, chat.startsWith("# Ideas\n") && chat.contains("Plant the beans") && !chat.contains("plumber"));
            assertArrayEquals(PHOTO, zip.getInputStream(zip.getEntry("media/" + photo.file + "-garden.pdf")).readAllBytes());
        }

        NotesJobs.menu(activity, "Export");
        NotesJobs.tap(activity, "Save Markdown · text");
        Uri target = Uri.parse("content://test.saved/Ideas.md");
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        // Captures what the app writes to this URI, so the saved Markdown can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(target, written);
        BackupJobs.pick(activity, target);
        assertEquals("Chat exported", BackupJobs.toast());
        String saved = written.toString("UTF-8");
        assertTrue(saved, saved.startsWith("# Ideas\n") && saved.contains("Plant the beans"));
    }

    /** A chat log picked in settings becomes one Inbox note per dated line; a text over 10 MB is refused. */
    @Test
    public void chatLogImportMakesOneNotePerDatedLine() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        File log = new File(Files.createTempDirectory("picked").toFile(), "chat.txt");
        activity.navigateTo("settings:data");
        // One byte over 10 * 1024 * 1024 is refused with a toast.
        Files.write(log.toPath(), new byte[10 * 1024 * 1024 + 1]);
        NotesJobs.tap(activity, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(activity, Uri.fromFile(log));
        assertEquals("Text imports are limited to 10 MB", BackupJobs.toast());
        // The third line has no date, so it joins the message before it after a newline. The name
        // before the colon becomes Message.sender.
        Files.write(log.toPath(), "03/04/2024, 09:15 - Ana: Buy seeds\n03/04/2024, 09:20 - Me: Water the tomatoes\nand the beans\n".getBytes(StandardCharsets.UTF_8));
        NotesJobs.tap(activity, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(activity, Uri.fromFile(log));
        // Confirms the import, after which the app shows the "all" screen.
        BackupJobs.ok(activity);
        assertEquals("all", activity.currentScreen);
        java.util.List texts = new java.util.ArrayList();
        for (Object o : activity.classifier.state.messages) texts.add(((Message) o).sender + ": " + ((Message) o).text);
        assertEquals(BackupJobs.toast(), java.util.Arrays.asList("Ana: Buy seeds", "Me: Water the tomatoes\nand the beans"), texts);
    }

    /** A ZIP of notes offers its text files and imports the one picked. */
    @Test
    public void zipImportOffersItsTextFiles() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        File zip = new File(Files.createTempDirectory("picked").toFile(), "notes.zip");
        // Two text entries and a photo. Only text files are offered, each labelled with its name
        // and message count.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("garden.md"));
            out.write("Buy seeds\n\nWater the tomatoes".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry("photo.jpg"));
            out.write(PHOTO);
            out.putNextEntry(new java.util.zip.ZipEntry("work.txt"));
            out.write("Send the invoice".getBytes(StandardCharsets.UTF_8));
        }
        activity.navigateTo("settings:data");
        NotesJobs.tap(activity, "Import TXT / Markdown / ZIP");
        BackupJobs.pick(activity, Uri.fromFile(zip));
        // Picking work.txt imports just its one message, and garden.md is left out.
        NotesJobs.tap(activity, "work.txt · 1 messages");
        BackupJobs.ok(activity);
        assertEquals(BackupJobs.toast(), 1, activity.classifier.state.messages.size());
        assertEquals("Send the invoice", ((Message) activity.classifier.state.messages.get(0)).text);
    }

    /** Connect a Markdown folder, sync both ways when idle and by hand, disconnect, then restore a new workspace from it. */
    @Test
    public void markdownFolderSyncsBothWaysAndRestoresANewWorkspace() throws Exception {
        File dir = Files.createTempDirectory("documents").toFile();
        // Turns the temp directory into a tree URI for the folder picker's answer. The second
        // workspace later connects to the same URI.
        Uri tree = FolderProvider.tree(dir);
        MainActivity first = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        MainActivityTest.addNote(first, new Message("note-5", "Sketch the shed", 5000L, "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        // A note pasted with Windows line endings is written too.
        MainActivityTest.addNote(first, new Message("note-7", "Ask about tiles\r\nand grout", 6000L, "questions", true, null, null, false, false, "", true, null, null, null, null, 0));
        first.navigateTo("settings:data");
        NotesJobs.tap(first, "Permanent Markdown folder");
        BackupJobs.ok(first);
        // Connecting asks first, then picks the tree. No file exists right after, as the check
        // below shows.
        BackupJobs.pick(first, tree);
        assertEquals("Folder connected · files survive uninstall", BackupJobs.toast());
        // Category files go under root/Note Chat/, named by category title.
        File ideas = new File(dir, "root/Note Chat/Ideas.md");
        assertTrue(!ideas.exists());

        // After a minute without edits the app syncs by itself.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        MainActivityTest.settle(first);
        String markdown = new String(Files.readAllBytes(ideas.toPath()), StandardCharsets.UTF_8);
        // Each written note is preceded by a jalnelor:message comment carrying its id.
        assertTrue(markdown, markdown.contains("<!-- jalnelor:message note-5 -->") && markdown.contains("Sketch the shed"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "root/Note Chat/Questions.md").toPath()), StandardCharsets.UTF_8).contains("and grout"));
        assertEquals("Folder connected · files survive uninstall", BackupJobs.toast());
        // A paragraph written in another editor comes back as a note of that category.
        Files.write(ideas.toPath(), (markdown + "Paint the fence\n").getBytes(StandardCharsets.UTF_8));
        NotesJobs.tap(first, "Markdown folder");
        NotesJobs.tap(first, "Sync now");
        assertEquals("Markdown sync checked", BackupJobs.toast());
        // The added paragraph becomes the third message and takes the category of the file it came
        // from.
        Message added = (Message) first.classifier.state.messages.get(2);
        assertEquals("Paint the fence", added.text);
        assertEquals("ideas", added.category);
        // A note edited both here and in the file keeps this side; the file's version goes to a conflict copy.
        markdown = new String(Files.readAllBytes(ideas.toPath()), StandardCharsets.UTF_8);
        // The file's note-5 turns into "cabin" while the app's note-5 turns into "barn" below, so
        // both sides now differ.
        Files.write(ideas.toPath(), markdown.replace("Sketch the shed", "Sketch the cabin").getBytes(StandardCharsets.UTF_8));
        MainActivity.startSaving(first, "", null, null, () -> {
            java.util.ArrayList messages = new java.util.ArrayList(first.classifier.state.messages);
            // Replaces the first message while keeping the id note-5, so the sync treats it as the
            // same note.
            messages.set(0, new Message("note-5", "Sketch the barn", 5000L, "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
            first.classifier.state = app.jalnelor.ui.ChatState.copy(first.classifier.state, null, messages, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, 524287 & ~2);
            return Unit.INSTANCE;
        }, 14);
        NotesJobs.tap(first, "Markdown folder");
        NotesJobs.tap(first, "Sync now");
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Markdown edits conflicted. Copies were saved beside the category files."));
        // The conflict copy sits beside Ideas.md with an Ideas.conflict- prefix and holds the
        // file's version.
        File[] copies = ideas.getParentFile().listFiles((folder, name) -> name.startsWith("Ideas.conflict-"));
        assertTrue(new String(Files.readAllBytes(copies[0].toPath()), StandardCharsets.UTF_8).contains("Sketch the cabin"));

        NotesJobs.tap(first, "Markdown folder");
        NotesJobs.tap(first, "Disconnect folder");
        assertEquals("Folder disconnected · existing files kept", BackupJobs.toast());
        // Disconnecting clears the stored tree but leaves the files for the restore below.
        assertNull(first.classifier.state.markdown.tree);
        first.finish();

        deleteTree(first.getFilesDir());
        MainActivity second = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        second.navigateTo("settings:data");
        NotesJobs.tap(second, "Permanent Markdown folder");
        BackupJobs.ok(second);
        BackupJobs.pick(second, tree);
        java.util.List texts = new java.util.ArrayList();
        for (Object o : second.classifier.state.messages) texts.add(((Message) o).text);
        // The restore reads the app's "barn" edit, the CRLF note with plain newlines, and the
        // paragraph added in the file.
        assertEquals(java.util.Arrays.asList("Sketch the barn", "Ask about tiles\nand grout", "Paint the fence"), texts);
    }

    /** A note forwarded to other apps takes its decrypted attachment along through the FileProvider. */
    @Test
    public void forwardToOtherAppsSharesTheDecryptedAttachment() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // The name has a space; the shared copy below has an underscore in its place.
        Attachment photo = Vault.saveAttachmentNewId(activity.vault, new ByteArrayInputStream(PHOTO), "garden plan.pdf", "application/pdf", 0, 8);
        MainActivityTest.addNote(activity, new Message("note-4", "Plant the beans", 5000L, "ideas", true, photo, null, false, false, "", true, null, null, null, null, 0));
        activity.navigateTo("ideas");
        NotesJobs.tap(activity, "↪");
        NotesJobs.tap(activity, "Share to other apps");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Plant the beans", send.getStringExtra(Intent.EXTRA_TEXT));
        // The decrypted bytes land in cacheDir/shared as file id plus the cleaned name. The stream
        // extra is this file's URI under the dev.jalnelor.files authority.
        File shared = new File(activity.getCacheDir(), "shared/" + photo.file + "-garden_plan.pdf");
        assertArrayEquals(PHOTO, Files.readAllBytes(shared.toPath()));
        assertEquals(androidx.core.content.FileProvider.getUriForFile(activity, "dev.jalnelor.files", shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A wiki link opens its file of the connected Markdown folder in another app, or tells that it is missing. */
    @Test
    public void wikiLinkOpensItsMarkdownFileInAnotherApp() throws Exception {
        File dir = Files.createTempDirectory("documents").toFile();
        Uri tree = FolderProvider.tree(dir);
        // Garden.md exists at the tree's root and Shed.md does not.
        Files.write(new File(dir, "root/Garden.md").toPath(), "# Garden\n".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        MainActivityTest.addNote(activity, new Message("note-6", "See [[Garden]] and [[Shed]]", 5000L, "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        activity.navigateTo("settings:data");
        NotesJobs.tap(activity, "Permanent Markdown folder");
        BackupJobs.ok(activity);
        BackupJobs.pick(activity, tree);
        // Drops the intents started while connecting, so the next started activity is the link's.
        shadowOf(activity).clearNextStartedActivities();
        activity.navigateTo("ideas");
        android.widget.TextView note = NotesJobs.find(activity, "See Garden and Shed");
        android.text.style.URLSpan[] links = ((android.text.Spanned) note.getText()).getSpans(0, note.length(), android.text.style.URLSpan.class);
        // Sorted by URL so the Garden link comes before the Shed link.
        java.util.Arrays.sort(links, (a, b) -> a.getURL().compareTo(b.getURL()));

        links[0].onClick(note);
        MainActivityTest.settle(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Open Markdown file", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/markdown", view.getType());
        // The view intent points at root/Garden.md inside the granted tree.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/Garden.md"), view.getData());

        links[1].onClick(note);
        MainActivityTest.settle(activity);
        // A link to a file that is not in the folder only shows a toast.
        assertEquals("Markdown file was not found", BackupJobs.toast());
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    static void deleteTree(File dir) {
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        dir.delete();
    }
}

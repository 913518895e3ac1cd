/*
 * Robolectric tests drive MainActivity's chat screen through attachment and voice flows, using
 * MediaJobs to answer the document picker and tap views, and MainActivityTest to start the
 * activity, settle its io work and read the shown texts. They check that a picked file is stored
 * encrypted in files/media and decrypts to its bytes, that images get a cached thumbnail and a
 * zoomable viewer, and that open and share hand one decrypted copy in cache/shared to a chooser.
 * Voice notes play, change speed, pause and delete their decrypted copy; recording by tap sends a
 * note and by hold can be cancelled; a model download with a bad checksum leaves no files.
 */
package dev.jalnelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.jalnelor.ui.HoldGestureView;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.ZoomImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Attachments, images and voice messages, driven from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Installs the key store provider before each test, ahead of the activity start in every test.
     */
    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    /** "+", "File", the picker's result goes encrypted into files/media as a note of this category. */
    @Test
    public void attachFileStoresItEncryptedAsANoteOfTheCategory() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, "File");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picker request must carry request code 10, the open-document action and the any-type
        // filter; attach later answers this same request.
        assertEquals(10, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("*/*", request.intent.getType());

        byte[] content = "milk, eggs, flour".getBytes(StandardCharsets.UTF_8);
        // The source file is written under cache/shared before attach turns it into a content URI;
        // attach returns the newest note that has an attachment.
        Message note = MediaJobs.attach(activity, request, MediaJobs.write(new File(activity.getCacheDir(), "shared/list.txt"), content));
        assertEquals("list.txt", note.attachment.name);
        assertEquals("text/plain", note.attachment.mime);
        assertEquals("ideas", note.category);
        // The note takes the category that was open and this fixed reason text.
        assertEquals("Manually tag this attachment.", note.reason);
        File stored = new File(activity.getFilesDir(), "media/" + note.attachment.file);
        assertTrue(stored.exists());
        // Decoding as ISO-8859-1 maps each byte to one char, so plaintext "milk" in the stored
        // file would show up; its absence shows the content is not kept in the clear.
        assertTrue(!new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains("milk"));
        // Reading through the vault must give back the exact original bytes.
        try (InputStream in = activity.vault.openAttachment(note.attachment)) {
            assertArrayEquals(content, in.readAllBytes());
        }
        // The note's row shows a paperclip followed by the attachment's name.
        assertTrue(MainActivityTest.texts(activity).contains("📎 list.txt"));
    }

    /** A picked photo shows as a thumbnail; a tap opens it full screen, where a double tap toggles 2.5× zoom. */
    @Test
    public void imageNoteShowsAThumbnailAndZoomsFullScreen() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        NotesJobs.tap(activity, "+");
        NotesJobs.tap(activity, "Photo / image");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", request.intent.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG is encoded so the stored attachment can be decoded into a thumbnail
        // bitmap.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Message note = MediaJobs.attach(activity, request, MediaJobs.write(new File(activity.getCacheDir(), "shared/tree.png"), png.toByteArray()));
        assertEquals("image/png", note.attachment.mime);

        // texts lays out the screen, so the thumbnail, tagged with the note id, exists before the
        // search.
        MainActivityTest.texts(activity);
        ImageView thumb = MediaJobs.viewTagged(activity.getWindow().getDecorView(), ImageView.class, note.id);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // The decoded thumbnail is kept in bitmapCache under the attachment's stored file name.
        assertNotNull(activity.bitmapCache.get(note.attachment.file));

        thumb.performClick();
        MainActivityTest.settle(activity);
        Dialog viewer = ShadowDialog.getLatestDialog();
        ZoomImageView zoom = MediaJobs.viewTagged(viewer.getWindow().getDecorView(), ZoomImageView.class, note.id);
        assertTrue(zoom.getDrawable() instanceof BitmapDrawable);
        // The zoom view is laid out at 1000 by 2000 before the touches, so it has a size when the
        // gestures arrive.
        zoom.layout(0, 0, 1000, 2000);
        long t = SystemClock.uptimeMillis();
        // Down at 0 ms, up at 50 ms and a second down at 150 ms, all at the same point, form a
        // double tap inside the platform's double-tap timeout, which sets the scale to exactly
        // 2.5.
        zoom.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        zoom.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 900, 0));
        zoom.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 500, 900, 0));
        assertEquals(2.5f, zoom.scale, 0f);
    }

    /** The attachment's menu opens a decrypted copy in cache/shared through a chooser, or shares it. */
    @Test
    public void attachmentOpensAndSharesThroughAChooser() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        byte[] content = "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8);
        // The name "plan (1).pdf" has a space and brackets; the copy replaces each with an
        // underscore, giving "plan__1_.pdf" in the URI below.
        Message note = MediaJobs.pickAndAttach(activity, "File", MediaJobs.write(new File(activity.getCacheDir(), "shared/plan (1).pdf"), content));
        // Tapping the attachment's row opens its menu with Open and Share.
        NotesJobs.tap(activity, "📎 plan (1).pdf");
        NotesJobs.tap(activity, "Open");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open attachment", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The copy is named after the stored file id, a dash and the cleaned name, and is served
        // from cache/shared through the dev.jalnelor.files authority.
        assertEquals("content://dev.jalnelor.files/shared/" + note.attachment.file + "-plan__1_.pdf", open.getData().toString());
        File copy = new File(activity.getCacheDir(), "shared/" + note.attachment.file + "-plan__1_.pdf");
        // The copy holds the decrypted original bytes, not what is stored in files/media.
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));

        NotesJobs.tap(activity, "📎 plan (1).pdf");
        NotesJobs.tap(activity, "Share");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same content URI as Open, so both use the one decrypted copy.
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A voice note plays from its decrypted copy, changes speed, pauses, pauses on "audio becoming noisy" and ends. */
    @Test
    @Config(shadows = MediaJobs.SpeedPlayer.class)
    public void voiceNotePlaysChangesSpeedPausesAndEnds() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        byte[] content = "not really AAC".getBytes(StandardCharsets.UTF_8);
        File clip = MediaJobs.write(new File(activity.getCacheDir(), "shared/hello.m4a"), content);
        // Robolectric cannot decode media, so the duration read when attaching is registered for
        // this file's content URI, and every player reports 4000 ms for any source.
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(activity, FileProvider.getUriForFile(activity, "dev.jalnelor.files", clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Message note = MediaJobs.pickAndAttach(activity, "File", clip);
        assertEquals(4000, note.attachment.duration);
        // 4000 ms is shown as minutes and seconds: 0:04.
        assertTrue(MainActivityTest.texts(activity).contains("0:04"));

        MediaJobs.tapDescribed(activity, "Play voice message");
        MainActivityTest.settle(activity);
        assertTrue(activity.player.isPlaying());
        // Playback reads a decrypted copy in the cache named "play-", the stored file id and
        // ".m4a".
        File decrypted = new File(activity.getCacheDir(), "play-" + note.attachment.file + ".m4a");
        assertArrayEquals(content, Files.readAllBytes(decrypted.toPath()));
        // One tap on the speed button moves it from 1× to 1.5×; SpeedPlayer keeps the
        // PlaybackParams, so the new speed can be read back.
        NotesJobs.tap(activity, "1×");
        assertEquals(1.5f, activity.playbackSpeed, 0f);
        assertTrue(MainActivityTest.texts(activity).contains("1.5×"));

        // The note menu's Transcribe needs the offline speech model first.
        activity.openNoteMenu(note);
        NotesJobs.tap(activity, "Transcribe");
        assertEquals("Download the offline speech model first", ShadowToast.getTextOfLatestToast());
        // Refusing to transcribe also leaves no play-transcribe- file behind in the cache.
        for (String name : activity.getCacheDir().list()) assertTrue(name, !name.startsWith("play-transcribe-"));

        MediaJobs.tapDescribed(activity, "Pause voice message");
        assertTrue(!activity.player.isPlaying());
        MediaJobs.tapDescribed(activity, "Play voice message");
        assertTrue(activity.player.isPlaying());
        // The platform's becoming-noisy broadcast, sent when audio output is about to fall back to
        // the speaker, pauses playback once the main looper delivers it.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        assertTrue(!activity.player.isPlaying());

        MediaJobs.tapDescribed(activity, "Play voice message");
        // Advancing the main looper five seconds runs past the 4000 ms clip, so completion
        // releases the player and deletes the decrypted copy.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(activity.player);
        assertTrue(!decrypted.exists());
    }

    /**
     * The mic asks for RECORD_AUDIO; a tap records with the bar (pause, resume, send), the recording becomes an
     * encrypted voice note; holding the mic records and a swipe left cancels.
     */
    @Test
    public void recordVoiceMessageByTapAndCancelByHoldAndSwipe() throws Exception {
        MainActivity activity = MediaJobs.startOn("ideas");
        MainActivityTest.texts(activity);
        HoldGestureView mic = MediaJobs.viewTagged(activity.getWindow().getDecorView(), HoldGestureView.class, null);
        // Without RECORD_AUDIO, the first tap only asks for the permission with request code 20
        // and creates no recorder.
        mic.performClick();
        assertNull(activity.recorder);
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Reporting the grant (0 is PERMISSION_GRANTED) starts recording without another tap on
        // the mic.
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertTrue(activity.isRecording);
        MediaJobs.tapDescribed(activity, "Pause recording");
        assertTrue(activity.isPaused && activity.recordingPaused);
        MediaJobs.tapDescribed(activity, "Resume recording");
        assertTrue(!activity.recordingPaused);
        // The shadow recorder writes no file, so four bytes are written at its output path for
        // Send to store.
        File recorded = MediaJobs.write(new File(shadowOf(activity.recorder).getOutputPath()), new byte[]{1, 2, 3, 4});
        MediaJobs.tapDescribed(activity, "Send voice message");
        MainActivityTest.settle(activity);
        assertNull(activity.recorder);
        // After sending, the recorder is released and the raw recording is deleted, leaving only
        // the stored voice note.
        assertTrue(!recorded.exists());
        Message note = MediaJobs.withAttachment(activity).get(0);
        assertEquals("Voice message.m4a", note.attachment.name);
        assertEquals("audio/mp4", note.attachment.mime);
        assertEquals("ideas", note.category);
        assertEquals("Voice messages are manually tagged.", note.reason);

        mic = MediaJobs.viewTagged(activity.getWindow().getDecorView(), HoldGestureView.class, null);
        long t = SystemClock.uptimeMillis();
        // A down event followed by 300 ms on the main looper counts as a hold, which starts a
        // recording while the finger stays down.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        File held = MediaJobs.write(new File(shadowOf(activity.recorder).getOutputPath()), new byte[]{5});
        // Moving to x = -500, far left of the down point at 500, cancels: the recorder is
        // released, its file deleted and no second voice note added.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, -500, 500, 0));
        MainActivityTest.settle(activity);
        assertNull(activity.recorder);
        assertTrue(!held.exists());
        assertEquals(1, MediaJobs.withAttachment(activity).size());
    }

    /** The download (pointed at a local zip) stops at the checksum and leaves nothing; an installed model is removed. */
    @Test
    public void speechModelDownloadFailsItsChecksumAndAnInstalledModelIsRemoved() throws Exception {
        MainActivity activity = MediaJobs.startOn("mods");
        File zip = new File(activity.getCacheDir(), "not-the-model.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model/README"));
            out.write("small".getBytes(StandardCharsets.UTF_8));
        }
        // The download URL comes from this system property, pointed at a small local zip the
        // checksum rejects; clearing it in finally keeps later tests on the default.
        System.setProperty("jalnelor.speechModelUrl", zip.toURI().toString());
        try {
            NotesJobs.tap(activity, "Offline speech model");
            NotesJobs.tap(activity, "Download");
        } finally {
            System.clearProperty("jalnelor.speechModelUrl");
        }
        // A failed checksum leaves no partial zip in the cache, no partial folder in files and no
        // model folder.
        assertEquals("Speech model checksum failed", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(activity.getCacheDir(), "speech-model.zip.part").exists());
        assertTrue(!new File(activity.getFilesDir(), "speech-vosk.part").exists());
        assertTrue(!new File(activity.getFilesDir(), "speech-vosk").exists());

        // Creating the model folder by hand makes the model count as installed, so the menu offers
        // removal, which deletes the whole folder.
        File installed = new File(activity.getFilesDir(), "speech-vosk/am");
        assertTrue(installed.mkdirs());
        NotesJobs.tap(activity, "Offline speech model");
        NotesJobs.tap(activity, "Remove speech model");
        assertTrue(!new File(activity.getFilesDir(), "speech-vosk").exists());
    }
}

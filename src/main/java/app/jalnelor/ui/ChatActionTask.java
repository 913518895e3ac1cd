/*
 * Runs one of four chat actions, chosen by the constructor used to build the task: kind records
 * that choice, and input and extra hold the typed arguments. Kind 0 checks whether a stored
 * message with the given id still carries the given text, then posts the result to the UI thread
 * as an EditFinishTask. Kind 1 decrypts an attachment into a cache file, then posts a kind 3 task
 * to the UI thread with that file. Kinds 2 and 3 act only while the activity's isRefreshing flag
 * is set and its editorVersion still equals requestId, so results of superseded requests are
 * dropped.
 */
package app.jalnelor.ui;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.EditText;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import javax.crypto.CipherInputStream;
import kotlin.jvm.internal.Intrinsics;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.text.StringsKt;

public final class ChatActionTask implements Runnable {
    /**
     * Selects the branch in run: 0 checks the text, 1 decrypts for playback, 2 shows the
     * transcript review and 3 starts playback; only the constructors set it.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Its type depends on kind: the text String for 0, the Attachment for 1, the transcript String
     * for 2 and the Message for 3.
     */
    public final Object input;
    /**
     * Its type depends on kind: the message id String for 0, the Message for 1 and 2, and the
     * decrypted File for 3.
     */
    public final Object extra;
    /**
     * Kinds 2 and 3 compare this with the activity's editorVersion; kinds 0 and 1 pass it on to
     * the task they post.
     */
    public final int requestId;

    public ChatActionTask(int requestId, MainActivity activity, String input, String extra) {
        this.kind = 0;
        this.input = input;
        this.activity = activity;
        this.extra = extra;
        this.requestId = requestId;
    }

    /**
     * Kind 3 is built by kind 1 once the decrypted file exists.
     */
    public ChatActionTask(MainActivity activity, int requestId, Message input, File extra) {
        this.kind = 3;
        this.activity = activity;
        this.requestId = requestId;
        this.input = input;
        this.extra = extra;
    }

    public ChatActionTask(MainActivity activity, int requestId, Message extra, String input) {
        this.kind = 2;
        this.activity = activity;
        this.requestId = requestId;
        this.extra = extra;
        this.input = input;
    }

    public ChatActionTask(MainActivity activity, Attachment input, int requestId, Message extra) {
        this.kind = 1;
        this.activity = activity;
        this.input = input;
        this.requestId = requestId;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z;
        switch (this.kind) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                String str = (String) this.input;
                // Blank text is reported as true without looking at any message.
                if (StringsKt.isBlank(str)) {
                    z = true;
                } else {
                    NotesStore stateHolder = this.activity.classifier;
                    ChatState chatState = stateHolder != null ? stateHolder.state : null;
                    List messages = chatState != null ? chatState.messages : null;
                    // With no store, no state or no messages the result is false.
                    if (messages == null || messages.isEmpty()) {
                        z = false;
                    } else {
                        z = false;
                        Iterator it = messages.iterator();
                        while (it.hasNext()) {
                            Message note = (Message) it.next();
                            // A match needs the same id and exactly the same text, and the first
                            // match ends the scan; for example, stored "a"/"hi" matches id "a"
                            // with text "hi" but not with "hi ".
                            if (Intrinsics.areEqual(note.id, (String) this.extra) && Intrinsics.areEqual(note.text, str)) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
                MainActivity mainActivity = this.activity;
                mainActivity.runOnUiThread(new EditFinishTask(z, this.requestId, mainActivity, (String) this.extra, str));
                return;
            case 1:
                Attachment attachment = (Attachment) input;
                Message playNote = (Message) extra;
                int i2 = MainActivity.FLAG_VALUE;
                File file = null;
                try {
                    // The name is built from the attachment's file field, so playing the same
                    // attachment again truncates and rewrites the same cache file.
                    file = new File(activity.getCacheDir(), "play-" + attachment.file + ".m4a");
                    Vault vault = activity.vault;
                    // A missing vault throws here, and the outer catch turns that into an error
                    // toast like any other failure.
                    if (vault == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    CipherInputStream openAttachment = vault.openAttachment(attachment);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // The output stream goes to CloseableKt.closeFinally before the input stream, on
                            // success and on failure alike.
                            ByteStreamsKt.copyTo(openAttachment, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(openAttachment, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(openAttachment, null);
                    // The file goes to a kind 3 task on the UI thread only after both streams have
                    // been closed.
                    activity.runOnUiThread(new ChatActionTask(activity, requestId, playNote, file));
                    return;
                } catch (Exception e) {
                    // Any failure, including one part-way through the copy, deletes the cache file
                    // before ErrorToastRunnable reports the exception.
                    if (file != null) {
                        file.delete();
                    }
                    activity.runOnUiThread(new ErrorToastRunnable(activity, e, 6));
                    return;
                }
            case 2:
                // A stale transcript is dropped silently: nothing happens unless the activity is
                // refreshing and requestId still equals editorVersion.
                if (activity.isRefreshing) {
                    if (requestId == activity.editorVersion) {
                        Message note2 = (Message) extra;
                        String str2 = (String) input;
                        // The existing non-blank text of a message that is not yet transcribed is
                        // kept above the transcript, with a blank line between them; "Buy milk"
                        // plus "and eggs" gives "Buy milk\n\nand eggs". A transcribed message, or
                        // one with blank text, gets the transcript alone.
                        if (!StringsKt.isBlank(note2.text) && !note2.transcribed) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(note2.text);
                            sb.append("\n\n");
                            sb.append(str2);
                            str2 = sb.toString();
                        }
                        EditText editText = new EditText(activity);
                        editText.setText(str2);
                        editText.setMaxLines(8);
                        editText.setTextColor(activity.createListState().primaryText);
                        DialogBuilder dialogBuilder = activity.buildDialog("Review transcript");
                        dialogBuilder.params.view = editText;
                        dialogBuilder.setNegativeButton(null);
                        // The negative button gets a null listener; the save button's
                        // DialogClickHandler is given the message and the EditText that holds the
                        // reviewed text.
                        dialogBuilder.setPositiveButton("Save & classify", new DialogClickHandler(activity, note2, editText, 3));
                        activity.presentBuiltDialog(dialogBuilder);
                        return;
                    }
                    return;
                }
                return;
            default:
                boolean z2 = activity.isRefreshing;
                File file3 = (File) extra;
                // Playback also requires headerText to equal this message's id; if any check
                // fails, the decrypted file is deleted instead.
                if (z2 && requestId == activity.editorVersion && Intrinsics.areEqual(activity.headerText, ((Message) input).id)) {
                    try {
                        // The decrypted file is recorded in exportFile before the player is built.
                        activity.exportFile = file3;
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioAttributes((AudioAttributes) activity.flowAdapter.invoke());
                        mediaPlayer.setDataSource(file3.getAbsolutePath());
                        mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(activity, (Message) input));
                        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activity));
                        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(activity));
                        // prepareAsync returns at once, and the player is stored on the activity
                        // right away; PlaybackPreparedListener takes over once preparation
                        // finishes.
                        mediaPlayer.prepareAsync();
                        activity.player = mediaPlayer;
                        return;
                    } catch (Exception e3) {
                        // A setup failure stops playback and shows the exception message, or the
                        // fixed fallback text when the exception has no message.
                        activity.stopVoicePlayback();
                        String message = e3.getMessage();
                        activity.showError(message != null ? message : "Cannot play this recording");
                        return;
                    }
                }
                file3.delete();
                return;
        }
    }
}

package app.jalnelor.ui;

import android.media.MediaPlayer;

import app.backup.NoteBackup;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row action on one message, picked by mode. On the UI thread:
 * 20 task tap or checkbox (toggles the selection while selecting, else completes or reopens),
 * 21 long-press (toggles the selection), 22 "Tag", 23 "Read full note", 24 thumbs-up (confirm the
 * category), 25 thumbs-down (another suggestion without learning), 26 "Restore" from Recently
 * deleted, 27 "Delete" for good, 28 voice row (toggles the selection while selecting, else plays
 * or pauses). Modes 29 to 31 are the store work of 25 to 27 and run on the io executor.
 */
public final class ActionRunnable2 implements Function0, Runnable {
    public final int mode;

    public final Message message;

    public final MainActivity activity;

    public ActionRunnable2(int mode, Message message, MainActivity activity) {
        this.mode = mode;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        Message message = this.message;
        switch (this.mode) {
            case 20:
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(message.id);
                } else {
                    // TransformAction 2 passes !done to TodoCompletion.
                    MainActivity.editMessage(activity, false, null, new TransformAction(message, message.done, 2), null, 23);
                }
                break;
            case 21:
                activity.toggleSelection(message.id);
                break;
            case 22:
                activity.showTagDialog(idSet());
                break;
            case 23:
                activity.showNote(message);
                break;
            case 24: {
                List categories = activity.currentChat != null ? activity.currentChat.categories : new ArrayList();
                int index = -1;
                for (int i = 0; i < categories.size(); i++) {
                    if (((Category) categories.get(i)).id.equals(message.category)) {
                        index = i;
                    }
                }
                // A manual choice of the same category: approved and remembered as an example.
                MainActivity.editMessage(activity, true, null, new ChatCallback(idSet(), categories, index), null, 22);
                break;
            }
            case 25:
                MainActivity.startSaving(activity, "", null, null, new ActionRunnable2(29, message, activity), 14);
                break;
            case 26:
                MainActivity.startSaving(activity, "Message restored", null, null, new ActionRunnable2(30, message, activity), 14);
                break;
            case 27:
                MainActivity.startSaving(activity, "Deleted permanently", null, null, new ActionRunnable2(31, message, activity), 14);
                break;
            case 28:
                playOrPause();
                break;
            case 29:
                // Retrains without this note, then asks for a suggestion other than the rejected one.
                new MessageAction(1, message, activity).invoke(store());
                break;
            case 30:
                store().updateMessage(message.id, new MessageFilter(0, System.currentTimeMillis()));
                break;
            default:
                deleteForGood();
                break;
        }
        return Unit.INSTANCE;
    }

    private Set idSet() {
        Set ids = new LinkedHashSet();
        ids.add(this.message.id);
        return ids;
    }

    private NotesStore store() {
        NotesStore store = this.activity.classifier;
        Intrinsics.checkNotNull(store);
        return store;
    }

    private void playOrPause() {
        MainActivity activity = this.activity;
        if (!activity.selectedIds.isEmpty()) {
            activity.toggleSelection(this.message.id);
            return;
        }
        MediaPlayer player = activity.player;
        if (!this.message.id.equals(activity.playingNoteId) || player == null) {
            activity.startPlayback(this.message, 0);
            return;
        }
        if (activity.playerPreparing) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            // Paused by the user: losing audio focus does not pause again.
            activity.inSearch = true;
        } else {
            player.start();
            activity.inSearch = false;
        }
        activity.restorePendingRows();
    }

    private void deleteForGood() {
        NotesStore store = store();
        ChatState state = store.state;
        String id = this.message.id;
        List kept = new ArrayList();
        List removed = new ArrayList();
        for (Object item : state.messages) {
            Message m = (Message) item;
            // Only a message in Recently deleted can be removed for good.
            if (m.id.equals(id) && m.deleted != null) {
                removed.add(m);
            } else {
                kept.add(m);
            }
        }
        if (removed.isEmpty()) {
            throw new IllegalArgumentException("Message no longer exists");
        }
        // Held-out split labels are keyed by normalized text, as in NotesStore.removeExpired$default.
        Map splits = new LinkedHashMap(state.splits);
        for (Object m : removed) {
            splits.remove(NoteBackup.normalizeWhitespace(((Message) m).text));
        }
        store.state = ChatState.copy(state, null, kept, null, null, splits, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 524269);
        Attachment attachment = this.message.attachment;
        if (attachment != null) {
            // A file shared with another message stays.
            for (Object other : NoteBackup.collectAttachments(store.state)) {
                if (((Attachment) other).file.equals(attachment.file)) {
                    return;
                }
            }
            this.activity.vault.deleteAttachment(attachment);
        }
    }
}

/*
 * Callback for per-note actions chosen by kind. Kind 0 seeks or starts audio playback for the
 * note. Kind 1 retrains the chat classifier without this note, then updates the note's stored
 * entry. Any other kind queues a StateUpdateTask2 with an expiry time through startSaving. invoke
 * receives a NotesStore for kind 1 and an Integer for the others.
 */
package app.jalnelor.ui;

import android.media.MediaPlayer;

import callbacks.IndexedCallback;

import kotlin.Unit;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import jalnelor.ui.ActionCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class MessageAction implements ActionCallback {
    public final int kind;
    public final MainActivity activity;
    public final Message note;

    public MessageAction(int kind, Message note, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.note = note;
    }

    @Override // jalnelor.ui.ActionCallback
    public final Object invoke(Object value) {
        MainActivity mainActivity = this.activity;
        Message note = this.note;
        switch (this.kind) {
            case 0: {
                int position = (Integer) value;
                // Only the note already loaded in the player is seeked. The position is stored
                // first so it is kept even while the player is preparing and seekTo is skipped.
                if (Intrinsics.areEqual(mainActivity.playingNoteId, note.id)) {
                    mainActivity.playbackPosition = position;
                    if (!mainActivity.playerPreparing) {
                        try {
                            MediaPlayer player = mainActivity.player;
                            if (player != null) {
                                player.seekTo(position);
                            }
                        } catch (Exception e) {
                            // Seek failures are ignored
                        }
                    }
                } else {
                    // A different note switches playback to that note, starting at the requested
                    // position.
                    mainActivity.startPlayback(note, position);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                NotesStore stateHolder = (NotesStore) value;
                int flag = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder, "current");
                // The store's copy of the note is looked up by id because its approved flag
                // decides whether the stored model goes to retrain. A missing id ends in
                // NoSuchElementException.
                for (Message current : stateHolder.state.messages) {
                    if (Intrinsics.areEqual(current.id, note.id)) {
                        FilterState callback = mainActivity.chatClassifier;
                        List categories = stateHolder.state.categories;
                        // The retraining set is the distinct pinned messages minus every entry
                        // with this note's id.
                        ArrayList all = stateHolder.getDistinctPinned();
                        ArrayList others = new ArrayList<>();
                        String id = note.id;
                        for (Object item : all) {
                            if (!Intrinsics.areEqual(((Message) item).id, id)) {
                                others.add(item);
                            }
                        }
                        // An approved note passes null in place of the stored model; an unapproved
                        // note passes the model along with the splits.
                        callback.retrain(categories, others, current.approved ? null : stateHolder.state.model,
                                stateHolder.state.splits);
                        ActionHandler activityCallback = new ActionHandler(mainActivity, 17);
                        Intrinsics.checkNotNullParameter(id, "id");
                        stateHolder.updateMessage(id, new IndexedCallback(3, activityCallback));
                        return Unit.INSTANCE;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            default: {
                // For choice 1 the expiry is now plus 7 × 86,400,000 = 604,800,000 ms. Choices
                // outside 0 to 3 make get throw IndexOutOfBoundsException, and choice 3 uses
                // Long.MAX_VALUE without adding to the clock.
                int choice = (Integer) value;
                int flag = MainActivity.FLAG_VALUE;
                // Choice 3 means forever; otherwise 1, 7 or 30 days from now
                long until = choice == 3 ? Long.MAX_VALUE
                        : System.currentTimeMillis() + ((Number) CollectionsKt.listOf(new Long[]{Long.valueOf(1L),
                        Long.valueOf(7L), Long.valueOf(30L)}).get(choice)).longValue() * 86400000L;
                MainActivity current = this.activity;
                MainActivity.startSaving(current, "", null, null, new StateUpdateTask2(current, note, until), 14);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * A deferred action bound to an activity, a note and a note id. The constructor used fixes the
 * kind. The (activity, note, id) form hands the note and id to the activity. The (activity, id,
 * note) form flips the note's done state in the activity's store and stamps the change with the
 * current time.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ChatAction implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Message note;
    public final String id;

    public ChatAction(MainActivity activity, Message note, String id) {
        kind = 0;
        this.activity = activity;
        this.note = note;
        this.id = id;
    }

    /**
     * The swapped argument order is the only thing that tells this constructor apart from the
     * first one, and it sets kind 1.
     */
    public ChatAction(MainActivity activity, String id, Message note) {
        kind = 1;
        this.activity = activity;
        this.id = id;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        String id = this.id;
        Message note = this.note;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.applyToNote(note, id);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The store is read from the activity's classifier field and null-checked
                    // before any change, so a missing store throws and nothing is updated.
                    NotesStore store = activity.classifier;
                    Intrinsics.checkNotNull(store);
                    // The new state is the inverse of the captured note's done flag. A note
                    // captured as not done is written as done, together with the current time in
                    // milliseconds.
                    boolean done = !note.done;
                    long now = System.currentTimeMillis();
                    Intrinsics.checkNotNullParameter(id, "id");
                    store.updateMessage(id, new TodoCompletion(done, now));
                    return Unit.INSTANCE;
                }
        }
    }
}

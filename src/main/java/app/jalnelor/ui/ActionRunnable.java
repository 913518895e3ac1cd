/*
 * Defers one of two actions on a single note until the Function0 is invoked. Variant 0 opens the
 * note through the activity, and any other variant deletes it by id. Both do nothing when locked
 * is true, and both return Unit.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.SetsKt;

public final class ActionRunnable implements Function0 {
    public final int variant;
    public final boolean locked;
    public final MainActivity activity;
    public final Message note;

    public ActionRunnable(boolean locked, MainActivity activity, Message note, int variant) {
        this.variant = variant;
        this.locked = locked;
        this.activity = activity;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        Message note = this.note;
        MainActivity activity = this.activity;
        boolean locked = this.locked;
        // Every variant other than 0 falls to the delete branch, so only 0 selects showNote.
        switch (this.variant) {
            case 0:
                if (!locked) {
                    activity.showNote(note);
                }
                return Unit.INSTANCE;
            default:
                if (!locked) {
                    // The deletion gets a set holding only this note's id.
                    activity.deleteNotes(SetsKt.setOf(note.id));
                }
                return Unit.INSTANCE;
        }
    }
}

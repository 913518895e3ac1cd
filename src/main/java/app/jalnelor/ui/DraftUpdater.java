/*
 * Maps an existing Message to an updated copy built from a NoteEntry draft, taking the draft's
 * text, category, done flag and chat id and deriving approval, edit and completion fields.
 * markDecision also flags the copy as manual, clears its rejected set and replaces its reason with
 * a fixed prompt.
 */
package app.jalnelor.ui;

import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptySet;

public final class DraftUpdater implements Function1 {
    public final NoteEntry $draft;
    public final boolean $markDecision;
    public final Message $message;
    public final long $savedAt;

    public DraftUpdater(NoteEntry draft, Message message, boolean markDecision, long savedAt) {
        this.$draft = draft;
        this.$message = message;
        this.$markDecision = markDecision;
        this.$savedAt = savedAt;
    }

    @Override
    public final Object invoke(Object item) {
        Message note = (Message) item;
        Intrinsics.checkNotNullParameter(note, "it");
        NoteEntry noteEntry = this.$draft;
        boolean markDecision = this.$markDecision;
        String category = noteEntry.category2;
        // A draft with a chat id is never approved. Otherwise a category differing from $message's
        // is approved when non-null, and an unchanged one keeps the note's approval unless
        // markDecision clears it.
        boolean approved = noteEntry.chatId == null && (!Intrinsics.areEqual(this.$message.category, category) ? noteEntry.category2 != null : !(!note.approved || markDecision));
        boolean edited = note.edited || true ^ Intrinsics.areEqual(note.text, noteEntry.text);
        boolean manual = note.manual || markDecision;
        Set set = markDecision ? EmptySet.INSTANCE : note.rejected;
        // A done draft keeps an existing completedAt or takes savedAt; a draft that is not done
        // clears it.
        Long completedAt = noteEntry.done ? note.completedAt != null ? note.completedAt : Long.valueOf(this.$savedAt) : null;
        return Message.copy$default(note, null, noteEntry.text, 0L, category, approved, set, null, false, noteEntry.done, edited, null, markDecision ? "Edited through Markdown. Tap thumbs-up to teach it." : note.reason, manual, completedAt, null, false, null, noteEntry.chatId, null, 7817669);
    }
}

/*
 * Holds an immutable composer state: the text, the ids it replies to and edits, the text saved
 * before editing, and a cursor position. equals and hashCode cover all five fields, so two drafts
 * with the same content compare equal regardless of which instance holds them.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ComposerDraft {
    public final String text;
    public final String replyTo;
    public final String editId;
    public final String previous;
    public final int cursor;

    /**
     * text and previous must be non-null. replyTo and editId may be null.
     */
    public ComposerDraft(String text, String replyTo, String editId, String previous, int cursor) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(previous, "previous");
        this.text = text;
        this.replyTo = replyTo;
        this.editId = editId;
        this.previous = previous;
        this.cursor = cursor;
    }

    // Bits of defaultsMask select the default for text, replyTo, editId and previous; the cursor is always -1.
    public ComposerDraft(String text, String replyTo, String editId, String previous, int defaultsMask, int ignored) {
        // For example, a mask of 9, from bits 1 and 8, gives empty text and previous but keeps
        // replyTo and editId. The last parameter is never read.
        this((defaultsMask & 1) != 0 ? "" : text, (defaultsMask & 2) != 0 ? null : replyTo, (defaultsMask & 4) != 0 ? null : editId, (defaultsMask & 8) != 0 ? "" : previous, -1);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComposerDraft)) {
            return false;
        }
        ComposerDraft other = (ComposerDraft) o;
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(replyTo, other.replyTo)) {
            return false;
        }
        if (!Intrinsics.areEqual(editId, other.editId)) {
            return false;
        }
        if (!Intrinsics.areEqual(previous, other.previous)) {
            return false;
        }
        return cursor == other.cursor;
    }

    @Override
    public final int hashCode() {
        // Uses the standard multiply-by-31 chain, where null fields contribute 0. previous is
        // folded in through Strings.hashCombine and cursor is added last.
        int result = text.hashCode() * 31;
        String replyTo = this.replyTo;
        result = (result + (replyTo == null ? 0 : replyTo.hashCode())) * 31;
        String editId = this.editId;
        result = (result + (editId != null ? editId.hashCode() : 0)) * 31;
        result = Strings.hashCombine(previous, result, 31);
        return Integer.hashCode(cursor) + result;
    }

    @Override
    public final String toString() {
        return "ComposerDraft(text=" + text + ", replyTo=" + replyTo + ", editId=" + editId + ", previous=" + previous + ", cursor=" + cursor + ")";
    }
}

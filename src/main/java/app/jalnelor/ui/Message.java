/*
 * Immutable value type for one message with 23 fields, all set once in the primary constructor,
 * which rejects a null id, text, rejected or reason. A second constructor fills in defaults picked
 * by the bits of a mask. copy$default builds a changed copy of an existing message, also driven by
 * a mask, but there a set bit means keep. equals, hashCode and toString each cover all 23 fields,
 * so two messages are equal only when every field matches, timestamps and flags included.
 */
package app.jalnelor.ui;

import java.util.Set;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptySet;

public final class Message {
    /**
     * Non-null. The defaults constructor can fill it with a random UUID string, and
     * MessageAdapter2 hashes it into the stable list item ID.
     */
    public final String id;

    public final String text;
    /**
     * Milliseconds since the epoch when defaulted, because the defaults constructor takes
     * System.currentTimeMillis().
     */
    public final long created;

    public final String category;
    public final boolean approved;

    /**
     * Non-null, and compared by content in equals.
     */
    public final Set rejected;

    public final Attachment attachment;

    public final String replyTo;
    public final boolean starred;
    public final boolean done;
    public final boolean edited;

    /**
     * Nullable, like the other Long fields: null adds 0 to hashCode and, in equals, matches only
     * another null.
     */
    public final Long deleted;

    /**
     * Non-null, with the empty string as its default.
     */
    public final String reason;
    public final boolean manual;

    public final String sender;

    public final Long completedAt;

    public final Long starArchiveAt;
    public final boolean transcribed;

    public final Long pinnedUntil;

    public final String chatId;

    public final Long remindAt;

    public final String translation;
    public final boolean extracted;

    public Message(String id, String text, long created, String category, boolean approved, Set rejected,
                   Attachment attachment, String replyTo, boolean starred, boolean done, boolean edited, Long deleted,
                   String reason, boolean manual, String sender, Long completedAt, Long starArchiveAt,
                   boolean transcribed, Long pinnedUntil, String chatId, Long remindAt, String translation, boolean extracted) {
        // Only these four are checked, and every other reference field may be null. A null here
        // throws before any field is assigned.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(rejected, "rejected");
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.id = id;
        this.text = text;
        this.created = created;
        this.category = category;
        this.approved = approved;
        this.rejected = rejected;
        this.attachment = attachment;
        this.replyTo = replyTo;
        this.starred = starred;
        this.done = done;
        this.edited = edited;
        this.deleted = deleted;
        this.reason = reason;
        this.manual = manual;
        this.sender = sender;
        this.completedAt = completedAt;
        this.starArchiveAt = starArchiveAt;
        this.transcribed = transcribed;
        this.pinnedUntil = pinnedUntil;
        this.chatId = chatId;
        this.remindAt = remindAt;
        this.translation = translation;
        this.extracted = extracted;
    }

    /**
     * Each set bit of i replaces the matching argument with a default, the bit values doubling in
     * the primary constructor's parameter order. Example: i = 5 sets bits 1 and 4, so the message
     * gets a fresh random id and the current time, while text and the rest come from the
     * arguments. With bit 1 or 2 set, a null id or text passes the null checks because the default
     * replaces it before the check.
     */
    public Message(String id, String text, long created, String category, boolean approved, Attachment attachment, String replyTo, boolean starred, boolean done,
                   String reason, boolean manual, String sender, Long completedAt, Long starArchiveAt, String chatId, int i) {
        // rejected always gets EmptySet.INSTANCE. edited, deleted, transcribed, pinnedUntil, remindAt,
        // translation and extracted always get false or null, and the bits that would select them
        // (32, 1024, 2048, 131072, 262144, 1048576) are not read.
        this((i & 1) != 0 ? UUID.randomUUID().toString() : id, 
             (i & 2) != 0 ? "" : text, 
             (i & 4) != 0 ? System.currentTimeMillis() : created, 
             (i & 8) != 0 ? null : category, 
             (i & 16) != 0 ? false : approved, EmptySet.INSTANCE, 
            (i & 64) != 0 ? null : attachment, 
            (i & 128) != 0 ? null : replyTo, 
            (i & 256) != 0 ? false : starred, 
            (i & 512) != 0 ? false : done, false, null, 
            (i & 4096) != 0 ? "" : reason, 
            (i & 8192) != 0 ? false : manual, 
            (i & 16384) != 0 ? null : sender, 
            (32768 & i) != 0 ? null : completedAt, 
            (65536 & i) != 0 ? null : starArchiveAt, 
            false, null, 
            (524288 & i) != 0 ? null : chatId, 
            null, null, false);
    }

    /**
     * Copy with the mask sense reversed: a set bit keeps the field from message, and a clear bit
     * takes the argument. attachment, sender, translation and extracted are always kept. Example:
     * i = 2097149 sets every bit from 1 to 1048576 except 2, so only the text changes.
     */
    // Same as copy$default, under the name other callers use.
    public static Message copy(Message message, String id, String text, long created, String category, boolean approved, Set rejected, String replyTo, boolean starred, boolean done, boolean edited, Long deleted, String reason, boolean manual, Long completedAt, Long starArchiveAt, boolean transcribed, Long pinnedUntil, String chatId, Long remindAt, int i) {
        return copy$default(message, id, text, created, category, approved, rejected, replyTo, starred, done, edited, deleted, reason, manual, completedAt, starArchiveAt, transcribed, pinnedUntil, chatId, remindAt, i);
    }

    /**
     * Bit values follow the primary constructor's parameter order, from 1 for id to 1048576 for
     * remindAt. Bits 64 and 16384 are never read, and neither is any bit above 1048576. Example: i
     * = 1048575 keeps every field except remindAt, which comes from the argument.
     */
    public static Message copy$default(Message message, String id, String text, long created, String category, boolean approved, Set rejected, String replyTo, boolean starred,
                                       boolean done, boolean edited, Long deleted, String reason, boolean manual, Long completedAt, Long starArchiveAt, boolean transcribed, Long pinnedUntil, String chatId, Long remindAt, int i) {
        // For this first line, i = 1 keeps message.id and i = 0 takes the id argument.
        String newId = (i & 1) != 0 ? message.id : id;
        String newText = (i & 2) != 0 ? message.text : text;
        long newCreated = (i & 4) != 0 ? message.created : created;
        String newCategory = (i & 8) != 0 ? message.category : category;
        boolean newApproved = (i & 16) != 0 ? message.approved : approved;
        Set newRejected = (i & 32) != 0 ? message.rejected : rejected;
        // Read with no mask test, so message must be non-null whatever i is.
        Attachment attachment = message.attachment;
        String newReplyTo = (i & 128) != 0 ? message.replyTo : replyTo;
        boolean newStarred = (i & 256) != 0 ? message.starred : starred;
        boolean newDone = (i & 512) != 0 ? message.done : done;
        boolean newEdited = (i & 1024) != 0 ? message.edited : edited;
        Long newDeleted = (i & 2048) != 0 ? message.deleted : deleted;
        String newReason = (i & 4096) != 0 ? message.reason : reason;
        boolean newManual = (i & 8192) != 0 ? message.manual : manual;
        String newSender = message.sender;
        Long newCompletedAt = (i & 32768) != 0 ? message.completedAt : completedAt;
        Long newStarArchiveAt = (i & 65536) != 0 ? message.starArchiveAt : starArchiveAt;
        boolean newTranscribed = (i & 131072) != 0 ? message.transcribed : transcribed;
        Long newPinnedUntil = (i & 262144) != 0 ? message.pinnedUntil : pinnedUntil;
        String newChatId = (i & 524288) != 0 ? message.chatId : chatId;
        Long newRemindAt = (i & 1048576) != 0 ? message.remindAt : remindAt;
        String newTranslation = message.translation;
        boolean newExtracted = message.extracted;
        message.getClass();
        // The checks run on the chosen values, so a null argument fails only when its bit is
        // clear; with bit 2 set, a null text argument is fine.
        Intrinsics.checkNotNullParameter(newId, "id");
        Intrinsics.checkNotNullParameter(newText, "text");
        Intrinsics.checkNotNullParameter(newRejected, "rejected");
        Intrinsics.checkNotNullParameter(newReason, "reason");
        // A new instance is returned every time, even when i keeps every field; the result then
        // equals message but is a different object.
        return new Message(newId, newText, newCreated, newCategory, newApproved, newRejected, attachment, newReplyTo, newStarred, newDone, newEdited, newDeleted, newReason, newManual, newSender, newCompletedAt, newStarArchiveAt, newTranscribed, newPinnedUntil, newChatId, newRemindAt, newTranslation, newExtracted);
    }

    @Override
    public final boolean equals(Object object) {
        // Identity returns early. Otherwise every field is compared, primitives by == and
        // references by equals, with two nulls counting as equal.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Message)) {
            return false;
        }

        // The instanceof test above also returns false for a null object.
        Message message = (Message) object;
        String otherId = message.id;

        // rejected uses Set equality, so the same elements held in another Set class still match.
        // attachment defers to Attachment.equals.
        return Intrinsics.areEqual(this.id, otherId) &&
                Intrinsics.areEqual(this.text, message.text) &&
                this.created == message.created &&
                Intrinsics.areEqual(this.category, message.category) &&
                this.approved == message.approved &&
                Intrinsics.areEqual(this.rejected, message.rejected) &&
                Intrinsics.areEqual(this.attachment, message.attachment) &&
                Intrinsics.areEqual(this.replyTo, message.replyTo) &&
                this.starred == message.starred &&
                this.done == message.done &&
                this.edited == message.edited &&
                Intrinsics.areEqual(this.deleted, message.deleted) &&
                Intrinsics.areEqual(this.reason, message.reason) &&
                this.manual == message.manual &&
                Intrinsics.areEqual(this.sender, message.sender) &&
                Intrinsics.areEqual(this.completedAt, message.completedAt) &&
                Intrinsics.areEqual(this.starArchiveAt, message.starArchiveAt) &&
                this.transcribed == message.transcribed &&
                Intrinsics.areEqual(this.pinnedUntil, message.pinnedUntil) &&
                Intrinsics.areEqual(this.chatId, message.chatId) &&
                Intrinsics.areEqual(this.remindAt, message.remindAt) &&
                Intrinsics.areEqual(this.translation, message.translation) &&
                this.extracted == message.extracted;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order, each step multiplied by 31
        int result = Strings.hashCombine(this.text, this.id.hashCode() * 31, 31);
        // Int arithmetic wraps on overflow, which does not matter for hashing. Each null field
        // adds 0 and each boolean adds 1231 or 1237 before the next multiply.
        result = (Long.hashCode(this.created) + result) * 31;
        result = (result + (this.category == null ? 0 : this.category.hashCode())) * 31;
        result = (Boolean.hashCode(this.approved) + result) * 31;
        result = (this.rejected.hashCode() + result) * 31;
        result = (result + (this.attachment == null ? 0 : this.attachment.hashCode())) * 31;
        result = (result + (this.replyTo == null ? 0 : this.replyTo.hashCode())) * 31;
        result = (Boolean.hashCode(this.starred) + result) * 31;
        result = (Boolean.hashCode(this.done) + result) * 31;
        result = (Boolean.hashCode(this.edited) + result) * 31;
        result = (result + (this.deleted == null ? 0 : this.deleted.hashCode())) * 31;
        // text and reason go through Strings.hashCombine, while the nullable fields use an inline
        // null test.
        result = Strings.hashCombine(this.reason, result, 31);
        result = (Boolean.hashCode(this.manual) + result) * 31;
        result = (result + (this.sender == null ? 0 : this.sender.hashCode())) * 31;
        result = (result + (this.completedAt == null ? 0 : this.completedAt.hashCode())) * 31;
        result = (result + (this.starArchiveAt == null ? 0 : this.starArchiveAt.hashCode())) * 31;
        result = (Boolean.hashCode(this.transcribed) + result) * 31;
        result = (result + (this.pinnedUntil == null ? 0 : this.pinnedUntil.hashCode())) * 31;
        result = (result + (this.chatId == null ? 0 : this.chatId.hashCode())) * 31;
        result = (result + (this.remindAt == null ? 0 : this.remindAt.hashCode())) * 31;
        result = (result + (this.translation == null ? 0 : this.translation.hashCode())) * 31;
        // The last field is added without a trailing multiply. Every field used by equals is
        // hashed, so equal messages always get equal hashes.
        return Boolean.hashCode(this.extracted) + result;
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, null fields print as null, and text appears in full.
        return "Message(id=" + this.id + ", text=" + this.text + ", created=" + this.created + ", category=" + this.category +
                ", approved=" + this.approved + ", rejected=" + this.rejected + ", attachment=" + this.attachment + ", replyTo=" +
                this.replyTo + ", starred=" + this.starred + ", done=" + this.done + ", edited=" + this.edited + ", deleted=" +
                this.deleted + ", reason=" + this.reason + ", manual=" + this.manual + ", sender=" + this.sender + ", completedAt=" +
                this.completedAt + ", starArchiveAt=" + this.starArchiveAt + ", transcribed=" + this.transcribed + ", pinnedUntil=" +
                this.pinnedUntil + ", chatId=" + this.chatId + ", remindAt=" + this.remindAt + ", translation=" +
                this.translation + ", extracted=" + this.extracted + ")";
    }
}

/*
 * Edit function handed to NotesStore.updateMessage that pins or unpins one message at $timestamp,
 * with $previousPinnedAt as the requested pin time and null meaning unpin. It checks that the
 * message is active, that any pin time lies after $timestamp, and that pinning a message not
 * already pinned keeps the total at three or fewer. It then returns an edited copy carrying that
 * time.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class PinMessageFunction implements Function1 {
    public final long $timestamp;
    public final Long $previousPinnedAt;
    public final NotesStore $dataForClassifier;

    public PinMessageFunction(long j, Long l, NotesStore notesStore) {
        this.$timestamp = j;
        this.$previousPinnedAt = l;
        this.$dataForClassifier = notesStore;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        final Message it = (Message) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        if (!NoteBackup.isActiveAt(it, this.$timestamp)) {
            throw new IllegalArgumentException("Only active messages can be pinned");
        }
        Long l = this.$previousPinnedAt;
        // A pin time equal to or before $timestamp fails, so a pin must end strictly in the
        // future.
        if (l != null && l.longValue() <= this.$timestamp) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        boolean canPin = true;
        if (l != null) {
            Number number = it.pinnedUntil;
            // A message already pinned past $timestamp skips the count, so an existing pin can be
            // extended even while three pins exist.
            if (number == null || number.longValue() <= this.$timestamp) {
                List<Message> list = this.$dataForClassifier.state.messages;
                long j = this.$timestamp;
                int size = 0;
                if (list != null && list.isEmpty()) {
                    size = 0;
                } else {
                    for (Message message : list) {
                        if (NoteBackup.isActiveAt(message, j)) {
                            Number number2 = message.pinnedUntil;
                            // Only active messages whose pin time lies after $timestamp are
                            // counted; a null pin counts as 0 and never qualifies.
                            if ((number2 != null ? number2.longValue() : 0L) > j) {
                                size++;
                                if (size < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                    }
                }
                // With pins on A, B and C, a fourth request counts 3 and fails; with two existing
                // pins it counts 2 and passes.
                canPin = size < 3;
            }
        }
        if (!canPin) {
            throw new IllegalArgumentException("Unpin a message first; up to three messages can be pinned.");
        }
        return Message.copy$default(it, null, null, 0L, null, false, null, null, false, false, false, null, null, false, null, null, false, l, null, null, 8126463);
    }
}

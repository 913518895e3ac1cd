/*
 * Bundles four message functions selected by kind, each using the long captured at construction.
 * Kinds 0 and 1 turn a Message into an edited copy or throw IllegalArgumentException; kinds 2 and
 * 3 are identical predicates comparing a PendingChange's id with that long, so there it serves as
 * an id rather than a time.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MessageFilter implements Function1 {
    public final int kind;
    public final long now;

    public MessageFilter(int i, long j) {
        this.kind = i;
        this.now = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Message it = (Message) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                Long l = it.deleted;
                // Deleted messages can be restored for 90 days.
                if (l != null && this.now - l.longValue() < 7776000000L) {
                    // Uses the same copy mask that pinMessages uses to stamp its deletion time,
                    // here passing null.
                    return Message.copy$default(it, null, null, 0L, null, false, null, null, false, false, false, null, null, false, null, null, false, null, null, null, 8386559);
                }
                throw new IllegalArgumentException("The recovery period has expired");
            case 1:
                Message it2 = (Message) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                // Only a starred message with no deletion stamp passes; the copy writes now into
                // one of its fields.
                if (it2.starred && it2.deleted == null) {
                    return Message.copy$default(it2, null, null, 0L, null, false, null, null, false, false, false, null, null, false, null, this.now, false, null, null, null, 8323071);
                }
                throw new IllegalArgumentException("Failed requirement.");
            case 2:
                PendingChange it3 = (PendingChange) obj;
                int i = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(it3, "it");
                return Boolean.valueOf(it3.id == this.now);
            default:
                PendingChange it4 = (PendingChange) obj;
                int i2 = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(it4, "it");
                return Boolean.valueOf(it4.id == this.now);
        }
    }
}

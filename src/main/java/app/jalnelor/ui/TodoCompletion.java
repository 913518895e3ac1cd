package app.jalnelor.ui;

import jalnelor.ui.ActionCallback;
import kotlin.jvm.internal.Intrinsics;

public final class TodoCompletion implements ActionCallback {
    public final boolean completed;
    public final long timestamp;

    public TodoCompletion(boolean z, long j) {
        this.completed = z;
        this.timestamp = j;
    }

    @Override
    public Object invoke(Object obj) {
        Message message = (Message) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        if (message.deleted != null || !Intrinsics.areEqual(message.category, "todos")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Marking as not done also clears the completion time to null.
        return Message.copy(message, null, null, 0L, null, false, null, null, false, this.completed, false, null, null, false, this.completed ? Long.valueOf(this.timestamp) : null, null, false, null, null, null, 8355327);
    }
}

package app.jalnelor.data;

import app.jalnelor.ui.Message;

import java.util.Calendar;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Message update with a picked time. Mode 8 sets the reminder time (remindAt); the reminder
 * alarms follow on the next save.
 */
public final class MessageUpdate implements Function1 {
    public final int mode;

    public final Calendar time;

    public MessageUpdate(int mode, Calendar time) {
        this.mode = mode;
        this.time = time;
    }

    @Override
    public final Object invoke(Object obj) {
        Message message = (Message) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        return Message.copy$default(message, null, null, 0L, null, false, null, null, false, false, false, null, null, false,
                null, null, false, null, null, Long.valueOf(this.time.getTimeInMillis()), 8388607 & ~1048576);
    }
}

/*
 * Builds an updated copy of a Message; mode 8 flips the star, and every other mode clears only
 * mask bit 262144 and passes false there.
 */
package C0;

import app.jalnelor.ui.Message;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Message update passed to NotesStore.updateMessage (through ui.MessageUpdate modes 0 and 2).
 * Mode 8 toggles the star (unstarring also clears the star-archive time); mode 9 unpins.
 */
public final class D_2 implements Function1 {
    /**
     * Equals 2^23 − 1, so all 23 copy bits are set; each bit cleared below makes copy$default take
     * the matching argument.
     */
    private static final int KEEP_ALL = 8388607;

    public final int mode;

    public D_2(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        Message message = (Message) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        if (this.mode == 8) {
            // Starring keeps the existing star-archive time, while unstarring passes null for it.
            boolean starred = !message.starred;
            return Message.copy$default(message, null, null, 0L, null, false, null, null, starred, false, false, null, null,
                    false, null, starred ? message.starArchiveAt : null, false, null, null, null, KEEP_ALL & ~(256 | 65536));
        }
        return Message.copy$default(message, null, null, 0L, null, false, null, null, false, false, false, null, null,
                false, null, null, false, null, null, null, KEEP_ALL & ~262144);
    }
}

package callbacks;

import app.jalnelor.ui.Message;
import app.jalnelor.ui.Suggestion;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Message update that asks resolver for a new category. Mode 3 (thumbs-down): the current
 * category joins the rejected ones, then the resolver's suggestion replaces it, unapproved.
 */
public final class IndexedCallback implements Function1 {
    public final int mode;

    public final Function1 resolver;

    public IndexedCallback(int mode, Function1 resolver) {
        this.mode = mode;
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(Object obj) {
        Message message = (Message) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        Set rejected = new LinkedHashSet(message.rejected);
        if (message.category != null) {
            rejected.add(message.category);
        }
        // 32 takes the new rejected set; the resolver sees it and skips those categories.
        Message marked = Message.copy$default(message, null, null, 0L, null, false, rejected, null, false, false, false, null,
                null, false, null, null, false, null, null, null, 8388607 & ~32);
        Suggestion suggestion = (Suggestion) this.resolver.invoke(marked);
        return Message.copy$default(marked, null, null, 0L, suggestion.category, false, null, null, false, false, false, null,
                suggestion.reason, false, null, null, false, null, null, null, 8388607 & ~(8 | 16 | 4096));
    }
}

/*
 * A single Function1 with two behaviours, chosen by which constructor set kind. Kind 0 holds a
 * MainActivity, a ChatState and an index; given an Integer, it edits a message through
 * MainActivity.editMessage with a MessageTextUpdater. Kind 1 holds a set of message ids and a
 * category list; given a NotesStore, it updates every id with a ChatActionCallback. Both return
 * Unit.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ChatCallback implements Function1 {
    public final int kind;
    public final Object primary;
    public final int index;
    public final Object secondary;

    public ChatCallback(ChatState state, MainActivity activity, int index) {
        this.kind = 0;
        this.primary = activity;
        this.index = index;
        this.secondary = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        Object second = this.secondary;
        Object first = this.primary;
        // kind is fixed at construction, and the casts in each branch depend on which constructor
        // filled primary and secondary.
        switch (this.kind) {
            case 0:
                int value = ((Integer) obj).intValue();
                MainActivity.editMessage((MainActivity) first, false, null, new MessageTextUpdater(i, (ChatState) second, value), null, 23);
                return Unit.INSTANCE;
            default:
                NotesStore current = (NotesStore) obj;
                int flagValue = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(current, "current");
                Iterator it = ((Set) first).iterator();
                while (it.hasNext()) {
                    // getOrNull gives null when index is outside the list, so every message is
                    // then updated with a null category id. The lookup gives the same result on
                    // each pass.
                    Category category = (Category) CollectionsKt.getOrNull((List) second, i);
                    String categoryId = category != null ? category.id : null;
                    String id = (String) it.next();
                    Intrinsics.checkNotNullParameter(id, "id");
                    current.updateMessage(id, new ChatActionCallback(categoryId, current, 1));
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * primary holds the id set and secondary the category list, matching the casts in the default
     * branch of invoke.
     */
    public ChatCallback(Set set, List list, int i) {
        this.kind = 1;
        this.primary = set;
        this.secondary = list;
        this.index = i;
    }
}

/*
 * Builds the parts, finds the message among the store's active ones and checks it, creates the
 * replacement messages, and splices them into state.messages where the original was. It then
 * refreshes the feed, pins the first part and fills the two output refs. All checks run before
 * state is replaced, so a failed check leaves the store as it was.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;

import kotlin.Unit;

import jalnelor.ui.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

/**
 * Splits a text note into one or two notes in place. The first keeps the original id and a second
 * gets a random UUID. Resulting ids are written back through the two Ref.ObjectRef fields.
 */
public final class SplitMessageTask implements Action {
    public final MainActivity activity;
    public final String messageId;
    /**
     * A blank extra means there is no second part.
     */
    public final String extra;
    public final String text;
    /**
     * Receives the second part's id, or null when there was only one part.
     */
    public final Ref.ObjectRef firstIdOut;
    /**
     * Receives the last part's id, which is the original id when there is only one part.
     */
    public final Ref.ObjectRef lastIdOut;

    public SplitMessageTask(MainActivity mainActivity, String str, String str2, String str3, Ref.ObjectRef selection, Ref.ObjectRef selection2) {
        this.activity = mainActivity;
        this.messageId = str;
        this.extra = str2;
        this.text = str3;
        this.firstIdOut = selection;
        this.lastIdOut = selection2;
    }

    @Override // jalnelor.ui.Action
    public final Object execute() {
        NotesStore notesStore = this.activity.classifier;
        Intrinsics.checkNotNull(notesStore);
        String str = this.extra;
        List list;
        if (StringsKt.isBlank(str)) {
            list = CollectionsKt.listOf(this.text);
        } else {
            list = CollectionsKt.listOf(this.text, str);
        }
        String str2 = this.messageId;
        Intrinsics.checkNotNullParameter(str2, "id");
        // The lookup uses getActive(), so a message outside that set throws NoSuchElementException
        // even if it is in state.messages.
        Iterator<Message> it = notesStore.getActive().iterator();
        while (it.hasNext()) {
            Message next = it.next();
            if (Intrinsics.areEqual(next.id, str2)) {
                // Messages with an attachment are refused.
                if (next.attachment != null) {
                    throw new IllegalArgumentException("Split text messages only");
                }
                if (list.isEmpty()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        String str3 = (String) it2.next();
                        // Every part must be non-blank and at most 1,000,000 chars, so a blank
                        // text fails even when extra is set.
                        if (StringsKt.isBlank(str3) || str3.length() > 1000000) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                int i = 0;
                for (Object obj : list) {
                    int i2 = i + 1;
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String uuid;
                    if (i == 0) {
                        uuid = str2;
                    } else {
                        uuid = UUID.randomUUID().toString();
                        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                    }
                    // Each part is a copy of the original with its own id and text; all other
                    // arguments are the same for every part.
                    arrayList2.add(Message.copy(next, uuid, (String) obj, 0L, null, false, EmptySet.INSTANCE, null, false, false, true, null, "", false, null, null, false, null, null, null, 8341956));
                    i = i2;
                }
                ChatState chatState = notesStore.state;
                Iterable iterable = chatState.messages;
                ArrayList arrayList3 = new ArrayList();
                Iterator it3 = iterable.iterator();
                while (it3.hasNext()) {
                    Message note = (Message) it3.next();
                    // The original is replaced in place by its parts, so [a, b, c] with b split
                    // into b and x becomes [a, b, x, c]; all other messages are kept.
                    arrayList3.addAll(Intrinsics.areEqual(note.id, str2) ? arrayList2 : CollectionsKt.listOf(note));
                }
                notesStore.state = ChatState.copy(chatState, null, arrayList3, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524273);
                MainActivity mainActivity = this.activity;
                mainActivity.refreshFeed();
                // The first part, which holds the original id, is pinned.
                mainActivity.pinToHomeScreen((Message) CollectionsKt.first(arrayList2));
                Message orNull = (Message) CollectionsKt.getOrNull(arrayList2, 1);
                this.firstIdOut.element = orNull != null ? orNull.id : null;
                this.lastIdOut.element = ((Message) CollectionsKt.last(arrayList2)).id;
                return Unit.INSTANCE;
            }
        }
        // Reached when no active message has the id.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}

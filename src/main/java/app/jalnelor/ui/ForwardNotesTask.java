/*
 * Forwards a set of notes to a destination chosen from a list: a chat ("chat:<id>"), "all", or a
 * category id. It checks that the destination exists, copies each selected note that NoteBackup
 * reports as active, appends the copies to the store's messages, and stores the first new id in
 * the selection ref. Every check runs before the state is replaced, so a failed requirement leaves
 * the store unchanged.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import dev.jalnelor.MainActivity;
import jalnelor.ui.Action;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class ForwardNotesTask implements Action {
    /**
     * A list of Pairs whose first element is the destination key; index picks one of them.
     */
    public final ArrayList destinations;
    public final int index;
    public final List notes;
    /**
     * Receives the id of the first forwarded copy, or null when nothing was forwarded.
     */
    public final Ref.ObjectRef selection;
    public final MainActivity activity;

    public ForwardNotesTask(MainActivity mainActivity, List list, ArrayList arrayList, int i, Ref.ObjectRef selection) {
        this.activity = mainActivity;
        this.notes = list;
        this.destinations = arrayList;
        this.index = i;
        this.selection = selection;
    }

    @Override
    public Object execute() {
        MainActivity mainActivity = this.activity;
        NotesStore store = mainActivity.classifier;
        Intrinsics.checkNotNull(store);
        List list = this.notes;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((Message) it.next()).id);
        }
        // A set, so the same note listed twice is forwarded only once.
        Set set = CollectionsKt.toSet(arrayList);

        String str = (String) ((Pair) this.destinations.get(this.index)).getFirst();
        Intrinsics.checkNotNullParameter(str, "destination");
        String removePrefix = StringsKt.removePrefix(str, "chat:");
        String str2 = StringsKt.startsWith(str, "chat:", false) ? removePrefix : null;
        // For example, "chat:7" gives chat "7" and no category, "all" gives neither, and "work"
        // gives category "work" with no chat.
        String str3 = (str.equals("all") || str2 != null) ? null : str;
        // A chat id must match an existing chat in the store.
        if (str2 != null) {
            List list2 = store.state.chats;
            boolean found = false;
            if (list2 == null || !list2.isEmpty()) {
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    if (Intrinsics.areEqual(((Chat) it3.next()).id, str2)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        // A category id must match an existing category in the store.
        if (str3 != null) {
            List list3 = store.state.categories;
            boolean found = false;
            if (list3 == null || !list3.isEmpty()) {
                Iterator it3 = list3.iterator();
                while (it3.hasNext()) {
                    if (Intrinsics.areEqual(((Category) it3.next()).id, str3)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        Iterable iterable = store.state.messages;
        List list4 = new ArrayList();
        for (Object obj : iterable) {
            Message message = (Message) obj;
            // Only notes that are both selected and active now are copied; the store's message
            // order is kept.
            if (set.contains(message.id) && NoteBackup.isActiveNow(message)) {
                list4.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list4, 10));
        Iterator it2 = list4.iterator();
        while (it2.hasNext()) {
            Message message2 = (Message) it2.next();
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            // Each copy gets a fresh UUID, the current time, the destination category and chat,
            // cleared rejections, and the reason "Forwarded by you."; two flags are true only when
            // a category was chosen.
            arrayList2.add(Message.copy(message2, uuid, null, System.currentTimeMillis(), str3, str3 != null, EmptySet.INSTANCE, null, false, false, false, null, "Forwarded by you.", str3 != null, null, null, false, null, str2, null, 6442050));
        }

        // Every selected id must yield exactly one active copy; one missing or inactive note
        // aborts the whole forward.
        if (arrayList2.size() != set.size()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ChatState chatState = store.state;
        // The copies are added after the existing messages; the original notes stay.
        store.state = ChatState.copy(chatState, null, CollectionsKt.plus(chatState.messages, arrayList2), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524285);
        Message message3 = (Message) CollectionsKt.firstOrNull(arrayList2);
        String str4 = message3 != null ? message3.id : null;
        Ref.ObjectRef selection = this.selection;
        selection.element = str4;
        mainActivity.refreshFeed();
        mainActivity.reloadChats();
        return Unit.INSTANCE;
    }
}

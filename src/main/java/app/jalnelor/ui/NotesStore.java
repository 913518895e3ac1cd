/*
 * Holds the app's ChatState and changes it only by assigning a fresh copy built from new lists, so
 * an older state object a caller kept is not altered. Messages are soft-deleted by stamping a
 * deletion time, are listed by getActive while unstamped, and are purged by removeExpired$default
 * once 90 days have passed. A validation failure throws IllegalArgumentException before the state
 * is assigned, so the store keeps its previous state.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NotesStore {
    public ChatState state;

    public NotesStore(ChatState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
    }

    /**
     * Static helper that takes the store explicitly and returns the messages it purged, in their
     * stored order.
     */
    public static ArrayList<Message> removeExpired$default(NotesStore store) {
        long currentTimeMillis = System.currentTimeMillis();
        Iterable<Message> iterable = store.state.messages;
        ArrayList expired = new ArrayList();
        for (Object obj : iterable) {
            Message message = (Message) obj;
            Long l = message.deleted;
            // Deleted more than 90 days ago.
            if (l != null && currentTimeMillis - l.longValue() >= 7776000000L) {
                expired.add(obj);
            }
        }
        ArrayList expiredIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(expired, 10));
        Iterator it = expired.iterator();
        while (it.hasNext()) {
            expiredIds.add(((Message) it.next()).id);
        }
        // Removal goes by id, so every message sharing an id with an expired one is dropped too.
        Set removedIds = CollectionsKt.toSet(expiredIds);
        ChatState chatState = store.state;
        Iterable<Message> iterable2 = chatState.messages;
        ArrayList kept = new ArrayList();
        for (Object obj2 : iterable2) {
            Message message2 = (Message) obj2;
            if (!removedIds.contains(message2.id)) {
                kept.add(obj2);
            }
        }
        Map splits = chatState.splits;
        Map newSplits = new LinkedHashMap();
        Iterator it2 = splits.entrySet().iterator();
        // Drop entries keyed by the text of an expired message.
        entries:
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            String key = (String) entry.getKey();
            if (!expired.isEmpty()) {
                Iterator it3 = expired.iterator();
                while (it3.hasNext()) {
                    // Keys are compared with the expired text after
                    // NoteBackup.normalizeWhitespace, so only keys stored in that normalized form
                    // are dropped.
                    String message3 = NoteBackup.normalizeWhitespace(((Message) it3.next()).text);
                    if (message3.equals(key)) {
                        continue entries;
                    }
                }
            }
            newSplits.put(entry.getKey(), entry.getValue());
        }
        store.state = ChatState.copy$default(chatState, null, kept, null, null, newSplits, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524269);
        return expired;
    }

    /**
     * Returns a new list of the messages whose deleted stamp is null, in stored order; changing
     * that list does not alter the state.
     */
    public final ArrayList getActive() {
        Iterable<Message> iterable = this.state.messages;
        ArrayList active = new ArrayList();
        for (Object obj : iterable) {
            if (((Message) obj).deleted == null) {
                active.add(obj);
            }
        }
        return active;
    }

    /**
     * Appends the category to state.categories after validating it; every rule failure throws
     * IllegalArgumentException("Failed requirement.").
     */
    public final void addMessage(Category category) {
        // The title must be non-blank and at most 60 chars; the description must be non-blank and
        // at most 2000.
        if (StringsKt.isBlank(category.title) || category.title.length() > 60 || StringsKt.isBlank(category.description) || category.description.length() > 2000) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List<String> list = category.examples;
        boolean z = false;
        if (list == null || !list.isEmpty()) {
            Iterator<String> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Each example may be at most 2000 chars, and a single longer example rejects the
                // whole category.
                if (((String) iterator.next()).length() > 2000) {
                    z = true;
                    break;
                }
            }
            if (z) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        // The list holds at most 32: with 32 already stored the add fails.
        if (this.state.categories.size() >= 32) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List<Category> list2 = this.state.categories;
        if (list2 == null || !list2.isEmpty()) {
            for (Category category2 : list2) {
                // Ids must be unique and titles unique ignoring case, so adding "work" beside an
                // existing "Work" fails.
                if (Intrinsics.areEqual(category2.id, category.id) || StringsKt.equals(category2.title, category.title, true)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
        }
        ChatState chatState = this.state;
        this.state = ChatState.copy$default(chatState, CollectionsKt.plus(chatState.categories, category), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 520178);
    }

    /**
     * Returns the active messages that are approved, text-only and categorized, with repeated
     * texts removed and the last stored position first.
     */
    public final ArrayList getDistinctPinned() {
        ArrayList<Message> all = getActive();
        ArrayList temp1 = new ArrayList();
        for (Object element : all) {
            Message message = (Message) element;
            if (message.approved && NoteBackup.isTextOnly(message) && message.category != null) {
                temp1.add(element);
            }
        }
        List pinned = CollectionsKt.asReversed(temp1);
        HashSet seen = new HashSet();
        ArrayList result = new ArrayList();
        Iterator it = pinned.iterator();
        // Walk from the end, keeping the first message seen for each text hash.
        while (true) {
            if (!it.hasNext()) {
                return result;
            }
            Object entry = it.next();
            Message item = (Message) entry;
            // Texts are compared by SHA-256 hex digest, and because the walk is reversed the entry
            // kept is the last one stored: for A("x"), B("y"), C("x") the result is [C, B].
            if (seen.add(NoteBackup.sha256Hex(item.text))) {
                result.add(entry);
            }
        }
    }

    /**
     * Moves the listed ids to Recently deleted, stamping deleted with the given time. Deleted
     * messages are skipped even if listed, unknown ids are ignored, and order is kept.
     */
    public final void pinMessages(Set ids, long pinnedUntil) {
        ChatState chatState = this.state;
        Iterable<Message> iterable = chatState.messages;
        ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Message it : iterable) {
            if (ids.contains(it.id) && it.deleted == null) {
                it = Message.copy$default(it, null, null, 0L, null, false, null, null, false, false, false, Long.valueOf(pinnedUntil), null, false, null, null, false, null, null, null, 8386559);
            }
            destination.add(it);
        }
        this.state = ChatState.copy$default(chatState, null, destination, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524273);
    }

    /**
     * Applies actionCallback to the message with this id and stores the result. An id absent from
     * the list throws IllegalArgumentException("Message no longer exists") before the callback
     * runs.
     */
    public final void updateMessage(String id, Function1 actionCallback) {
        boolean z;
        Intrinsics.checkNotNullParameter(id, "id");
        List<Message> list = this.state.messages;
        z = false;
        if (list == null || !list.isEmpty()) {
            Iterator<Message> it = list.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(it.next().id, id)) {
                    z = true;
                    break;
                }
            }
        }
        if (!z) {
            throw new IllegalArgumentException("Message no longer exists");
        }
        for (Message message : this.state.messages) {
            if (Intrinsics.areEqual(message.id, id)) {
                // The callback runs once, on the first match; an exception it throws propagates
                // and leaves the state unchanged.
                Message msg = (Message) actionCallback.invoke(message);
                if (!Intrinsics.areEqual(msg.category, "todos")) {
                    msg = Message.copy$default(msg, null, null, 0L, null, false, null, null, false, false, false, null, null, false, null, null, false, null, null, null, 8355327);
                }
                // Changing or removing an approved message drops the stored report and model.
                boolean z2 = message.approved && (!msg.approved || !Intrinsics.areEqual(message.text, msg.text) || !Intrinsics.areEqual(message.category, msg.category) || msg.deleted != null);
                ChatState chatState = this.state;
                Iterable<Message> iterable = chatState.messages;
                ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Message it2 : iterable) {
                    // Every message with this id is replaced by the single result.
                    destination.add(Intrinsics.areEqual(it2.id, id) ? msg : it2);
                }
                this.state = ChatState.copy$default(chatState, null, destination, z2 ? null : this.state.report, z2 ? null : this.state.model, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524273);
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}

/*
 * Runs one of three category or chat operations, picked by the mode that each constructor fixes:
 * opening a chosen destination, deleting a category, or renaming one. The deleting and renaming
 * modes read the activity's NotesStore, which must be non-null, build new lists, and swap in a
 * copied ChatState in one assignment. The meaning of items and payload depends on the mode.
 * Precondition failures in delete mode throw before the state is replaced.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import jalnelor.ui.Action;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ActionTask implements Action {
    /**
     * Set only by the constructor: 0 opens a destination, 1 deletes a category, and 2 or any other
     * value renames.
     */
    public final int mode;
    public final MainActivity activity;
    public final int index;
    /**
     * Mode 0 holds a list of Pairs whose first element is a destination key, mode 1 holds the
     * listed categories, and mode 2 holds the Category being renamed.
     */
    public final Object items;
    /**
     * Mode 0 holds a Ref whose element is the chat id to activate, mode 1 holds the Category to
     * delete, and mode 2 holds a list of candidate names.
     */
    public final Object payload;

    /**
     * Mode 0: index picks the entry in the list of destination pairs.
     */
    public ActionTask(MainActivity mainActivity, ArrayList arrayList, int i, Ref.ObjectRef selection) {
        this.mode = 0;
        this.activity = mainActivity;
        this.items = arrayList;
        this.index = i;
        this.payload = selection;
    }

    /**
     * Mode 1: index is the position of the category in the given list, and the entry before it
     * becomes the deletion target.
     */
    public ActionTask(MainActivity mainActivity, Category category, int i, ArrayList arrayList) {
        this.mode = 1;
        this.activity = mainActivity;
        this.payload = category;
        this.index = i;
        this.items = arrayList;
    }

    /**
     * Mode 2: index picks the new name from the list.
     */
    public ActionTask(MainActivity mainActivity, Category category, List list, int i) {
        this.mode = 2;
        this.activity = mainActivity;
        this.items = category;
        this.payload = list;
        this.index = i;
    }

    @Override
    public Object execute() {
        int index = this.index;
        Object obj2 = this.items;
        Object obj3 = this.payload;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                // Navigation happens first; the chat id and chat mode are set after it, and
                // renderScreen then draws the combined result.
                mainActivity.navigateTo((String) ((Pair) ((ArrayList) obj2).get(index)).getFirst());
                mainActivity.activeChatId = (String) ((Ref.ObjectRef) obj3).element;
                mainActivity.chatMode = true;
                mainActivity.renderScreen();
                return Unit.INSTANCE;
            case 1: {
                // Delete mode: the store must exist, or checkNotNull throws before anything
                // changes.
                NotesStore store = mainActivity.classifier;
                Intrinsics.checkNotNull(store);
                Category removed = (Category) obj3;
                String id = removed.id;
                // Messages of the removed category move to the category before it, or lose their category when it was the first.
                String target;
                // For example, with the list [A, B, C], deleting index 1 moves B's messages to A,
                // and deleting index 0 leaves them with no category.
                if (index == 0) {
                    target = null;
                } else {
                    // The target comes from the list passed in, not from the store, so it is
                    // checked against the store's categories below.
                    target = ((Category) ((ArrayList) obj2).get(index - 1)).id;
                }
                List categories = store.state.categories;
                if (categories == null || !categories.isEmpty()) {
                    Iterator it = categories.iterator();
                    while (it.hasNext()) {
                        // The deleted id must exist in the store; if no category matches, the loop
                        // ends and the throw at the end of this case runs.
                        if (Intrinsics.areEqual(((Category) it.next()).id, id)) {
                            // A non-null target must name a different category that still exists,
                            // so messages are never moved onto the category being removed.
                            if (target != null) {
                                boolean found = false;
                                List categories2 = store.state.categories;
                                if (categories2 == null || !categories2.isEmpty()) {
                                    Iterator it2 = categories2.iterator();
                                    while (it2.hasNext()) {
                                        Category other = (Category) it2.next();
                                        if (Intrinsics.areEqual(other.id, target) && !Intrinsics.areEqual(other.id, id)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                            }
                            ChatState chatState = store.state;
                            Iterable allCategories = chatState.categories;
                            // Keeps every category except the deleted one, in its original order.
                            ArrayList remaining = new ArrayList();
                            for (Object o : allCategories) {
                                if (!Intrinsics.areEqual(((Category) o).id, id)) {
                                    remaining.add(o);
                                }
                            }
                            Iterable messages = store.state.messages;
                            ArrayList updated = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
                            for (Message message : (Iterable<Message>) messages) {
                                Message copy;
                                if (Intrinsics.areEqual(message.category, id)) {
                                    // This flag is true only when the messages move to a real
                                    // category and the message has no chatId.
                                    boolean z = target != null && message.chatId == null;
                                    String reason = target == null ? "Category removed." : "Category confirmed by you.";
                                    copy = Message.copy(message, null, null, 0L, target, z, EmptySet.INSTANCE, null, false,
                                            Intrinsics.areEqual(target, "todos") ? message.done : false, false, null, reason, true,
                                            Intrinsics.areEqual(target, "todos") ? message.completedAt : null, null, false, null, null, null,
                                            8342983);
                                } else {
                                    // Messages in other categories keep their category but drop
                                    // the deleted id from their rejected set, so no rejection
                                    // points at a category that no longer exists.
                                    Set suggested = message.rejected;
                                    LinkedHashSet set = new LinkedHashSet(MapsKt.mapCapacity(suggested.size()));
                                    boolean dropped = false;
                                    for (Object o : suggested) {
                                        if (!dropped && Intrinsics.areEqual(o, id)) {
                                            dropped = true;
                                        } else {
                                            set.add(o);
                                        }
                                    }
                                    copy = Message.copy(message, null, null, 0L, null, false, set, null, false, false, false, null,
                                            null, false, null, null, false, null, null, null, 8388575);
                                }
                                updated.add(copy);
                            }
                            // The categories and messages are replaced together in one copy of the
                            // state built before the loop.
                            store.state = ChatState.copy(chatState, remaining, updated, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, 520176);
                            mainActivity.refreshFeed();
                            // The UI step that follows, given the removed Category, runs on the UI
                            // thread after the feed refresh.
                            mainActivity.runOnUiThread(new DeferredUiTask(mainActivity, removed, 8));
                            return Unit.INSTANCE;
                        }
                    }
                }
                // Reached when the store has no category with the deleted id.
                throw new IllegalArgumentException("Failed requirement.");
            }
            default:
                // Rename mode: the new name is list.get(index); the store is read three times, and
                // each read must be non-null.
                NotesStore store2 = mainActivity.classifier;
                Intrinsics.checkNotNull(store2);
                ChatState chatState = store2.state;

                NotesStore store3 = mainActivity.classifier;
                Intrinsics.checkNotNull(store3);
                Iterable iterable = store3.state.categories;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    List list = (List) obj3;
                    Category category = (Category) obj2;
                    if (!hasNext) {
                        break;
                    }
                    Category category2 = (Category) it.next();
                    if (Intrinsics.areEqual(category2.id, category.id)) {
                        // Only the category whose id matches the renamed Category is copied with
                        // the new name; every other category is kept unchanged.
                        category2 = Category.copy(category2, false, (String) list.get(index), null, 31);
                    }
                    arrayList.add(category2);
                }

                NotesStore store4 = mainActivity.classifier;
                Intrinsics.checkNotNull(store4);
                Iterable iterable2 = store4.state.chats;

                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                Iterator it2 = iterable2.iterator();
                while (it2.hasNext()) {
                    Chat chat = (Chat) it2.next();
                    // A chat whose id equals the category id gets the same new name, so the chat
                    // and the category stay in step.
                    if (Intrinsics.areEqual(chat.id, ((Category) obj2).id)) {
                        chat = Chat.copy(chat, null, (String) ((List) obj3).get(index), null, 3);
                    }
                    arrayList2.add(chat);
                }

                // Only the categories and chats are replaced; unlike delete mode, no refresh is
                // triggered here.
                store2.state = ChatState.copy(chatState, arrayList, null, null, null, null, null, null, null, null, null, arrayList2, null, null, null, null, null, null, null, null, 523262);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Runs one of five updates to chats, categories and messages, chosen by kind when execute is
 * called, against the activity's display fields or its NotesStore. The two constructors differ
 * only in parameter order. Target and payload are cast to a different type in each case, so the
 * kind must match what the caller passed. Where a case rebuilds a list itself, it passes the new
 * list to ChatState.copy and replaces state as a whole, and most store-changing cases then ask the
 * activity to refresh. Broken rules throw IllegalArgumentException and missing ids throw
 * NoSuchElementException, both out of execute.
 */
package app.jalnelor.ui;

import android.app.Dialog;
import android.widget.EditText;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.Unit;

import animation.TextFormat;

import jalnelor.ui.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ChatUpdateTask2 implements Action {
    /**
     * Selects the branch of execute: 0 through 4, and any other value runs the message-edit
     * branch.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Cast per kind: a Ref holder, a Dialog, the old Chat or Category (null means add), or the
     * Chat or Message whose id is used.
     */
    public final Object target;
    public final Object payload;

    public ChatUpdateTask2(MainActivity mainActivity, Object obj, Object obj2, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Fills the same four fields as the other constructor; only the order of the first two
     * arguments differs.
     */
    public ChatUpdateTask2(Object obj, MainActivity mainActivity, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.activity = mainActivity;
        this.payload = obj2;
    }

    @Override
    public final Object execute() {
        Object obj = this.payload;
        Object obj2 = this.target;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Kind 0: target and payload are Ref holders, and their current elements become
                // the activity's current chat and title.
                Ref.ObjectRef selection = (Ref.ObjectRef) obj2;
                String json = (String) selection.element;
                mainActivity.currentChat2 = json;
                mainActivity.currentTitle = (String) ((Ref.ObjectRef) obj).element;
                // A null chat resets the display fields to savedChat and falseValue; otherwise
                // they are left as they were.
                if (json == null) {
                    mainActivity.displayChat = mainActivity.savedChat;
                    mainActivity.displayTitle = mainActivity.falseValue;
                }
                return Unit.INSTANCE;
            case 1:
                ((Dialog) obj2).dismiss();
                mainActivity.openChat((Message) obj);
                return Unit.INSTANCE;
            case 2:
                // Kind 2: payload is the new chat and target is the one it replaces; a null target
                // means add.
                Chat chat = (Chat) obj;
                Chat chat2 = (Chat) obj2;
                if (chat2 == null) {
                    NotesStore notesStore = mainActivity.classifier;
                    Intrinsics.checkNotNull(notesStore);
                    // Adding needs fewer than 256 chats, a title that is not blank and at most 60
                    // chars, and no chat with the same id or the same title ignoring case, so an
                    // existing "Work" blocks adding "work". Any failed check falls through to the
                    // throw after the branch.
                    if (notesStore.state.chats.size() < 256) {
                        String str = chat.title;
                        boolean z = true;
                        if (!StringsKt.isBlank(str) && str.length() <= 60) {
                            List list = notesStore.state.chats;
                            if (list == null || !list.isEmpty()) {
                                for (Chat chat3 : (List<Chat>) list) {
                                    if (Intrinsics.areEqual(chat3.id, chat.id) || StringsKt.equals(chat3.title, str, true)) {
                                        z = false;
                                        break;
                                    }
                                }
                            }
                            if (z) {
                                ChatState chatState = notesStore.state;
                                // The new list comes from CollectionsKt.plus on the old one, and state
                                // is replaced as a whole rather than mutated.
                                notesStore.state = ChatState.copy(chatState, null, null, null, null, null, null, null, null, null, null, CollectionsKt.plus(chatState.chats, chat), null, null, null, null, null, null, null, null, 523263);
                                return Unit.INSTANCE;
                            }
                        }
                    }
                } else {
                    // Replacing keeps order and size: the chat whose id equals the target's id is
                    // swapped for the payload. If none matches, the list is copied unchanged and
                    // still stored. This path runs no title or count checks.
                    NotesStore notesStore2 = mainActivity.classifier;
                    Intrinsics.checkNotNull(notesStore2);
                    ChatState chatState2 = notesStore2.state;
                    NotesStore notesStore3 = mainActivity.classifier;
                    Intrinsics.checkNotNull(notesStore3);
                    Iterable iterable = notesStore3.state.chats;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (Intrinsics.areEqual(((Chat) next).id, chat2.id)) {
                            next = chat;
                        }
                        arrayList.add(next);
                    }
                    notesStore2.state = ChatState.copy(chatState2, null, null, null, null, null, null, null, null, null, null, arrayList, null, null, null, null, null, null, null, null, 523263);
                    return Unit.INSTANCE;
                }
                // Reached only when an add fails one of its checks.
                throw new IllegalArgumentException("Failed requirement.");
            case 3:
                // Kind 3: the same add-or-replace split for categories, with payload as the new
                // category and target as the old one.
                Category category = (Category) obj;
                Category category2 = (Category) obj2;
                // An edit checks the title (not blank, at most 60 chars), the description (not
                // blank, at most 2000) and each example (at most 2000 chars).
                if (category2 != null) {
                    String str2 = category.title;
                    boolean z2 = true;
                    if (!StringsKt.isBlank(str2) && str2.length() <= 60) {
                        String str3 = category.description;
                        if (!StringsKt.isBlank(str3) && str3.length() <= 2000) {
                            List list2 = category.examples;
                            boolean z3 = list2 != null && list2.isEmpty();
                            if (!z3) {
                                Iterator it2 = list2.iterator();
                                while (it2.hasNext()) {
                                    if (((String) it2.next()).length() > 2000) {
                                        z2 = false;
                                        break;
                                    }
                                }
                            }
                            if (z2) {
                                // The replacement is matched by the payload's own id, not the
                                // target's, so an edit must keep the id.
                                String str4 = category.id;
                                NotesStore notesStore4 = mainActivity.classifier;
                                Intrinsics.checkNotNull(notesStore4);
                                List list3 = notesStore4.state.categories;
                                boolean z4 = list3 != null && list3.isEmpty();
                                if (!z4) {
                                    for (Iterator it3 = list3.iterator(); it3.hasNext(); ) {
                                        Category category3 = (Category) it3.next();
                                        // A clash is a different id with the same title ignoring
                                        // case, so saving a category again under its own title
                                        // passes.
                                        if (!Intrinsics.areEqual(category3.id, str4) && StringsKt.equals(category3.title, str2, true)) {
                                            throw new IllegalArgumentException("That category name is already used");
                                        }
                                    }
                                }
                                NotesStore notesStore5 = mainActivity.classifier;
                                Intrinsics.checkNotNull(notesStore5);
                                NotesStore notesStore6 = mainActivity.classifier;
                                Intrinsics.checkNotNull(notesStore6);
                                ChatState chatState3 = notesStore6.state;
                                NotesStore notesStore7 = mainActivity.classifier;
                                Intrinsics.checkNotNull(notesStore7);
                                Iterable iterable2 = notesStore7.state.categories;
                                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                                Iterator it4 = iterable2.iterator();
                                while (it4.hasNext()) {
                                    Object next2 = it4.next();
                                    if (Intrinsics.areEqual(((Category) next2).id, str4)) {
                                        next2 = category;
                                    }
                                    arrayList2.add(next2);
                                }
                                notesStore5.state = ChatState.copy(chatState3, arrayList2, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 520178);
                                mainActivity.refreshFeed();
                                return Unit.INSTANCE;
                            }
                        }
                    }
                } else {
                    // With no target, the payload goes to addMessage without the checks above, and
                    // the feed is then refreshed.
                    NotesStore notesStore8 = mainActivity.classifier;
                    Intrinsics.checkNotNull(notesStore8);
                    notesStore8.addMessage(category);
                    mainActivity.refreshFeed();
                    return Unit.INSTANCE;
                }
                // Reached when an edit fails a blank or length check.
                throw new IllegalArgumentException("Failed requirement.");
            case 4:
                // Kind 4: turns a chat into a category. Target is the chat and payload is the
                // EditText holding the description, which is trimmed.
                NotesStore notesStore9 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore9);
                String str5 = ((Chat) obj2).id;
                String obj3 = StringsKt.trim(((EditText) obj).getText().toString()).toString();
                Intrinsics.checkNotNullParameter(str5, "id");
                Intrinsics.checkNotNullParameter(obj3, "description");
                // The chat is looked up again in the store by id, so the stored title, icon and
                // photo are used rather than the target's.
                for (Chat chat4 : (List<Chat>) notesStore9.state.chats) {
                    if (Intrinsics.areEqual(chat4.id, str5)) {
                        // The category is added first, and state is read only after that call, so
                        // the copy below starts from whatever addMessage left.
                        notesStore9.addMessage(new Category(chat4.id, chat4.title, obj3, chat4.icon, chat4.photo, 24));
                        ChatState chatState4 = notesStore9.state;
                        Iterable iterable3 = chatState4.chats;
                        // The chat is dropped from the chat list, and each message whose chatId
                        // equals that id is rewritten with the fixed text below.
                        ArrayList arrayList3 = new ArrayList();
                        for (Object obj4 : iterable3) {
                            if (!Intrinsics.areEqual(((Chat) obj4).id, str5)) {
                                arrayList3.add(obj4);
                            }
                        }
                        Iterable iterable4 = notesStore9.state.messages;
                        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable4, 10));
                        Iterator it5 = iterable4.iterator();
                        while (it5.hasNext()) {
                            Message note = (Message) it5.next();
                            if (Intrinsics.areEqual(note.chatId, str5)) {
                                note = Message.copy(note, null, null, 0L, str5, true, null, null, false, false, false, null, "Chat added to categories by you.", true, null, null, false, null, null, null, 7852007);
                            }
                            arrayList4.add(note);
                        }
                        // Chats and messages are replaced in one copy, then both the feed and the
                        // chat list are refreshed.
                        notesStore9.state = ChatState.copy(chatState4, null, arrayList4, null, null, null, null, null, null, null, null, arrayList3, null, null, null, null, null, null, null, null, 523261);
                        mainActivity.refreshFeed();
                        mainActivity.refreshChatList();
                        return Unit.INSTANCE;
                    }
                }
                // Thrown when no stored chat has the target's id; nothing has been changed by
                // then.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            default:
                // Any other kind edits a message: target is the message and payload is the
                // EditText, whose text is used untrimmed.
                NotesStore notesStore10 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore10);
                String str9 = ((Message) obj2).id;
                String obj5 = ((EditText) obj).getText().toString();
                Intrinsics.checkNotNullParameter(str9, "id");
                Intrinsics.checkNotNullParameter(obj5, "text");
                // Two updates run in order on the same id: first the TransformAction with the new
                // text, then a TextFormat step.
                notesStore10.updateMessage(str9, new TransformAction(obj5, false, 0));
                NotesStore notesStore11 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore11);
                notesStore11.updateMessage(str9, new TextFormat(11));
                mainActivity.refreshFeed();
                NotesStore notesStore12 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore12);
                // The message is looked up after both updates, so the value pinned is the one the
                // store now holds rather than the target.
                for (Message note2 : notesStore12.state.messages) {
                    if (Intrinsics.areEqual(note2.id, str9)) {
                        mainActivity.pinToHomeScreen(note2);
                        return Unit.INSTANCE;
                    }
                }
                // Thrown if the id is no longer in the store after the updates.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }
}

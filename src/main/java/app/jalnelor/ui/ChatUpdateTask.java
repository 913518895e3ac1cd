/*
 * Applies one category action, chosen by kind, to the classifier state held by the main activity.
 * The editing branches read the current state once, rebuild the affected lists by copying only the
 * entries whose id equals the stored category's id, and install the result with a single
 * ChatState.copy assignment.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import jalnelor.ui.Action;
import kotlin.collections.CollectionsKt;

/**
 * Kind 0 opens the category menu and kind 1 toggles the category's pinned flag. The default
 * kind (Reset) clears the icon and photo of the category and of the chat with the same id,
 * keeping pinned.
 * Lists are rebuilt in their original order and the state is replaced, never mutated in place.
 */
public final class ChatUpdateTask implements Action {
    /**
     * Values 0 and 1 have their own branches; every other value takes the default branch.
     */
    public final int kind;
    public final MainActivity activity;
    public final Category listener;

    public ChatUpdateTask(final MainActivity mainActivity, final Category category, final int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.listener = category;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                final MainActivity activity = this.activity;
                final Category s = this.listener;
                final ChatState state = activity.classifier.state;
                final Iterable categories = activity.classifier.state.categories;
                // Presizes the list to the category count, or to 10 when the Iterable has no known
                // size.
                final ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
                for (Category item : (Iterable<Category>) categories) {
                    // Ids are compared with Objects.equals, so two null ids match and every
                    // duplicate of the id is rewritten.
                    if (Objects.equals(item.id, s.id)) {
                        item = Category.copy(item, false, null, null, 31);
                    }
                    list.add(item);
                }
                final Iterable chats = activity.classifier.state.chats;
                final ArrayList list1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chats, 10));
                for (Chat chat : (Iterable<Chat>) chats) {
                    // Chats are matched against the category's id, so a chat and a category
                    // sharing an id are reset together; chats with other ids pass through
                    // unchanged.
                    if (Objects.equals(chat.id, s.id)) {
                        chat = Chat.copy(chat, null, null, null, 3);
                    }
                    list1.add(chat);
                }
                // Both rebuilt lists go into one copy call, so the category and chat changes land
                // in the same assignment.
                activity.classifier.state = ChatState.copy(state, list, null, null, null, null, null, null, null, null, null, list1,
                        null, null, null, null, null, null, null, null, 523262);
                return Unit.INSTANCE;
            }
            case 0: {
                final MainActivity activity2 = this.activity;
                final Category listener = this.listener;
                activity2.showCategoryMenu(listener);
                return Unit.INSTANCE;
            }
            case 1: {
                final MainActivity activity3 = this.activity;
                final Category category2 = this.listener;
                final ChatState state = activity3.classifier.state;
                final Iterable categories = activity3.classifier.state.categories;
                final ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
                for (Category item : (Iterable<Category>) categories) {
                    if (Objects.equals(item.id, category2.id)) {
                        // Only the matching category flips. For example, pinned true becomes
                        // false.
                        item = Category.copy(item, !item.pinned, null, null, 111);
                    }
                    list.add(item);
                }
                // Only the category list is rebuilt here; the chat list argument is null, unlike
                // in the default branch.
                activity3.classifier.state = ChatState.copy(state, list, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, 524286);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Long-click handler for a list row identified by a string key: a key starting with "chat:" opens
 * the menu of the chat whose id follows the prefix, and any other key is looked up as a category
 * id to open that category's menu.
 */
package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;

import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class ChatLongClickListener implements View.OnLongClickListener {
    public final String item;
    public final MainActivity melange;
    public final ChatState state;

    public ChatLongClickListener(final String item, final MainActivity melange, final ChatState state) {
        this.item = item;
        this.melange = melange;
        this.state = state;
    }

    public final boolean onLongClick(final View view) {
        // The prefix test is case-sensitive, so "Chat:5" takes the category path.
        if (!StringsKt.startsWith(this.item, "chat:", false)) {
            for (final Object next : this.state.categories) {
                if (Objects.equals(((Category) next).id, this.item)) {
                    this.melange.showCategoryMenu((Category) next);
                    return true;
                }
            }
            // An unknown category id still consumes the long click without showing a menu.
            return true;
        }
        for (final Object next2 : this.state.chats) {
            if (Objects.equals("chat:" + ((Chat) next2).id, this.item)) {
                final Chat o3 = (Chat) next2;
                this.melange.showChatMenu(o3);
                return true;
            }
        }
        // Unlike the category path, a chat key with no matching chat, such as "chat:9" when no
        // chat has id 9, ends in this exception.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}

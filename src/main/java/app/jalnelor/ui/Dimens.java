/*
 * Builds the whole grid once, in the constructor, from a single ChatState snapshot. It filters the
 * messages by activity and query a single time, groups that list into tiles in display order, and
 * then hands the same tile list to the span lookup and to BoardAdapter. The dp and makeText
 * helpers cast the context, so the view must live in a MainActivity.
 */
package app.jalnelor.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.NoteBackup;
import app.markdown.MarkdownRenderer;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

/**
 * The notes layout's board list: a two-column grid of tiles built for BoardAdapter. Home shows the
 * wide Inbox board and one board per category, pinned ones first; both home and the chats tab then
 * show the private chats and the "new chat" board. Each board holds its active notes that match the
 * search query.
 */
public final class Dimens extends RecyclerView {
    public final UiColors palette;

    public final MarkdownRenderer renderer;

    public Dimens(MainActivity activity, ChatState state, UiColors palette, MarkdownRenderer renderer, boolean chatsScreen,
                  String query, Function1 onOpen, Function1 onLongPress) {
        super(activity, null);
        this.palette = palette;
        this.renderer = renderer;
        // A null or whitespace-only query becomes the empty needle, which matches every message;
        // the root locale keeps lowercasing independent of the device language.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List active = new ArrayList();
        for (Object item : state.messages) {
            Message message = (Message) item;
            // Because filtering happens once here, every board below, chat boards included, shows
            // only active notes that match the query.
            if (NoteBackup.isActiveNow(message) && matches(message, needle)) {
                active.add(message);
            }
        }
        List tiles = CollectionsKt.createListBuilder();
        if (!chatsScreen) {
            List inbox = new ArrayList();
            for (Object item : active) {
                // Only Inbox also applies the preferences' visibility test; the category and chat
                // boards skip it.
                if (NoteBackup.isVisibleIn((Message) item, state.preferences)) {
                    inbox.add(item);
                }
            }
            tiles.add(new Tile("all", "Inbox", inbox, false, true, 0));
            tiles.add(new Tile("header:categories", "Categories", new ArrayList(), true, false, 0));
            // SortComparator mode 6 sets the board order, and a category with no matching notes
            // still gets a board with an empty list.
            for (Object item : CollectionsKt.sortedWith(state.categories, new SortComparator(6))) {
                Category category = (Category) item;
                List notes = new ArrayList();
                for (Object m : active) {
                    Message message = (Message) m;
                    // Notes in a private chat are left out of every category board and appear only
                    // on their chat's board.
                    if (message.chatId == null && category.id.equals(message.category)) {
                        notes.add(message);
                    }
                }
                tiles.add(new Tile(category.id, category.title, notes, false, false, 0));
            }
        }
        tiles.add(new Tile("header:chats", "Private chats", new ArrayList(), true, false, 0));
        for (Object item : state.chats) {
            Chat chat = (Chat) item;
            List notes = new ArrayList();
            for (Object m : active) {
                if (chat.id.equals(((Message) m).chatId)) {
                    notes.add(m);
                }
            }
            // The chat: prefix keeps chat board ids apart from category ids, which are used bare.
            tiles.add(new Tile("chat:" + chat.id, chat.title, notes, false, false, 0));
        }
        tiles.add(new Tile("new-chat", "New private chat", new ArrayList(), false, false, 0));
        setPadding(dp(6), dp(6), dp(6), dp(6));
        setClipToPadding(false);
        GridLayoutManager layout = new GridLayoutManager(activity, 2);
        // Wide boards and headings span both columns.
        layout.setSpanSizeLookup(new MessageViewTypeAdapter(tiles));
        setLayoutManager(layout);
        setAdapter(new BoardAdapter(tiles, activity, this, onOpen, onLongPress, state));
    }

    private static boolean matches(Message message, String needle) {
        // Text is checked first, so a note with blank text can still match through its attachment
        // name; a note without an attachment matches by text alone.
        if (needle.isEmpty() || message.text.toLowerCase(Locale.ROOT).contains(needle)) {
            return true;
        }
        return message.attachment != null && message.attachment.name.toLowerCase(Locale.ROOT).contains(needle);
    }

    /**
     * Goes through MainActivity.dpToPx, so a different context type fails with ClassCastException.
     */
    public final int dp(int value) {
        return ((MainActivity) getContext()).dpToPx(value);
    }

    public final TextView makeText(String text, int sp, boolean bold) {
        return ((MainActivity) getContext()).createLabel(text, sp, this.palette.primaryText, bold);
    }
}

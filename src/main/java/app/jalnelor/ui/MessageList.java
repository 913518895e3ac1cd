package app.jalnelor.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A shown message list and its items, handed to DeferredUiTask 0 (scroll to the end of the last
 * message).
 */
public final class MessageList {
    public final List messages;

    public final RecyclerView recyclerView;

    public MessageList(List messages, RecyclerView recyclerView) {
        this.messages = messages;
        this.recyclerView = recyclerView;
    }
}

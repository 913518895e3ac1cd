/*
 * Shows a list of messages in a RecyclerView. Each row is a column layout from the activity
 * holding one note card built for the given chat state. Rows are recycled, so binding rebuilds the
 * row's content for the message at that position.
 */
package app.jalnelor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List messages;
    public final MainActivity activity;
    public final ChatState notebook;

    public MessageAdapter(List list, MainActivity mainActivity, ChatState workbook) {
        this.messages = list;
        this.activity = mainActivity;
        this.notebook = workbook;
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LinearLayout container = ((LayoutHolder) holder).layout;
        // A recycled row still holds the card of the message it showed before, so it is emptied
        // before the new card is added.
        container.removeAllViews();
        List messages = this.messages;
        Message message = (Message) messages.get(i);
        int flag = MainActivity.flagValue;
        View noteCard = this.activity.createNoteCard(this.notebook, message, true);
        container.addView(noteCard);
        // The row is tagged with the message id, so the tag always matches the card now inside it.
        container.setTag(((Message) messages.get(i)).id);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        int flag = MainActivity.flagValue;
        LinearLayout linearLayout = this.activity.createColumn();
        return new LayoutHolder(linearLayout);
    }
}

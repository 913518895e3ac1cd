/*
 * Lists deleted messages in a RecyclerView, one padded column per message, showing a text preview
 * and a row with Restore and Delete buttons. Each button runs an ActionRunnable2 bound to that
 * message, with code 26 for restore and 27 for delete, so the actions themselves are carried out
 * in the activity.
 */
package app.jalnelor.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TrashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items;
    public final MainActivity activity;

    public TrashAdapter(ArrayList items, MainActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LayoutHolder layoutHolder = (LayoutHolder) holder;
        Message message = (Message) this.items.get(i);
        LinearLayout linearLayout = layoutHolder.layout;
        linearLayout.setTag(message.id);
        // Recycled rows keep their old label and buttons, so all views are removed before the row
        // is rebuilt.
        linearLayout.removeAllViews();
        int flag = MainActivity.flagValue;
        MainActivity mainActivity = this.activity;
        // Padding is given in dp and converted to pixels: 16 on the left and right, 12 on the top
        // and bottom.
        linearLayout.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(12), mainActivity.dpToPx(16), mainActivity.dpToPx(12));
        String preview = message.text;
        // Blank notes fall back to the attachment name.
        if (StringsKt.isBlank(preview)) {
            Attachment attachment = message.attachment;
            preview = attachment != null ? attachment.name : null;
            // A blank note with no attachment, or with an attachment that has no name, shows an
            // empty label instead of null.
            if (preview == null) {
                preview = "";
            }
        }
        linearLayout.addView(mainActivity.createLabel(preview, 16, mainActivity.createListState().primaryText, false));
        ViewGroup row = mainActivity.createRow();
        row.addView(mainActivity.makeButton("Restore", new ActionRunnable2(26, message, mainActivity), false));
        row.addView(mainActivity.makeButton("Delete", new ActionRunnable2(27, message, mainActivity), false));
        linearLayout.addView(row);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        int flag = MainActivity.flagValue;
        LinearLayout linearLayout = this.activity.createColumn();
        return new LayoutHolder(linearLayout);
    }
}

/*
 * RecyclerView adapter that gives each Message row a blank vertical LinearLayout and lets
 * viewBinder fill it for that position. Stable IDs taken from each message's id let RecyclerView
 * match rows across updates.
 */
package app.jalnelor.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList items;
    public final Function3 viewBinder;
    public final MainActivity activity;

    public MessageAdapter2(MainActivity activity, ArrayList items, Function3 viewBinder) {
        this.activity = activity;
        this.viewBinder = viewBinder;
        this.items = items;
        // Stable IDs must be chosen before any observer registers.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        String id = ((Message) this.items.get(position)).id;
        // A polynomial hash over id's characters with multiplier 31 and a fixed seed, in long
        // arithmetic that wraps. An empty id returns the seed, and the same id always gives the
        // same ID. Example: id "a" gives 1125899906842597 × 31 + 97 = 34902897112120604.
        long hash = 1125899906842597L;
        for (int i = 0; i < id.length(); i++) {
            hash = (hash * 31) + id.charAt(i);
        }
        return hash;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        LinearLayout container = viewHolder.container;
        // Holders are reused, so old child views are removed first; without this a row would keep
        // the views of earlier binds.
        container.removeAllViews();
        this.viewBinder.invoke(container, this.items.get(position), Integer.valueOf(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new MessageViewHolder(layout);
    }
}

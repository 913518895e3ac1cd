/*
 * Shows a list of Message items as text tiles in a RecyclerView. Each tile's width comes from the
 * list width or a screen-based estimate and is clamped to a minimum. Its line limit depends on the
 * shared Tile state's wide flag. Text is drawn through dimens.renderer, using the attachment name
 * when the message text is blank. Tap, click and long-click handlers wrap the supplied callbacks
 * together with the same Tile state, each tagged with a different integer.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import animation.TextFormat;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items;
    public final Context context;
    public final Function1 onTapListener;
    public final Tile state;
    public final RecyclerView recyclerView;
    public final Dimens dimens;
    public final Function1 onLongClickListener;

    public ChatAdapter(List items, Context context, Function1 onTapListener, Tile state, RecyclerView recyclerView, Dimens dimens, Function1 onLongClickListener) {
        this.items = items;
        this.context = context;
        this.onTapListener = onTapListener;
        this.state = state;
        this.recyclerView = recyclerView;
        this.dimens = dimens;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public final int getItemCount() {
        // The count is read from the live list, so callers must notify the adapter after changing
        // it.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a DelegatingHolder and every item a Message, or the casts throw
        // ClassCastException.
        DelegatingHolder chatHolder = (DelegatingHolder) holder;
        Message entry = (Message) items.get(position);
        TappableTextView textView = chatHolder.row;
        // Use the list width once laid out, otherwise estimate it from the screen width.
        int tileWidth = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : (recyclerView.getResources().getDisplayMetrics().widthPixels - dimens.dp(60)) / (state.wide ? 1 : 2);
        // The width never drops below dp(90).
        if (tileWidth < dimens.dp(90)) tileWidth = dimens.dp(90);
        // A height of -1 is MATCH_PARENT.
        textView.setLayoutParams(new RecyclerView.LayoutParams(tileWidth, -1));
        textView.setTextSize(14f);
        textView.setTextColor(dimens.palette.primaryText);
        // Wide tiles show up to 4 lines and others up to 7, with overflow cut off by an ending
        // ellipsis.
        textView.setMaxLines(state.wide ? 4 : 7);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(0, dimens.dp(10), dimens.dp(6), 0);
        String str = entry.text;
        // The second text passed to the renderer is always empty here.
        String str2 = "";
        // Fall back to the attachment name when the entry has no text.
        if (StringsKt.isBlank(str)) {
            Attachment attachment = entry.attachment;
            String str3 = attachment != null ? attachment.name : null;
            str = str3 != null ? str3 : "";
        }
        dimens.renderer.render(textView, str, str2, new TextFormat(14));
        // New handler objects are created on every bind, so a recycled view drops the handlers
        // from its previous item.
        textView.setInterceptTap(new DeferredAction(onTapListener, state, 0));
        textView.setOnClickListener(new ItemClickListener(onTapListener, state, 4));
        textView.setOnLongClickListener(new ItemLongClickListener(onLongClickListener, state, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view is built with its own DeferredAction tagged 1, separate from the ones set
        // during binding.
        return new DelegatingHolder(new TappableTextView(context, new DeferredAction(onTapListener, state, 1)));
    }
}

/*
 * Binds each tile of the boards collection into a recycled container, either as a bold header
 * label or as a rounded card. A card holds an icon and title row, then either a horizontal preview
 * list of the tile's notes or a placeholder, then a count caption and the date of the newest note.
 * The icon comes from the category whose id equals the board id, then from the chat matching
 * "chat:" plus its id, and the board "all" gets a fixed notes drawable. Every tap and long-press
 * routes the tile to one of the two callbacks.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Dimens ui;
    /**
     * Receives the tile through BoardClickListener from the card, title, caption and placeholder,
     * each passing its own index from 0 to 3.
     */
    public final Function1 onOpenCallback;
    /**
     * Receives the tile through BoardLongClickListener, attached only to the card and the title
     * row text.
     */
    public final Function1 onLongPressCallback;
    public final ChatState state;
    public final List boards;

    public BoardAdapter(
            List boards2,
            Context context2,
            Dimens dimens,
            Function1 actionCallback,
            Function1 actionCallback2,
            ChatState chatState
    ) {
        boards = boards2;
        context = context2;
        ui = dimens;
        onOpenCallback = actionCallback;
        onLongPressCallback = actionCallback2;
        state = chatState;
    }

    /**
     * This count sets the range of positions that c passes to boards.get.
     */
    @Override
    public final int getItemCount() {
        return boards.size();
    }

    /**
     * Each bind rebuilds the row from scratch, so removeAllViews must run first or views from the
     * tile that last used this recycled container would stay in it.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BoardViewHolder boardViewHolder = (BoardViewHolder) holder;
        Tile tile = (Tile) boards.get(position);
        LinearLayout linearLayout2 = boardViewHolder.container;
        linearLayout2.removeAllViews();
        // The tag is reset on every bind, so it always names the tile on screen; id "work" gives
        // "board:work".
        linearLayout2.setTag("board:" + tile.route);
        Dimens ui = this.ui;
        linearLayout2.setPadding(ui.dp(6), ui.dp(6), ui.dp(6), ui.dp(6));
        String title = tile.title;
        // Header tiles get a size-19 bold label and no listeners, so they can be neither opened
        // nor long-pressed.
        if (tile.heading) {
            TextView textViewG0 = ui.makeText(title, 19, true);
            textViewG0.setPadding(ui.dp(2), ui.dp(12), 0, ui.dp(6));
            linearLayout2.addView(textViewG0);
        } else {
            Context context2 = this.context;
            LinearLayout linearLayout3 = new LinearLayout(context2);
            linearLayout3.setOrientation(1);
            linearLayout3.setPadding(ui.dp(14), ui.dp(14), ui.dp(14), ui.dp(12));
            GradientDrawable gradientDrawable = new GradientDrawable();
            UiColors palette = ui.palette;
            gradientDrawable.setColor(palette.surface);
            gradientDrawable.setCornerRadius(ui.dp(18));
            linearLayout3.setBackground(gradientDrawable);
            linearLayout3.setContentDescription("Open " + title + " board");
            Function1 onOpenCallback = this.onOpenCallback;
            linearLayout3.setOnClickListener(new ItemClickListener(onOpenCallback, tile, 0));
            Function1 onLongPressCallback = this.onLongPressCallback;
            linearLayout3.setOnLongClickListener(new ItemLongClickListener(onLongPressCallback, tile, 0));
            LinearLayout nationRowLayout = new LinearLayout(context2);
            nationRowLayout.setGravity(16);
            ImageView imageView = new ImageView(context2);
            String boardId = tile.route;
            int iconColor = palette.accent;
            if (!Intrinsics.areEqual(boardId, "all")) {
                ChatState chatState = state;
                Category category = null;
                // The first category with an equal id wins, and later duplicates are ignored.
                for (Object candidate : chatState.categories) {
                    if (Intrinsics.areEqual(((Category) candidate).id, boardId)) {
                        category = (Category) candidate;
                        break;
                    }
                }
                String iconName;
                // Fall back to the icon of the chat this board belongs to
                if (category == null || (iconName = category.icon) == null) {
                    Chat chat = null;
                    for (Object candidate : chatState.chats) {
                        // Chat ids are compared with the "chat:" prefix, so the board "chat:42"
                        // matches the chat whose id is "42". If nothing matches, Icons.resolve
                        // gets a null icon name and only the board id.
                        if (Intrinsics.areEqual("chat:" + ((Chat) candidate).id, boardId)) {
                            chat = (Chat) candidate;
                            break;
                        }
                    }
                    iconName = chat != null ? chat.icon : null;
                }
                imageView.setImageResource(CategoryIcons.iconResFor(boardId, iconName));
                imageView.setColorFilter(iconColor);
            } else {
                imageView.setImageDrawable(new IconDrawable("notes", iconColor));
            }
            imageView.setImportantForAccessibility(2);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ui.dp(24), ui.dp(24));
            iconParams.rightMargin = ui.dp(8);
            nationRowLayout.addView(imageView, iconParams);
            boolean large = tile.wide;
            // Large tiles use size 20 for the title, others 16, and the title is capped at two
            // lines.
            TextView textViewG02 = ui.makeText(title, large ? 20 : 16, true);
            textViewG02.setMaxLines(2);
            textViewG02.setOnClickListener(new ItemClickListener(onOpenCallback, tile, 1));
            textViewG02.setOnLongClickListener(new ItemLongClickListener(onLongPressCallback, tile, 1));
            // Width 0 with weight 1 gives the title all the row width left after the 24dp icon and
            // its 8dp margin.
            nationRowLayout.addView(textViewG02, new LinearLayout.LayoutParams(0, -2, 1.0F));
            linearLayout3.addView(nationRowLayout);

            List notes = tile.records;
            List preview = CollectionsKt.take(CollectionsKt.asReversed(notes), 6);
            // Date of the most recent note
            Iterator arrayIterator = notes.iterator();
            Long latest;
            if (!arrayIterator.hasNext()) {
                latest = null;
            } else {
                latest = ((Message) arrayIterator.next()).created;
                // A single pass keeps the largest created value, and no notes leaves latest null
                // so the date line is empty.
                while (arrayIterator.hasNext()) {
                    Long candidate = ((Message) arrayIterator.next()).created;
                    if (latest.compareTo(candidate) < 0) {
                        latest = candidate;
                    }
                }
            }
            String dateText;
            if (latest != null) {
                long longValue = latest.longValue();
                // The pattern follows the default locale, so a note created on 5 March shows as "5
                // Mar" in English.
                dateText = new SimpleDateFormat("d MMM", Locale.getDefault()).format(new Date(longValue));
            } else {
                dateText = null;
            }
            // The plural form is picked by the note count, and the same count fills the text.
            String quantityString = ui.getResources()
                    .getQuantityString(2131558401, notes.size(), Integer.valueOf(notes.size()));
            // The "new-chat" board shows a fixed label instead of a note count.
            TextView textViewG03 = ui.makeText(Intrinsics.areEqual(boardId, "new-chat") ? "Outside classification" : quantityString, 11, false);
            int secondaryText = palette.secondaryText;
            textViewG03.setTextColor(secondaryText);
            textViewG03.setPadding(0, ui.dp(10), 0, 0);
            textViewG03.setOnClickListener(new ItemClickListener(onOpenCallback, tile, 2));
            // With no preview notes, a tappable placeholder takes the place of the list. It is
            // 68dp tall for large tiles and 104dp otherwise.
            if (preview.isEmpty()) {
                TextView textView3 = ui.makeText(Intrinsics.areEqual(boardId, "new-chat") ? "Keep a separate notebook without category suggestions."
                        : "Tap to start writing", 14, false);
                textView3.setTextColor(secondaryText);
                textView3.setGravity(16);
                textView3.setMinHeight(ui.dp(large ? 68 : 104));
                textView3.setOnClickListener(new ItemClickListener(onOpenCallback, tile, 3));
                linearLayout3.addView(textView3);
            } else {
                RecyclerView recyclerView = new RecyclerView(context2, null);
                recyclerView.setLayoutManager(new LinearLayoutManager(context2, RecyclerView.HORIZONTAL, false));
                recyclerView.setItemAnimator(null);
                recyclerView.setOverScrollMode(2);
                recyclerView.setContentDescription("Swipe " + title + " preview");
                // The adapter is given the list view itself and both callbacks, so preview items
                // can open or long-press the same tile.
                recyclerView.setAdapter(new ChatAdapter(preview, this.context, onOpenCallback, tile, recyclerView, this.ui, onLongPressCallback));
                // Attach the snap helper so the preview pages one note at a time
                new PagerSnapHelper().attachToRecyclerView(recyclerView);
                recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(recyclerView, preview));
                // The caption view and the base count text are handed to the scroll listener, so
                // it can rewrite the caption as the preview scrolls.
                recyclerView.addOnScrollListener(new ScrollPositionLabeler(recyclerView, textViewG03, this.context, quantityString, preview));
                linearLayout3.addView(recyclerView, new LinearLayout.LayoutParams(-1, ui.dp(large ? 88 : 104)));
                // With two or more preview notes, the caption becomes resource 2131624093
                // formatted with the count text. With exactly one note it keeps the plain count.
                if (preview.size() > 1) {
                    textViewG03.setText(context2.getString(2131624093, quantityString));
                }
            }
            linearLayout3.addView(textViewG03);
            // The date line is always added, even when empty, and its 16dp minimum height keeps
            // that space when there is no date.
            TextView textViewG05 = ui.makeText(dateText == null ? "" : dateText, 10, false);
            textViewG05.setTextColor(secondaryText);
            textViewG05.setPadding(0, ui.dp(3), 0, 0);
            textViewG05.setMinHeight(ui.dp(16));
            linearLayout3.addView(textViewG05);
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new BoardViewHolder(linearLayout);
    }

}

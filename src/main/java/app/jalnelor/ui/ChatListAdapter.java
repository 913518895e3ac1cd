/*
 * Builds the rows of a RecyclerView list of chats from the rows MainActivity.filterMessages
 * returns for the stored chats, secondaryChats, includeArchived and chatState. Both getItemCount
 * and onBindViewHolder call it again, so the count and the rows follow those inputs. Each row is a
 * Triple of key, title and messages. Binding looks the key up among the chatState categories by id
 * and among the chatState chats as "chat:" plus id, then draws an avatar, the title, a preview of
 * the last message, its time and, for category rows, a message count. onCreateViewHolder only
 * wraps an empty column from the activity, and every bind rebuilds the content after
 * removeAllViews.
 */
package app.jalnelor.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MainActivity activity;
    public final ArrayList chats;
    public final ArrayList secondaryChats;
    /**
     * When true, the count badge is never added; it is also passed to filterMessages.
     */
    public final boolean includeArchived;
    public final ChatState chatState;

    public ChatListAdapter(MainActivity mainActivity, ArrayList arrayList, ArrayList arrayList2, boolean z, ChatState chatState) {
        this.activity = mainActivity;
        this.chats = arrayList;
        this.secondaryChats = arrayList2;
        this.includeArchived = z;
        this.chatState = chatState;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // The filtered list is not cached between calls, so the count and a bind agree while the
        // inputs stay unchanged.
        List filterMessages = MainActivity.filterMessages(this.activity, this.chats, this.secondaryChats, this.includeArchived, this.chatState);
        return filterMessages.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LayoutHolder layoutHolder = (LayoutHolder) holder;
        List chats = MainActivity.filterMessages(this.activity, this.chats, this.secondaryChats, this.includeArchived, this.chatState);
        // This row uses first as its key, second as its title and third as its message list.
        Triple listItem = (Triple) chats.get(i);
        String str2 = (String) listItem.getFirst();
        String chatTitle = (String) listItem.getSecond();
        List list = (List) listItem.getThird();
        LinearLayout linearLayout = layoutHolder.layout;
        MainActivity mainActivity = this.activity;
        // Holders are reused, so views from an earlier bind are removed first; the row key is
        // stored as the tag.
        linearLayout.removeAllViews();
        linearLayout.setTag(str2);
        LinearLayout createRow = mainActivity.createRow();
        createRow.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(10), mainActivity.dpToPx(14), mainActivity.dpToPx(10));
        createRow.setMinimumHeight(mainActivity.dpToPx(82));
        ChatState chatState = this.chatState;
        // Finds the first category whose id equals the key, or null.
        Iterator it = chatState.categories.iterator();
        Category category;
        while (true) {
            if (!it.hasNext()) {
                category = null;
                break;
            } else {
                Category next = (Category) it.next();
                if (Intrinsics.areEqual(next.id, str2)) {
                    category = next;
                    break;
                }
            }
        }
        // Chats match only through the "chat:" prefix: chat id "42" matches key "chat:42". A row
        // can therefore resolve to a category, a chat or neither.
        Iterator it2 = chatState.chats.iterator();
        Chat chat;
        while (true) {
            if (!it2.hasNext()) {
                chat = null;
                break;
            } else {
                Chat next2 = (Chat) it2.next();
                if (Intrinsics.areEqual("chat:" + next2.id, str2)) {
                    chat = next2;
                    break;
                }
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        // The "all" row uses the theme accent; every other row uses the fixed rgb(96, 151, 130)
        // fill.
        gradientDrawable.setColor(Intrinsics.areEqual(str2, "all") ? mainActivity.createListState().accent : Color.rgb(96, 151, 130));
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.setBackground(gradientDrawable);
        frameLayout.setClipToOutline(true);
        // When no category matches, the content description falls back to the raw key, chat rows
        // included.
        String chatName = category != null ? category.title : null;
        if (chatName == null) {
            chatName = str2;
        }
        frameLayout.setContentDescription(chatName + " chat icon");
        ImageView imageView = new ImageView(mainActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A category photo takes priority over a chat photo.
        Attachment attachment2 = category != null ? category.photo : null;
        if (attachment2 == null) {
            attachment2 = chat != null ? chat.photo : null;
        }
        // The id comes from the matched category, otherwise from the chat; checkNotNull holds
        // because the photo was found on one of the two.
        if (attachment2 != null) {
            String tagId = category != null ? category.id : null;
            if (tagId == null) {
                Intrinsics.checkNotNull(chat);
                tagId = chat.id;
            }
            imageView.setTag("category:" + tagId);
            String noteId = category != null ? category.id : null;
            if (noteId == null) {
                Intrinsics.checkNotNull(chat);
                noteId = chat.id;
            }
            String key = Strings.concat("category:", noteId);
            // loadThumbnail gets a throwaway Message whose id is the "category:" key and whose
            // attachment is the photo.
            mainActivity.loadThumbnail(new Message(key, null, 0L, null, false, attachment2, null, false, false, null, false, null, null, null, null, 8388542), imageView);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            LinkedHashMap icons = CategoryIcons.iconsByName;
            String icon = category != null ? category.icon : null;
            if (icon == null) {
                icon = chat != null ? chat.icon : null;
            }
            // Without a photo, CategoryIcons.iconResFor picks the drawable from the key and the
            // category's icon name, or the chat's icon when no category matched; it is drawn 28dp
            // by 28dp.
            imageView.setImageResource(CategoryIcons.iconResFor(str2, icon));
            imageView.setColorFilter(-1);
            int dpToPx = mainActivity.dpToPx(28);
            int dpToPx2 = mainActivity.dpToPx(28);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(dpToPx, dpToPx2, 17));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mainActivity.dpToPx(54), mainActivity.dpToPx(54));
        layoutParams2.rightMargin = mainActivity.dpToPx(14);
        createRow.addView(frameLayout, layoutParams2);
        LinearLayout createColumn = mainActivity.createColumn();
        createColumn.addView(mainActivity.createLabel(chatTitle, 17, mainActivity.createListState().primaryText, true));
        // The preview and the time both come from the last message in the row's list.
        Message note2 = list.isEmpty() ? null : (Message) list.get(list.size() - 1);
        String e0;
        if (note2 != null && note2.text != null) {
            // The preview is cut to 6000 characters; blank text falls back to the attachment name,
            // then to an empty string.
            e0 = StringsKt.take(note2.text, 6000);
            if (StringsKt.isBlank(e0)) {
                e0 = note2.attachment != null ? note2.attachment.name : null;
                if (e0 == null) {
                    e0 = "";
                }
            }
        } else if (Intrinsics.areEqual(str2, "all")) {
            e0 = "Send yourself a message";
        } else {
            e0 = "No messages yet";
        }
        TextView createLabel = mainActivity.createLabel(e0, 14, mainActivity.createListState().secondaryText, false);
        createLabel.setMaxLines(1);
        createLabel.setEllipsize(TextUtils.TruncateAt.END);
        createLabel.setPadding(0, mainActivity.dpToPx(6), 0, 0);
        createColumn.addView(createLabel);
        createRow.addView(createColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        LinearLayout createColumn2 = mainActivity.createColumn();
        createColumn2.setGravity(8388613);
        // The time label stays empty when there is no message or formatTime returns null.
        String formatTime = "";
        if (note2 != null) {
            String time = MainActivity.formatTime(note2.created);
            if (time != null) {
                formatTime = time;
            }
        }
        createColumn2.addView(mainActivity.createLabel(formatTime, 11, mainActivity.createListState().secondaryText, false));
        // The count badge appears only outside archived mode, only when the key equals some
        // category's id and only when the list is non-empty; for example, a category with three
        // messages shows "3".
        if (!this.includeArchived && !chatState.categories.isEmpty()) {
            Iterator it3 = chatState.categories.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                } else if (Intrinsics.areEqual(((Category) it3.next()).id, str2)) {
                    if (!list.isEmpty()) {
                        TextView createLabel2 = mainActivity.createLabel(String.valueOf(list.size()), 11, mainActivity.createListState().secondaryText, false);
                        createLabel2.setTypeface(null, 2);
                        createLabel2.setPadding(0, mainActivity.dpToPx(6), 0, 0);
                        createColumn2.addView(createLabel2);
                    }
                    break;
                }
            }
        }
        createRow.addView(createColumn2);
        // Both handlers receive the row key; the long-click handler also gets chatState.
        createRow.setOnClickListener(new ClickHandler2(str2, mainActivity));
        createRow.setOnLongClickListener(new ChatLongClickListener(str2, mainActivity, chatState));
        linearLayout.addView(createRow);
        View view = new View(mainActivity);
        view.setBackgroundColor(mainActivity.createListState().divider);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(1));
        // The divider starts 84dp in, which lines up with the text: 16dp padding plus the 54dp
        // avatar plus its 14dp margin.
        layoutParams3.leftMargin = mainActivity.dpToPx(84);
        linearLayout.addView(view, layoutParams3);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        int i = MainActivity.FLAG_VALUE;
        LinearLayout createColumn = this.activity.createColumn();
        return new LayoutHolder(createColumn);
    }
}

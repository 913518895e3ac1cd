/*
 * Supplies two callbacks built on a MainActivity and a ChatState. The three-argument one fills a
 * list row for one note. The one-argument one maps a clicked key string to a chat menu, a category
 * menu or navigation. The row binder prefers the activity's current chat and falls back to the
 * stored one, while the key handler always uses the stored chat. Rows differ by frontend: any
 * frontend other than "notes" gets day headers, and "notes" gets dividers instead.
 */
package app.jalnelor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.jalnelor.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * kind selects the branch of invoke(Object): 0 takes the first branch, every other kind, including the 2 set
 * by the second constructor, takes the default.
 */
public final class ChatRowHelper implements Function1, Function3 {
    public final int kind;
    public final MainActivity activity;
    public final ChatState chat;

    public ChatRowHelper(ChatState chat, MainActivity activity, int i) {
        this.kind = i;
        this.chat = chat;
        this.activity = activity;
    }

    public ChatRowHelper(MainActivity activity, ChatState chat) {
        this.kind = 2;
        this.activity = activity;
        this.chat = chat;
    }

    /**
     * Binds one row: row is the LinearLayout to fill, obj is the note and position is its index;
     * the method returns Unit.
     */
    @Override
    public Object invoke(Object row, Object obj, Object position) {
        LinearLayout linearLayout = (LinearLayout) row;
        Message note = (Message) obj;
        int intValue = ((Integer) position).intValue();
        int i = MainActivity.FLAG_VALUE;
        MainActivity mainActivity = this.activity;
        ChatState chatState = mainActivity.currentChat;
        if (chatState == null) {
            chatState = this.chat;
        }
        // position is used as an index into this filtered list to find the previous note.
        List filterItemsForView = mainActivity.filterItemsForView(chatState);
        // Selected notes get the highlight colour; all others get 0, which is a transparent
        // background.
        linearLayout.setBackgroundColor(mainActivity.selectedIds.contains(note.id) ? mainActivity.createListState().incomingHighlight : 0);
        Preferences preferences = chatState.preferences;
        if (!Intrinsics.areEqual(preferences.frontend, "notes")) {
            long j = note.created;
            Message previous;
            // A day header goes before the first note of each day.
            if (intValue == 0 || !Intrinsics.areEqual(MainActivity.formatDayLabel(j), MainActivity.formatDayLabel((previous = (Message) CollectionsKt.getOrNull(filterItemsForView, intValue - 1)) != null ? previous.created : j))) {
                LinearLayout createRow = mainActivity.createRow();
                // Gravity 17 is CENTER, so the day label sits in the middle of its row.
                createRow.setGravity(17);
                createRow.setPadding(0, mainActivity.dpToPx(8), 0, mainActivity.dpToPx(8));
                String day = MainActivity.formatDayLabel(j);
                UiColors theme = mainActivity.createListState();
                UiColors colors = mainActivity.createListState();
                TextView createLabel = mainActivity.createLabel(day, 12, theme.secondaryText, false);
                createLabel.setPadding(mainActivity.dpToPx(9), mainActivity.dpToPx(5), mainActivity.dpToPx(9), mainActivity.dpToPx(5));
                createLabel.setBackground(mainActivity.createRoundedBackground(colors.incomingBubble, 14));
                createRow.addView(createLabel);
                linearLayout.addView(createRow);
            }
        }
        // The card is added after any header, so the header appears above it.
        linearLayout.addView(mainActivity.createNoteCard(chatState, note, false));
        if (Intrinsics.areEqual(preferences.frontend, "notes")) {
            // In the notes frontend, every card is followed by a 1dp divider that is full width
            // (-1 is MATCH_PARENT) and inset 24dp on each side.
            View view = new View(mainActivity);
            view.setBackgroundColor(mainActivity.createListState().divider);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(1));
            layoutParams.leftMargin = mainActivity.dpToPx(24);
            layoutParams.rightMargin = mainActivity.dpToPx(24);
            linearLayout.addView(view, layoutParams);
        }
        // listAdapter may be null; when it is set, it decorates the finished row using the note
        // id.
        RowDecorator decorator = mainActivity.listAdapter;
        if (decorator != null) {
            decorator.decorate(linearLayout, note.id);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                ChatState chatState = this.chat;
                String str = (String) obj;
                int i = MainActivity.FLAG_VALUE;
                // A key of the form "chat:" plus a chat id opens that chat's menu, and an unknown
                // id does nothing.
                if (StringsKt.startsWith(str, "chat:", false)) {
                    Iterator it = chatState.chats.iterator();
                    Chat chatMatch = null;
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (Intrinsics.areEqual("chat:" + ((Chat) next).id, str)) {
                            chatMatch = (Chat) next;
                            break;
                        }
                    }
                    if (chatMatch != null) {
                        mainActivity.showChatMenu(chatMatch);
                    }
                } else {
                    // Otherwise, a key equal to a category id opens that category's menu, and any
                    // other key is passed to navigateTo.
                    List list = chatState.categories;
                    boolean z = false;
                    // The first pass only tests whether a matching category exists; the second
                    // pass repeats the search to fetch it.
                    if (list == null || !list.isEmpty()) {
                        Iterator it2 = list.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if (Intrinsics.areEqual(((Category) it2.next()).id, str)) {
                                z = true;
                                break;
                            }
                        }
                    }
                    if (z) {
                        Iterator it3 = chatState.categories.iterator();
                        Category categoryMatch;
                        while (true) {
                            if (it3.hasNext()) {
                                Object next2 = it3.next();
                                if (Intrinsics.areEqual(((Category) next2).id, str)) {
                                    categoryMatch = (Category) next2;
                                    break;
                                }
                            } else {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                        }
                        mainActivity.showCategoryMenu(categoryMatch);
                    } else {
                        mainActivity.navigateTo(str);
                    }
                }
                return Unit.INSTANCE;
            }
            // Tries a chat key first and then a category id; a key matching neither is ignored
            // rather than navigated to. For example, "chat:7" with no chat 7 falls through to a
            // category search for the literal string "chat:7".
            default: {
                MainActivity mainActivity2 = this.activity;
                ChatState chatState2 = this.chat;
                String str2 = (String) obj;
                int i2 = MainActivity.FLAG_VALUE;
                Iterator it4 = chatState2.chats.iterator();
                Chat chatMatch = null;
                while (it4.hasNext()) {
                    Object next3 = it4.next();
                    if (Intrinsics.areEqual("chat:" + ((Chat) next3).id, str2)) {
                        chatMatch = (Chat) next3;
                        break;
                    }
                }
                if (chatMatch == null) {
                    Iterator it5 = chatState2.categories.iterator();
                    Category category = null;
                    while (it5.hasNext()) {
                        Object next4 = it5.next();
                        if (Intrinsics.areEqual(((Category) next4).id, str2)) {
                            category = (Category) next4;
                            break;
                        }
                    }
                    if (category != null) {
                        mainActivity2.showCategoryMenu(category);
                    }
                } else {
                    mainActivity2.showChatMenu(chatMatch);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

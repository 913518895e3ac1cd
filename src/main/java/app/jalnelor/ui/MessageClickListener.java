/*
 * Click handler for a note row; its kind picks the reaction. Kinds 0, 1 and 4 first check the
 * activity's selectedIds. While any note is selected, a tap toggles this note's membership instead
 * of performing the normal action. Kind 5 passes a list of notes to the activity's
 * selectionHandler: either the selected notes in chat order or just this note.
 */
package app.jalnelor.ui;

import android.view.View;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class MessageClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Message note;

    public MessageClickListener(int kind, Message note, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        Message note = this.note;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // When a selection is active, the tap grows or shrinks it. Otherwise the tag
                // dialog opens for this single note.
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(note.id);
                } else {
                    activity.showTagDialog(SetsKt.setOf(note.id));
                }
                return;
            case 1:
                // Kind 1 only toggles selection; without a selection, the click does nothing.
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(note.id);
                }
                return;
            case 2:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    // Kinds 2 and 3 behave the same and open the chat for this note id with true,
                    // ignoring any selection.
                    activity.openChat(note.id, true);
                    return;
                }
            case 3:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.openChat(note.id, true);
                    return;
                }
            case 4:
                if (!activity.selectedIds.isEmpty()) {
                    activity.toggleSelection(note.id);
                } else {
                    // Without a selection, the note menu opens with the whole note object rather
                    // than just its id.
                    activity.openNoteMenu(note);
                }
                return;
            case 5:
                {
                    Function1 handler = activity.selectionHandler;
                    LinkedHashSet selected = activity.selectedIds;
                    List list;
                    // Notes are collected in the order of the current chat's messages, not the
                    // order of selection. Selected ids missing from the chat are dropped, so the
                    // list can be empty. When a selection exists, currentChat must be non-null or
                    // the check throws.
                    if (!selected.isEmpty()) {
                        ChatState state = activity.currentChat;
                        Intrinsics.checkNotNull(state);
                        ArrayList matches = new ArrayList<>();
                        list = matches;
                        Iterator iterator = state.messages.iterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (selected.contains(((Message) item).id)) {
                                matches.add(item);
                            }
                        }
                    } else {
                        list = CollectionsKt.listOf(note);
                    }
                    handler.invoke(list);
                    return;
                }
            default:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    // Any other kind opens the tag dialog for this note without looking at the
                    // selection.
                    activity.showTagDialog(SetsKt.setOf(note.id));
                    return;
                }
        }
    }
}

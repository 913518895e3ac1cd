/*
 * One callback class serves five actions, chosen by kind and given one value: a NotesStore for
 * kinds 0 and 3, and an Integer position for the rest. The two Object fields carry per-kind data
 * that invoke casts back. Kinds 0 and 3 edit the store directly. Kinds 1, 2, 4 and the default
 * hand the work to MainActivity.startSaving or applyToSelection, together with a follow-up task.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;

import kotlin.Unit;

import dev.jalnelor.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import jalnelor.ui.ActionCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.collections.CollectionsKt;

public final class MainActivityAction implements ActionCallback {
    public final int kind;
    public final MainActivity activity;
    public final Object first;
    public final Object second;

    /**
     * The String constructor always builds kind 0, with first as a message id and second as its
     * new text.
     */
    public MainActivityAction(String first, String second, MainActivity activity) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.activity = activity;
    }

    @Override // jalnelor.ui.ActionCallback
    public final Object invoke(Object value) {
        MainActivity mainActivity = this.activity;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                NotesStore stateHolder = (NotesStore) value;
                int flag = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder, "current");
                String id = (String) first;
                Intrinsics.checkNotNullParameter(id, "id");
                String text = (String) second;
                Intrinsics.checkNotNullParameter(text, "text");
                // After the edit and the feed refresh, the loop rescans the store's messages for
                // the same id. If the id is absent, it throws NoSuchElementException, but only
                // after both of those steps have already run.
                stateHolder.updateMessage(id, new TransformAction(text, false, 0));
                mainActivity.refreshFeed();
                for (Message note : stateHolder.state.messages) {
                    if (Intrinsics.areEqual(note.id, id)) {
                        if (NoteBackup.isTextOnly(note)) {
                            mainActivity.pinToHomeScreen(note);
                        }
                        return Unit.INSTANCE;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 1: {
                int position = (Integer) value;
                ArrayList list = (ArrayList) second;
                MainActivity current = this.activity;
                Category category = (Category) first;
                MainActivity.startSaving(current, "Category removed \u00b7 messages kept", null, null,
                        new ActionTask(current, category, position, list), 14);
                return Unit.INSTANCE;
            }
            case 2: {
                int position = (Integer) value;
                MainActivity current = this.activity;
                // toSet copies the ids before clear, so refreshRows still receives the ids that
                // were selected.
                Set selected = CollectionsKt.toSet(current.selectedIds);
                current.selectedIds.clear();
                current.refreshRows(selected);
                Set set = (Set) first;
                List list = (List) second;
                MainActivity.applyToSelection(current, true, null, new ChatCallback(set, list, position), null, 22);
                return Unit.INSTANCE;
            }
            case 3: {
                NotesStore stateHolder = (NotesStore) value;
                int flag = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder, "current");
                Message note = (Message) second;
                String category = (String) first;
                Suggestion suggestion;
                // An explicit category wins and is recorded as confirmed. With null, the
                // activity's resolveCategory picks one and supplies its own reason.
                if (category != null) {
                    suggestion = new Suggestion(category, "Confirmed by sending to this category");
                } else {
                    suggestion = mainActivity.resolveCategory(note);
                }
                Long reminderTime = stateHolder.state.preferences.reminders && Intrinsics.areEqual(suggestion.category, "todos")
                        ? NoteTools.parseReminderTime(note.text) : null;
                ChatState chatState = stateHolder.state;
                // Replaces the store's state with a copy whose message list is the old list plus
                // this note, now carrying the suggestion's category, its reason and the reminder
                // time. The note is appended at the end, and no existing entry is removed.
                stateHolder.state = ChatState.copy$default(chatState, null,
                        CollectionsKt.plus(chatState.messages,
                        Message.copy$default(note, null, null, 0L, suggestion.category, false, null, null, false, false, false, null,
                        suggestion.reason, false, null, null, false, null, null, reminderTime, 7335927)), null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, null, null, 524285);
                return Unit.INSTANCE;
            }
            case 4: {
                int position = (Integer) value;
                List list = (List) second;
                MainActivity current = this.activity;
                Category category = (Category) first;
                MainActivity.startSaving(current, "", null, null, new ActionTask(current, category, list, position), 14);
                return Unit.INSTANCE;
            }
            default: {
                int position = (Integer) value;
                int flag = MainActivity.FLAG_VALUE;
                ArrayList list = (ArrayList) first;
                int size = list.size();
                MainActivity current = this.activity;
                List targets = (List) second;
                // A position equal to the list size means the slot just past the listed items, for
                // example 3 for a three-item list. That slot clears the selection and hands the
                // targets to ChatShareAction; any smaller index takes the ActionTask and
                // ForwardNotesTask path instead.
                if (position == size) {
                    current.selectedIds.clear();
                    MainActivity.startSaving(current, "", null, null, new ChatShareAction(current, targets, 2), 12);
                } else {
                    // The Ref.ObjectRef is shared by the pending action and the foreground callback so
                    // both see the same value.
                    Ref.ObjectRef ref = new Ref.ObjectRef();
                    current.clearSelection();
                    MainActivity.startSaving(current, "", null, new ActionTask(current, list, position, ref),
                            new ForwardNotesTask(current, targets, list, position, ref), 6);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public MainActivityAction(MainActivity activity, Object first, List list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = list;
    }

    public MainActivityAction(Serializable serializable, MainActivity activity, Object second, int kind) {
        this.kind = kind;
        this.first = serializable;
        this.activity = activity;
        this.second = second;
    }
}

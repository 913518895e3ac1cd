/*
 * Zero-argument callback that performs one of five MainActivity actions chosen by $capguard, with
 * $chat supplying an index, flag or version for that action. Cases 0 and 2 replace the
 * classifier's state with a copy whose preferences differ in one field, and case 1 splits a note.
 * Case 3 returns a Boolean instead of Unit, and any other value refreshes the list state.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class MainActionTask implements Function0 {
    public final int $capguard;
    public final int $chat;
    public final MainActivity this$0;

    public MainActionTask(MainActivity mainActivity, int chat, int capguard) {
        this.$capguard = capguard;
        this.this$0 = mainActivity;
        this.$chat = chat;
    }

    @Override
    public final Object invoke() {
        switch (this.$capguard) {
            case 0:
                NotesStore target = this.this$0.classifier;
                // Each read of classifier is null-checked, so this throws if no classifier is set.
                Intrinsics.checkNotNull(target);
                NotesStore stateHolder = this.this$0.classifier;
                Intrinsics.checkNotNull(stateHolder);
                ChatState chatState = stateHolder.state;
                NotesStore stateHolder2 = this.this$0.classifier;
                Intrinsics.checkNotNull(stateHolder2);
                // $chat picks the theme: 0 is system, 1 is light and 2 is dark; any other value
                // throws IndexOutOfBoundsException.
                target.state = ChatState.copy$default(chatState, null, null, null, null, null, null, null, Preferences.copy(stateHolder2.state.preferences, false, CollectionsKt.listOf(new String[]{"system", "light", "dark"}).get(this.$chat), false, false, null, false, false, null, 2045), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 1:
                MainActivity activity = this.this$0;
                int i = MainActivity.FLAG_VALUE;
                activity.splitNoteAtCursor(this.$chat);
                return Unit.INSTANCE;
            case 2:
                NotesStore target2 = this.this$0.classifier;
                Intrinsics.checkNotNull(target2);
                NotesStore stateHolder3 = this.this$0.classifier;
                Intrinsics.checkNotNull(stateHolder3);
                ChatState chatState2 = stateHolder3.state;
                NotesStore stateHolder4 = this.this$0.classifier;
                Intrinsics.checkNotNull(stateHolder4);
                // $chat 0 selects "chat"; every other value selects "notes".
                target2.state = ChatState.copy$default(chatState2, null, null, null, null, null, null, null, Preferences.copy(stateHolder4.state.preferences, false, null, false, false, this.$chat == 0 ? "chat" : "notes", false, false, null, 2031), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 3:
                // False only while refreshing with $chat equal to editorVersion: when refreshing
                // at version 4, $chat 4 gives false and $chat 3 gives true.
                return (!this.this$0.isRefreshing || this.$chat != this.this$0.editorVersion) ? true : false;
            default:
                MainActivity.updateListState$default(this.this$0, false, this.$chat, 1);
                return Unit.INSTANCE;
        }
    }
}

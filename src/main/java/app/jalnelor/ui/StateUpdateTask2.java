/*
 * Work units run against the activity's NotesStore, with the kind chosen by the constructor. Kind
 * 0 imports parsed entries as new messages. Kind 1 pins or unpins one message through
 * NotesStore.updateMessage and PinMessageFunction, using timestamp as the requested pin time and
 * the clock at run time as now. Both kinds throw NullPointerException from checkNotNull when the
 * activity has no store.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public final class StateUpdateTask2 implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final long timestamp;

    public StateUpdateTask2(MainActivity mainActivity, Message message, long j) {
        this.kind = 1;
        this.activity = mainActivity;
        this.payload = message;
        this.timestamp = j;
    }

    public StateUpdateTask2(ArrayList entries, MainActivity mainActivity, long j) {
        this.kind = 0;
        this.payload = entries;
        this.activity = mainActivity;
        this.timestamp = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                Regex regexHolder = ChatLogParser.DATE_LINE_PATTERN;
                MainActivity mainActivity = this.activity;
                NotesStore notesStore = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore);
                // With preserveImportDates each message keeps its parsed date; otherwise all
                // imported messages share timestamp and so tie on creation time.
                boolean z = notesStore.state.preferences.preserveImportDates;
                Iterable<MessageEntry> iterable = (ArrayList) this.payload;
                ArrayList newMessages = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (MessageEntry messageEntry : iterable) {
                    newMessages.add(new Message(null, messageEntry.text, z ? messageEntry.created : this.timestamp, null, false, null, null, false, false, null, false, messageEntry.sender, null, null, null, 8372217));
                }
                ArrayList categorized = new ArrayList(CollectionsKt.collectionSizeOrDefault(newMessages, 10));
                Iterator it = newMessages.iterator();
                while (it.hasNext()) {
                    Message m = (Message) it.next();
                    // Each new message's category and reason come from the activity's
                    // resolveCategory, with one call per message in import order.
                    Suggestion resolved = mainActivity.resolveCategory(m);
                    categorized.add(Message.copy$default(m, null, null, 0L, resolved.category, false, null, null, false, false, false, null, resolved.reason, false, null, null, false, null, null, null, 8384503));
                }
                NotesStore notesStore2 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore2);
                List<Message> merged = CollectionsKt.plus(notesStore2.state.messages, categorized);
                NotesStore notesStore3 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore3);
                NotesStore notesStore4 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore4);
                ChatState chatState = notesStore4.state;
                NotesStore notesStore5 = mainActivity.classifier;
                Intrinsics.checkNotNull(notesStore5);
                // Imported messages go after the existing ones. When dates are preserved the whole
                // list, old and new, is re-sorted by creation time ascending, so an import can
                // land between older messages; sortedWith is stable, so equal times keep their
                // order.
                notesStore3.state = ChatState.copy$default(chatState, null, notesStore5.state.preferences.preserveImportDates ? CollectionsKt.sortedWith(merged, new SortComparator(5)) : merged, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524285);
                Message message = (Message) CollectionsKt.firstOrNull(categorized);
                // The first imported message becomes the active chat, and an empty import sets it
                // to null.
                mainActivity.activeChatId = message != null ? message.id : null;
                return Unit.INSTANCE;
            default:
                NotesStore notesStore6 = this.activity.classifier;
                Intrinsics.checkNotNull(notesStore6);
                Message message2 = (Message) this.payload;
                Long l = this.timestamp;
                // Now is read when the task runs, not when it was built; PinMessageFunction's
                // IllegalArgumentException passes through updateMessage to the caller.
                long currentTimeMillis = System.currentTimeMillis();
                String id = message2.id;
                Intrinsics.checkNotNullParameter(id, "id");
                notesStore6.updateMessage(id, new PinMessageFunction(currentTimeMillis, l, notesStore6));
                return Unit.INSTANCE;
        }
    }
}

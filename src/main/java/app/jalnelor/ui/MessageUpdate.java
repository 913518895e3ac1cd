/*
 * Function object that edits the NotesStore passed as its single argument, for the message it was
 * built with.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Callback applied to a StateHolder. mode picks one of three updates for this message, and every
 * branch returns Unit.INSTANCE.
 */
public final class MessageUpdate implements Function1 {
    public final int mode;

    public final Message message;

    public MessageUpdate(Message message, int mode) {
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                NotesStore stateHolder = (NotesStore) obj;
                int i = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder, "current");

                // Modes 0 and 2 both call updateMessage with this message's id and differ only in
                // the C0.D_2 argument, 8 or 9.
                stateHolder.updateMessage(message.id, new C0.D_2(8));
                return Unit.INSTANCE;
            case 1:
                NotesStore stateHolder2 = (NotesStore) obj;

                int i2 = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder2, "current");

                ChatState chatState = stateHolder2.state;
                // Mode 1 appends the message. CollectionsKt.plus returns a new list with message
                // at the end and leaves the old list untouched. The store's state is then replaced
                // by ChatState.copy, given that list and mask 524285, which is 524287 with only
                // bit 2 cleared. The list is not checked for the message already being present, so
                // two calls add it twice.
                stateHolder2.state = ChatState.copy(chatState, null, CollectionsKt.plus(chatState.messages, message), null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, 524285);
                return Unit.INSTANCE;
            default:
                NotesStore stateHolder3 = (NotesStore) obj;
                int i3 = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(stateHolder3, "it");

                stateHolder3.updateMessage(message.id, new C0.D_2(9));
                return Unit.INSTANCE;
        }
    }
}

/*
 * A store update bound to a note id and a text, run by invoking it with a NotesStore. Both kinds
 * write the text to that note through updateMessage with a TransformAction. Kind 0 passes false as
 * the flag, and any other kind passes true.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextChangeAction implements Function1 {
    public final int kind;
    public final String id;
    public final String text;

    public TextChangeAction(int kind, String id, String text) {
        this.kind = kind;
        this.id = id;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        String text = this.text;
        String id = this.id;
        int kind = this.kind;
        // The argument is cast to NotesStore, so any other type throws. A null store passes the
        // cast but then fails the null check.
        NotesStore store = (NotesStore) obj;
        switch (kind) {
            case 0:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(store, "it");
                    Intrinsics.checkNotNullParameter(id, "id");
                    Intrinsics.checkNotNullParameter(text, "text");
                    // Only the boolean differs between the branches; the text and the trailing 0
                    // are passed the same way in both.
                    store.updateMessage(id, new TransformAction(text, false, 0));
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(store, "it");
                    Intrinsics.checkNotNullParameter(id, "id");
                    Intrinsics.checkNotNullParameter(text, "text");
                    store.updateMessage(id, new TransformAction(text, true, 0));
                    return Unit.INSTANCE;
                }
        }
    }
}

package app.jalnelor.data;

import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.NotesStore;
import app.jalnelor.ui.Preferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Store update passed to MainActivity.editMessage. Mode 6 switches the layout (Preferences.frontend)
 * to value, "chat" or "notes".
 */
public final class FrontendUpdate implements Function1 {
    public final int mode;

    public final String value;

    public FrontendUpdate(int mode, String value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        NotesStore store = (NotesStore) obj;
        Intrinsics.checkNotNullParameter(store, "current");
        ChatState state = store.state;
        // 2031 keeps every preference except frontend; 524159 keeps every field except preferences.
        Preferences preferences = Preferences.copy(state.preferences, false, null, false, false, this.value, false, false, null, 2031);
        store.state = ChatState.copy(state, null, null, null, null, null, null, null, preferences, null, null, null, null, null,
                null, null, null, null, null, null, 524159);
        return Unit.INSTANCE;
    }
}

/*
 * A Function0 that applies one settings action chosen by kind and returns Unit. Kind 0 opens
 * either the chat name form or the category dialog. Every other kind replaces the NotesStore state
 * with one built by ChatState.copy and Preferences.copy, passing enabled in a different
 * Preferences argument position for each kind. Kind 4 then also rebuilds the encoder and the chat
 * classifier and refreshes the feed.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsUpdateTask implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final boolean enabled;

    /**
     * The two-argument form always builds kind 0.
     */
    public SettingsUpdateTask(MainActivity activity, boolean z) {
        this.kind = 0;
        this.enabled = z;
        this.activity = activity;
    }

    public SettingsUpdateTask(MainActivity activity, boolean z, int i) {
        this.kind = i;
        this.activity = activity;
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MainActivity.FLAG_VALUE;
                // When enabled is true the chat name form opens; otherwise the category dialog
                // opens, in both cases with null.
                if (this.enabled) {
                    mainActivity.showChatNameForm(null);
                } else {
                    mainActivity.showCategoryDialog(null);
                }
                return Unit.INSTANCE;
            case 1:
                // classifier must already be set; checkNotNull throws if it is not.
                NotesStore stateHolder = mainActivity.classifier;
                Intrinsics.checkNotNull(stateHolder);
                ChatState chatState = stateHolder.state;
                // The store's state field is replaced with a new object; here enabled is the
                // seventh argument after the current preferences.
                stateHolder.state = ChatState.copy(chatState, null, null, null, null, null, null, null, Preferences.copy(stateHolder.state.preferences, false, null, false, false, null, false, this.enabled, null, 1535), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 2:
                NotesStore stateHolder2 = mainActivity.classifier;
                Intrinsics.checkNotNull(stateHolder2);
                ChatState chatState2 = stateHolder2.state;
                // Here enabled is the sixth Preferences argument.
                stateHolder2.state = ChatState.copy(chatState2, null, null, null, null, null, null, null, Preferences.copy(stateHolder2.state.preferences, false, null, false, false, null, this.enabled, false, null, 1791), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 3:
                NotesStore stateHolder3 = mainActivity.classifier;
                Intrinsics.checkNotNull(stateHolder3);
                ChatState chatState3 = stateHolder3.state;
                // Here enabled is the first Preferences argument.
                stateHolder3.state = ChatState.copy(chatState3, null, null, null, null, null, null, null, Preferences.copy(stateHolder3.state.preferences, this.enabled, null, false, false, null, false, false, null, 2046), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 4:
                NotesStore stateHolder4 = mainActivity.classifier;
                Intrinsics.checkNotNull(stateHolder4);
                ChatState chatState4 = stateHolder4.state;
                // Here enabled is the fourth Preferences argument.
                stateHolder4.state = ChatState.copy(chatState4, null, null, null, null, null, null, null, Preferences.copy(stateHolder4.state.preferences, false, null, false, this.enabled, null, false, false, null, 2039), null, null, null, null, null, null, null, null, null, null, null, 524159);
                OnnxEmbedder database = mainActivity.encoder;
                if (database != null) {
                    // The old encoder is closed and cleared before a new one may be created, so
                    // the two never coexist.
                    database.close();
                }
                mainActivity.encoder = null;
                // A new encoder is created only when enabled is true and minilm.onnx exists in the
                // files dir; otherwise encoder stays null.
                if (this.enabled && new File(mainActivity.getFilesDir(), "minilm.onnx").exists()) {
                    mainActivity.encoder = new OnnxEmbedder(mainActivity);
                }
                // chatClassifier is rebuilt around the resulting encoder, which may be null, plus
                // a callback bound to ClassifierStats.record; refreshFeed runs only after this
                // swap.
                mainActivity.chatClassifier = new FilterState(mainActivity.encoder, new ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats.class, "record", "record(J)V", 10));
                mainActivity.refreshFeed();
                return Unit.INSTANCE;
            default:
                NotesStore stateHolder5 = mainActivity.classifier;
                Intrinsics.checkNotNull(stateHolder5);
                ChatState chatState5 = stateHolder5.state;
                // Any other kind passes enabled as the third Preferences argument.
                stateHolder5.state = ChatState.copy(chatState5, null, null, null, null, null, null, null, Preferences.copy(stateHolder5.state.preferences, false, null, this.enabled, false, null, false, false, null, 2043), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
        }
    }
}

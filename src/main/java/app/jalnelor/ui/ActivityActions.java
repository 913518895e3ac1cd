/*
 * Maps an integer action code to one step on the main activity, as a no-argument callback that
 * menus, buttons and dialogs can hold. invoke switches on the code fixed at construction. Most
 * codes navigate to a named route or open a dialog or menu. Some rewrite the chat state held by
 * the activity's classifier store and then refresh and persist it, and a few drive voice recording
 * and key wrapping. Codes can chain: code 7 starts a save and passes a new instance with code 21
 * along. Every branch that completes returns Unit, except codes 8 and 25, which return a value.
 */
package app.jalnelor.ui;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;

import app.jalnelor.data.FrontendUpdate;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ActivityActions implements Function0 {
    /**
     * Selects the branch of invoke. Codes 0 to 28 have branches of their own. Any other value,
     * negative ones included, falls to the default, which resets the selection.
     */
    public final int action;
    public final MainActivity activity;

    public ActivityActions(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String frontend;
        switch (this.action) {
            case 0: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings:display");
                return Unit.INSTANCE;
            }
            case 1: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings:data");
                return Unit.INSTANCE;
            }
            case 2: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("model");
                return Unit.INSTANCE;
            }
            case 3: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("mods");
                return Unit.INSTANCE;
            }
            case 4: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings:privacy");
                return Unit.INSTANCE;
            }
            case 5: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings:archive");
                return Unit.INSTANCE;
            }
            case 6: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("guide");
                return Unit.INSTANCE;
            }
            case 7:
                MainActivity mainActivity = this.activity;
                // Saves with the message "Approved examples added" and passes a code-21 action as
                // one of the arguments. Code 21 appends the quiz items as confirmed messages.
                MainActivity.startSaving(mainActivity, "Approved examples added", null, null, new ActivityActions(mainActivity, 21), 14);
                return Unit.INSTANCE;
            case 8: {
                int flag = MainActivity.flagValue;
                // Builds an audio focus request that declares the app pauses when ducked. Its
                // audio attributes come from the activity's flowAdapter, and focus changes go to
                // an AudioFocusHandler bound to the activity. The built request is returned
                // instead of Unit so the caller receives it.
                AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(2).setWillPauseWhenDucked(true);
                MainActivity mainActivity2 = this.activity;
                return builder.setAudioAttributes((AudioAttributes) mainActivity2.flowAdapter.invoke()).setOnAudioFocusChangeListener(new AudioFocusHandler(mainActivity2)).build();
            }
            // Codes 9, 13 and 18 all lead to the settings root. Codes 2 and 17 both lead to
            // "model".
            case 9:
            case 13: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings");
                return Unit.INSTANCE;
            }
            // Codes 10 and 11 both open the category dialog with a null argument.
            case 10:
            case 11: {
                int flag = MainActivity.flagValue;
                this.activity.showCategoryDialog(null);
                return Unit.INSTANCE;
            }
            case 12:
                MainActivity mainActivity3 = this.activity;
                ChatState workbook = mainActivity3.currentChat;
                // Toggles the front end. If the current chat's preferences hold "notes", the
                // update asks for "chat". Any other value asks for "notes", and so does having no
                // current chat or no preferences. For example, "chat" becomes "notes" and "notes"
                // becomes "chat".
                Preferences wrappedState = workbook != null ? workbook.preferences : null;
                if (wrappedState != null) {
                    frontend = wrappedState.frontend;
                } else {
                    frontend = null;
                }
                MainActivity.editMessage(mainActivity3, false, null, new FrontendUpdate(6, Intrinsics.areEqual(frontend, "notes") ? "chat" : "notes"), null, 23);
                return Unit.INSTANCE;
            case 14: {
                int flag = MainActivity.flagValue;
                // Shows six entries, and ActionHandler with code 11 receives the choice, so that
                // handler depends on this list order.
                this.activity.showOptionMenu(CollectionsKt.listOf(new String[]{"New private chat", "Import TXT / Markdown / ZIP", "Reclassify all", "Starred notes", "Manage categories", "Settings"}), new ActionHandler(this.activity, 11));
                return Unit.INSTANCE;
            }
            case 15: {
                int flag = MainActivity.flagValue;
                this.activity.offerSpeechModel();
                return Unit.INSTANCE;
            }
            case 16: {
                int flag = MainActivity.flagValue;
                // Opens the system notification settings screen for this app, which is named by
                // its package in the extra.
                this.activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName()));
                return Unit.INSTANCE;
            }
            case 17: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("model");
                return Unit.INSTANCE;
            }
            case 18: {
                int flag = MainActivity.flagValue;
                this.activity.navigateTo("settings");
                return Unit.INSTANCE;
            }
            case 19:
                MainActivity mainActivity4 = this.activity;
                // The classifier store must exist, or checkNotNull throws. Its state is replaced
                // by a copy whose preferences are themselves a copy of the current ones with some
                // fields given new values; the rest of the chat state is carried over.
                NotesStore store = mainActivity4.classifier;
                Intrinsics.checkNotNull(store);
                NotesStore notesStore = this.activity.classifier;
                Intrinsics.checkNotNull(notesStore);
                ChatState workbook2 = notesStore.state;
                NotesStore notesStore2 = this.activity.classifier;
                Intrinsics.checkNotNull(notesStore2);
                store.state = ChatState.copy(workbook2, null, null, null, null, null, null, null, Preferences.copy(notesStore2.state.preferences, false, null, false, false, null, true, false, null, 1791), null, null, null, null, null, null, null, null, null, null, null, 524159);
                return Unit.INSTANCE;
            case 20:
                MainActivity mainActivity5 = this.activity;
                Vault vault = mainActivity5.vault;
                if (vault != null) {
                    // Key wrapping runs while holding the vault's lock, so it cannot interleave
                    // with other code that synchronizes on the same vault. The UI step is posted
                    // only after the key is stored and the lock released. A missing vault ends in
                    // an uninitialized-property exception instead.
                    synchronized (vault) {
                        Cipher cipher = vault.wrappingCipher(false, true, null);
                        Intrinsics.checkNotNullExpressionValue(cipher, "wrappingCipher$default(...)");
                        vault.wrapAndStoreKey(cipher, false);
                    }
                    mainActivity5.runOnUiThread(new MainTask(mainActivity5, 7));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vault");
                throw null;
            case 21:
                MainActivity mainActivity6 = this.activity;
                NotesStore classifier = mainActivity6.classifier;
                Intrinsics.checkNotNull(classifier);
                // Without a quiz nothing changes and nothing is saved. Otherwise each quiz item
                // becomes one new message, in item order, carrying the item's text and answer and
                // the note "Confirmed in the model test". The list is presized to the item count,
                // or to 10 when the size is not known.
                Quiz quiz = classifier.state.quiz;
                if (quiz != null) {
                    Iterable list = quiz.items;
                    ArrayList confirmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        QuizItem quizItem = (QuizItem) it.next();
                        confirmed.add(new Message(null, quizItem.text, 0L, quizItem.answer, true, null, null, false, false, "Confirmed in the model test", true, null, null, null, null, 8376293));
                    }
                    NotesStore notesStore3 = this.activity.classifier;
                    Intrinsics.checkNotNull(notesStore3);
                    NotesStore notesStore4 = this.activity.classifier;
                    Intrinsics.checkNotNull(notesStore4);
                    ChatState current = notesStore4.state;
                    NotesStore notesStore5 = this.activity.classifier;
                    Intrinsics.checkNotNull(notesStore5);
                    // The new messages are appended after the existing ones and are not merged or
                    // deduplicated, so running this twice adds the items twice. The state is
                    // written before refreshFeed and persistState so both see the added messages.
                    notesStore3.state = ChatState.copy(current, null, CollectionsKt.plus(notesStore5.state.messages, confirmed), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 520189);
                    mainActivity6.refreshFeed();
                    mainActivity6.persistState();
                }
                return Unit.INSTANCE;
            case 22:
                MainActivity mainActivity7 = this.activity;
                mainActivity7.navigateTo(mainActivity7.defaultPage);
                return Unit.INSTANCE;
            case 23: {
                int flag = MainActivity.flagValue;
                this.activity.leaveEditMode();
                return Unit.INSTANCE;
            }
            case 24:
                MainActivity mainActivity8 = this.activity;
                // currentChat2 is cleared before renderScreen, so the redraw happens without that
                // chat.
                mainActivity8.currentChat2 = null;
                mainActivity8.renderScreen();
                return Unit.INSTANCE;
            case 25: {
                int flag = MainActivity.flagValue;
                // Returns whatever startRecording returns, not Unit.
                return this.activity.startRecording();
            }
            case 26: {
                int flag = MainActivity.flagValue;
                this.activity.stopRecording(true);
                return Unit.INSTANCE;
            }
            case 27: {
                int flag = MainActivity.flagValue;
                this.activity.stopRecording(false);
                return Unit.INSTANCE;
            }
            case 28:
                MainActivity mainActivity9 = this.activity;
                // isRecording is set before showRecordingBar, so the flag is already true when the
                // bar appears.
                mainActivity9.isRecording = true;
                mainActivity9.showRecordingBar();
                return Unit.INSTANCE;
            default: {
                int flag = MainActivity.flagValue;
                this.activity.resetSelection();
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Runnable that applies a ChatState to MainActivity, with kind choosing the job. Kind 0 folds the
 * composer and navigation fields of the held state into the NotesStore's current state and
 * persists it through the activity's stateSaver. Any other kind restores the activity's fields
 * from the state, checks that the current screen still exists and seeds a draft for it. Only then
 * does it render, handle pending actions and autosave, so the field updates must come first.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import app.backup.NoteBackup;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class UiUpdate implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final ChatState state;

    public UiUpdate(MainActivity activity, ChatState state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                NotesStore classifier = activity.classifier;
                // With no NotesStore there is nothing to merge and the run ends.
                if (classifier != null) {
                    ChatState state = classifier.state;
                    ChatState chatState = this.state;
                    GuideProgress guideProgress = chatState.guide;
                    String str = chatState.homeTab;
                    ChatState updated = ChatState.copy(state, null, null, null, null, null, chatState.draft, chatState.replyDraft, null, chatState.navigation, null, null, null, null, chatState.editDraftId, chatState.preEditDraft, chatState.drafts, chatState.locations, guideProgress, str, 7839);
                    // The store's state is replaced before saving, so a failed save still leaves
                    // the merged state in memory; the Throwable from save is swallowed and run
                    // just returns.
                    classifier.state = updated;
                    try {
                        activity.stateSaver.save(updated);
                        break;
                    } catch (Throwable unused) {
                        return;
                    }
                }
                break;
            default:
                MainActivity activity2 = this.activity;
                ChatState newState = this.state;
                int i = MainActivity.FLAG_VALUE;
                // A finishing activity is left untouched.
                if (!activity2.isFinishing()) {
                    Vault vault = activity2.vault;
                    if (vault == null) {
                        // The vault property must already be set; otherwise this throws before any
                        // field changes.
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    // With a biometric-gated key the state is applied only while the activity is
                    // refreshing; a device key always lets it through.
                    if (!vault.isBiometricKey() || this.activity.isRefreshing) {
                        activity2.currentChat = activity2.resolveCurrentChat(newState);
                        activity2.busy2 = false;
                        // drafts is cleared before the refill so entries absent from the new state
                        // are dropped, whereas locations is merged and keeps routes the state
                        // lacks.
                        activity2.drafts.clear();
                        activity2.drafts.putAll(newState.drafts);
                        activity2.locations.putAll(newState.locations);
                        activity2.guideProgress = newState.guide;
                        activity2.defaultPage = newState.homeTab;
                        activity2.draftText3 = newState.draft;
                        activity2.currentChat2 = newState.replyDraft;
                        String str2 = newState.editDraftId;
                        // The edited draft id is kept only while its message is still active.
                        if (str2 != null) {
                            List list = newState.messages;
                            boolean found = false;
                            // For example, with editDraftId "a" and message "a" absent or not
                            // active now, autosaveId ends up null.
                            if (!list.isEmpty()) {
                                Iterator iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    Message message = (Message) iterator.next();
                                    if (Intrinsics.areEqual(message.id, str2) && NoteBackup.isActiveNow(message)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                str2 = null;
                            }
                        }
                        activity2.autosaveId = str2;
                        activity2.preEditDraft = newState.preEditDraft;
                        // A pending folderState wins; otherwise the state's navigation is used
                        // when lastScreen is blank, else the stored location for the current
                        // screen, which may be null.
                        Navigation navigation = activity2.folderState;
                        if (navigation == null) {
                            if (StringsKt.isBlank(activity2.lastScreen)) {
                                navigation = newState.navigation;
                            } else {
                                navigation = (Navigation) activity2.locations.get(activity2.currentScreen);
                            }
                        }
                        // folderState is consumed on every pass, so it applies to one restore
                        // only.
                        activity2.folderState = null;
                        if (navigation != null) {
                            // Only a home screen with no last screen jumps to the navigation's
                            // route; the navigation is stored under its route either way.
                            if (Intrinsics.areEqual(activity2.currentScreen, "home") && StringsKt.isBlank(activity2.lastScreen)) {
                                activity2.currentScreen = navigation.route;
                            }
                            activity2.locations.put(navigation.route, navigation);
                        }
                        List COLORS_DARK = CollectionsKt.listOf(new String[]{"home", "chats", "all", "starred", "unsorted", "settings", "model", "categories", "deleted", "completed", "archived-stars"});
                        // Screens that no longer exist fall back to home.
                        if (!COLORS_DARK.contains(activity2.currentScreen) && !StringsKt.startsWith(activity2.currentScreen, "settings:", false) && !CollectionsKt.listOf(new String[]{"mods", "guide", "quiz"}).contains(activity2.currentScreen)) {
                            List list3 = newState.categories;
                            boolean containsKey = false;
                            // A current screen outside the built-in lists survives if it is a
                            // category id or "chat:" plus a chat id, e.g. "chat:7" stays while a
                            // chat with id 7 exists.
                            if (!list3.isEmpty()) {
                                Iterator iterator = list3.iterator();
                                while (iterator.hasNext()) {
                                    if (Intrinsics.areEqual(((Category) iterator.next()).id, activity2.currentScreen)) {
                                        containsKey = true;
                                        break;
                                    }
                                }
                            }
                            if (!containsKey) {
                                List list4 = newState.chats;
                                if (!list4.isEmpty()) {
                                    Iterator iterator3 = list4.iterator();
                                    while (iterator3.hasNext()) {
                                        if (Intrinsics.areEqual("chat:" + ((Chat) iterator3.next()).id, activity2.currentScreen)) {
                                            containsKey = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!containsKey) {
                                activity2.currentScreen = "home";
                            }
                        }

                        // A known category screen with no draft gets one built from the restored
                        // draft text, reply draft, autosave id and pre-edit draft, so the lookup
                        // below finds it.
                        if (activity2.isKnownCategory(activity2.currentScreen) && !activity2.drafts.containsKey(activity2.currentScreen)) {
                            activity2.drafts.put(activity2.currentScreen, new ComposerDraft(activity2.draftText3, activity2.currentChat2, activity2.autosaveId, activity2.preEditDraft, 16, 0));
                        }

                        ComposerDraft composerDraft = (ComposerDraft) activity2.drafts.get(activity2.currentScreen);
                        if (composerDraft != null) {
                            int selectedStart = composerDraft.cursor;
                            // A negative cursor means none: cursor -1 leaves pendingCursor null,
                            // cursor 5 sets it to 5. With no draft for the screen pendingCursor
                            // keeps its earlier value.
                            activity2.pendingCursor = selectedStart >= 0 ? Integer.valueOf(selectedStart) : null;
                        }
                        // The secure flag is updated before the screen is drawn; autosave is
                        // scheduled only while busy.
                        activity2.updateSecureFlag();
                        activity2.renderScreen();
                        activity2.handlePendingActions();
                        if (activity2.busy) {
                            activity2.scheduleAutoSave();
                        }
                    }
                }
                break;
        }
    }
}

/*
 * Maps an integer kind, fixed at construction, to one UI action on a MainActivity, so a single
 * Function0 class can serve as many different callbacks. invoke switches on kind, reads activity
 * state such as currentChat, currentScreen and the recorder fields, and then calls one or a few
 * activity methods. Every branch returns Unit.INSTANCE. Kinds 0, 2, 3, 5 and 6 require currentChat
 * to be set and throw through checkNotNull otherwise. Option lists hand the user's choice to an
 * ActionHandler built with its own kind number, and any kind outside 0 to 28 falls to the default,
 * which goes back.
 */
package app.jalnelor.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.media.MediaRecorder;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

/**
 * Each instance is bound to one activity and one kind for its lifetime. Reusing an instance
 * repeats the same action against the same activity.
 */
public final class ActionRunner implements Function0 {
    /**
     * Selects the branch in invoke. The values 0 to 28 have their own cases and any other value
     * goes back.
     */
    public final int kind;
    public final MainActivity activity;

    public ActionRunner(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        String tree = null;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Toggles selection on the last message of the current filtered view. An empty
                // view does nothing.
                ChatState currentChat = mainActivity.currentChat;
                Intrinsics.checkNotNull(currentChat);
                ArrayList items = mainActivity.filterItemsForView(currentChat);
                // Picks the last element. For example, a view of three messages yields index 2.
                Message note = (Message) (items.isEmpty() ? null : items.get(items.size() - 1));
                if (note != null) {
                    mainActivity.toggleSelection(note.id);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int flagValue = MainActivity.FLAG_VALUE;
                // The chosen export entry is passed on to an ActionHandler built with kind 14.
                mainActivity.showOptions("Export chat", CollectionsKt.listOf(new String[]{"Share Markdown · text", "Share TXT · text", "Save Markdown · text", "Save TXT · text", "Share ZIP with attachments"}), new ActionHandler(mainActivity, 14));
                return Unit.INSTANCE;
            }
            case 2: {
                ChatState currentChat2 = mainActivity.currentChat;
                Intrinsics.checkNotNull(currentChat2);
                // Forwards every message in the current filtered view, not only selected ones.
                mainActivity.forwardMessages2(mainActivity.filterItemsForView(currentChat2));
                return Unit.INSTANCE;
            }
            case 3: {
                ChatState currentChat3 = mainActivity.currentChat;
                Intrinsics.checkNotNull(currentChat3);
                // Opens the first message of the filtered view, with false as the second argument.
                // An empty view does nothing.
                Message note2 = (Message) CollectionsKt.firstOrNull(mainActivity.filterItemsForView(currentChat3));
                if (note2 != null) {
                    mainActivity.openChat(note2.id, false);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.showMoreMenu();
                return Unit.INSTANCE;
            }
            case 5: {
                ChatState currentChat4 = mainActivity.currentChat;
                Intrinsics.checkNotNull(currentChat4);
                // Pins a shortcut for the current screen using its route title, plus the icon and
                // photo of the category whose id equals currentScreen. When no category matches,
                // icon and photo are both passed as null.
                String str = mainActivity.currentScreen;
                String routeTitle = mainActivity.routeTitle(currentChat4);
                Iterable list = currentChat4.categories;
                Iterator it = list.iterator();
                Object next;
                while (true) {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    if (Intrinsics.areEqual(((Category) next).id, mainActivity.currentScreen)) {
                        break;
                    }
                }
                Category category = (Category) next;
                String icon = category != null ? category.icon : null;
                // The second pass uses the same match condition over the same list, so it finds
                // the same category as the first pass, or none, and reads its photo.
                Iterator it2 = list.iterator();
                Object next2;
                while (true) {
                    if (!it2.hasNext()) {
                        next2 = null;
                        break;
                    }
                    next2 = it2.next();
                    if (Intrinsics.areEqual(((Category) next2).id, mainActivity.currentScreen)) {
                        break;
                    }
                }
                Category category2 = (Category) next2;
                mainActivity.pinShortcut(str, routeTitle, icon, category2 != null ? category2.photo : null);
                return Unit.INSTANCE;
            }
            case 6: {
                ChatState currentChat5 = mainActivity.currentChat;
                Intrinsics.checkNotNull(currentChat5);
                // Finds the chat whose id, prefixed with "chat:", equals currentScreen. For
                // example, id "42" matches screen "chat:42". No menu opens when nothing matches.
                Iterator it3 = currentChat5.chats.iterator();
                Object next3;
                while (true) {
                    if (!it3.hasNext()) {
                        next3 = null;
                        break;
                    }
                    next3 = it3.next();
                    if (Intrinsics.areEqual(Strings.concat("chat:", ((Chat) next3).id), mainActivity.currentScreen)) {
                        break;
                    }
                }
                Chat chat = (Chat) next3;
                if (chat != null) {
                    mainActivity.showChatMenu(chat);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Kinds 7 and 9 both navigate to the categories screen.
                mainActivity.navigateTo("categories");
                return Unit.INSTANCE;
            }
            case 8: {
                int flagValue = MainActivity.FLAG_VALUE;
                // The chosen layout entry is handled by an ActionHandler built with kind 13.
                mainActivity.showOptions("Layout", CollectionsKt.listOf(new String[]{"Chat", "Notes"}), new ActionHandler(mainActivity, 13));
                return Unit.INSTANCE;
            }
            case 9: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo("categories");
                return Unit.INSTANCE;
            }
            case 10: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Kinds 10 to 12 each navigate to one fixed screen name.
                mainActivity.navigateTo("completed");
                return Unit.INSTANCE;
            }
            case 11: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo("archived-stars");
                return Unit.INSTANCE;
            }
            case 12: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo("deleted");
                return Unit.INSTANCE;
            }
            case 13: {
                int flagValue = MainActivity.FLAG_VALUE;
                MainActivity mainActivity2 = this.activity;
                mainActivity2.getClass();
                // Builds the start of the range by zeroing the hour, minute, second and
                // millisecond fields, which gives midnight at the start of the current day.
                Calendar calendar = Calendar.getInstance();
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                // The end of the range keeps the current hour and minute but pushes seconds and
                // milliseconds to 59.999, so the whole current minute is covered. For example,
                // 14:05:12 becomes 14:05:59.999.
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(13, 59);
                calendar2.set(14, 999);
                LinearLayout createColumn = mainActivity2.createColumn();
                createColumn.setPadding(mainActivity2.dpToPx(20), mainActivity2.dpToPx(8), mainActivity2.dpToPx(20), mainActivity2.dpToPx(8));
                // The pattern stops at minutes, matching the precision set on the two calendars
                // above.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault());
                TextView textViewCreateLabel = mainActivity2.createLabel("", 16, mainActivity2.createListState().primaryText, false);
                TextView textViewCreateLabel2 = mainActivity2.createLabel("", 16, mainActivity2.createListState().primaryText, false);
                // Both labels show the default range before the user changes anything.
                textViewCreateLabel.setText(simpleDateFormat.format(calendar.getTime()));
                textViewCreateLabel2.setText(simpleDateFormat.format(calendar2.getTime()));
                createColumn.addView(mainActivity2.createLabel("From", 13, mainActivity2.createListState().secondaryText, false));
                textViewCreateLabel.setMinHeight(mainActivity2.dpToPx(52));
                textViewCreateLabel.setGravity(16);
                // This listener, the Through listener and the Continue handler all hold the same
                // two Calendar instances. The range Continue works with is whatever state those
                // instances have when it is pressed.
                textViewCreateLabel.setOnClickListener(new DateClickListener(calendar, textViewCreateLabel, mainActivity2, simpleDateFormat, 0));
                createColumn.addView(textViewCreateLabel);
                createColumn.addView(mainActivity2.createLabel("Through", 13, mainActivity2.createListState().secondaryText, false));
                textViewCreateLabel2.setMinHeight(mainActivity2.dpToPx(52));
                textViewCreateLabel2.setGravity(16);
                textViewCreateLabel2.setOnClickListener(new DateClickListener(calendar2, textViewCreateLabel2, mainActivity2, simpleDateFormat, 1));
                createColumn.addView(textViewCreateLabel2);
                DialogBuilder dialogBuilderBuildDialog = mainActivity2.buildDialog("Delete by date range");
                // The column of labels becomes the dialog's custom view before the dialog is
                // presented.
                dialogBuilderBuildDialog.params.view = createColumn;
                // The negative button gets no label.
                dialogBuilderBuildDialog.setNegativeButton(null);
                dialogBuilderBuildDialog.setPositiveButton("Continue", new DialogClickHandler(mainActivity2, calendar, calendar2, 0));
                mainActivity2.presentBuiltDialog(dialogBuilderBuildDialog);
                return Unit.INSTANCE;
            }
            case 14: {
                int flagValue = MainActivity.FLAG_VALUE;
                // The chosen appearance entry is handled by an ActionHandler built with kind 6.
                mainActivity.showOptions("Appearance", CollectionsKt.listOf(new String[]{"System", "Light", "Dark"}), new ActionHandler(mainActivity, 6));
                return Unit.INSTANCE;
            }
            case 15: {
                MainActivity mainActivity3 = this.activity;
                ChatState chatState = mainActivity3.currentChat;
                // With no chat, no preferences, or widgetWhenLocked false, the widget is enabled
                // first. The activity is given a task naming pinTodoWidget. Otherwise the launcher
                // is asked to pin directly.
                Preferences preferences = chatState != null ? chatState.preferences : null;
                if (preferences == null || !preferences.widgetWhenLocked) {
                    mainActivity3.setTodoWidgetEnabled(true, new MainActivityTask(0, mainActivity3, MainActivity.class, "pinTodoWidget", "pinTodoWidget()V", 5));
                } else {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mainActivity3);
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                        appWidgetManager.requestPinAppWidget(new ComponentName(mainActivity3, TodoWidget.class), null, null);
                    } else {
                        // Falls back to manual instructions when the launcher cannot pin widgets.
                        mainActivity3.showError("Long-press the Android home screen, choose Widgets, then Note Chat To-do.");
                    }
                }
                return Unit.INSTANCE;
            }
            case 16: {
                ChatState chatState2 = mainActivity.currentChat;
                // Without a chat, markdown state or tree, the folder chooser opens. Once a tree is
                // set, the sync options are shown instead and handled by an ActionHandler with
                // kind 7.
                MarkdownState markdownState = chatState2 != null ? chatState2.markdown : null;
                if (markdownState != null) {
                    tree = markdownState.tree;
                }
                if (tree == null) {
                    mainActivity.showMarkdownFolderDialog();
                } else {
                    mainActivity.showOptions("Markdown folder", CollectionsKt.listOf(new String[]{"Sync now", "Choose another folder", "Disconnect folder"}), new ActionHandler(mainActivity, 7));
                }
                return Unit.INSTANCE;
            }
            case 17: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Starts recording with false as the argument.
                mainActivity.startRecording(false);
                return Unit.INSTANCE;
            }
            case 18: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Kinds 18 and 19 both open the document picker.
                mainActivity.openDocumentPicker();
                return Unit.INSTANCE;
            }
            case 19: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.openDocumentPicker();
                return Unit.INSTANCE;
            }
            case 20: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Stops recording with false as the argument.
                mainActivity.stopRecording(false);
                return Unit.INSTANCE;
            }
            case 21: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.getClass();
                try {
                    // Toggles between paused and recording based on isPaused.
                    if (mainActivity.isPaused) {
                        MediaRecorder mediaRecorder = mainActivity.recorder;
                        if (mediaRecorder != null) {
                            mediaRecorder.resume();
                        }
                        long previousTime = mainActivity.lastUpdateTime;
                        // Adds the length of the pause just ended to lastUpdateTime. For example,
                        // a pause at 10000 and a resume at 13000 turn 2000 into 5000.
                        mainActivity.lastUpdateTime = System.currentTimeMillis() - mainActivity.lastChangeTime + previousTime;
                        mainActivity.isPaused = false;
                    } else {
                        MediaRecorder mediaRecorder2 = mainActivity.recorder;
                        if (mediaRecorder2 != null) {
                            mediaRecorder2.pause();
                        }
                        // Records when the pause began so the resume branch can measure it.
                        mainActivity.lastChangeTime = System.currentTimeMillis();
                        mainActivity.isPaused = true;
                    }
                    // Redraws the bar after either transition. If pause or resume throws, isPaused
                    // and the times stay unchanged and this line is skipped.
                    mainActivity.showRecordingBar();
                } catch (Exception e) {
                    // Uses the exception's own message, or a fixed text when it has none.
                    String message = e.getMessage();
                    if (message == null) {
                        message = "Cannot pause this recording";
                    }
                    mainActivity.showError(message);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.navigateTo("settings");
                return Unit.INSTANCE;
            }
            case 23: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Kinds 23 and 24 adjust the quota by minus one and plus one.
                mainActivity.adjustQuota(-1);
                return Unit.INSTANCE;
            }
            case 24: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.adjustQuota(1);
                return Unit.INSTANCE;
            }
            case 25: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Pushes a route with false as the argument.
                mainActivity.pushRoute(false);
                return Unit.INSTANCE;
            }
            case 26: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.leaveEditMode();
                return Unit.INSTANCE;
            }
            case 27: {
                int flagValue = MainActivity.FLAG_VALUE;
                mainActivity.saveCurrentNote();
                return Unit.INSTANCE;
            }
            case 28:
                // Kind 28 navigates to whatever page defaultPage currently names.
                mainActivity.navigateTo(mainActivity.defaultPage);
                return Unit.INSTANCE;
            default: {
                int flagValue = MainActivity.FLAG_VALUE;
                // Any kind not listed above, including negative ones, goes back.
                mainActivity.goBack();
                return Unit.INSTANCE;
            }
        }
    }
}

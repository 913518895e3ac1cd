/*
 * Runs one of several actions on MainActivity, picked by kind, over a list of items given at
 * construction. Kinds 0 and 1 step a selection index, 2 asks to merge messages, 3 and 6 act on
 * message ids filtered from the list, 4 forwards, 5 shares or exports, 7 cycles a scroll offset,
 * and any other kind treats the items as text labels for a timed classifier quiz. Each branch
 * returns Unit so the task fits the Action interface.
 */
package app.jalnelor.ui;

import android.content.Intent;
import android.os.Debug;

import animation.TextFormat;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import dev.jalnelor.MainActivity;

import jalnelor.ui.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MainActionTask2 implements Action {
    public final ArrayList items;
    public final int kind;
    public final MainActivity activity;

    public MainActionTask2(ArrayList arrayList, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.items = arrayList;
        this.activity = mainActivity;
    }

    /**
     * Stores the same three values as the other constructor; only the argument order differs.
     */
    public MainActionTask2(MainActivity mainActivity, ArrayList arrayList, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.items = arrayList;
    }

    @Override // jalnelor.ui.Action
    public final Object run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                int index = mainActivity.selectedIndex2;
                // Stops at 0, so further presses at the top leave the index unchanged and skip the
                // refresh.
                if (index > 0) {
                    index--;
                    mainActivity.selectedIndex2 = index;
                    mainActivity.updateSearchResults(this.items, false);
                }
                return Unit.INSTANCE;
            }
            case 1:
                // The upper bound comes from the list held in activity.lockToken, not from items;
                // with 4 entries the index stops at 3.
                if (this.activity.selectedIndex2 < CollectionsKt.getLastIndex((List) this.activity.lockToken)) {
                    this.activity.selectedIndex2++;
                    this.activity.updateSearchResults(this.items, false);
                }
                return Unit.INSTANCE;
            case 2: {
                int unused = MainActivity.instanceCount;
                DialogBuilder buildDialog = this.activity.buildDialog("Merge " + this.items.size() + " messages?");
                buildDialog.params.message = "Keep the first message's position and time. Replies will point to the merged message. The combined text gets a new category suggestion.";
                buildDialog.setNegativeButton(null);
                // The merge itself happens only in DialogClickHandler2 kind 2, after the positive
                // button is pressed.
                buildDialog.setPositiveButton("Merge", new DialogClickHandler2(this.items, this.activity, 2));
                this.activity.presentBuiltDialog(buildDialog);
                return Unit.INSTANCE;
            }
            case 3: {
                int unused = MainActivity.instanceCount;
                ArrayList pending = new ArrayList<>();
                for (Object item : this.items) {
                    Message message = (Message) item;
                    // Keeps messages that have a category and no chatId; only their ids reach
                    // clearSelectedItems, as a set, so duplicates collapse.
                    if (message.category != null && message.chatId == null) {
                        pending.add(item);
                    }
                }
                ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pending, 10));
                for (Message message : (ArrayList<Message>) pending) {
                    ids.add(message.id);
                }
                this.activity.clearSelectedItems(CollectionsKt.toSet(ids));
                return Unit.INSTANCE;
            }
            case 4: {
                int unused = MainActivity.instanceCount;
                this.activity.forwardMessages2(this.items);
                return Unit.INSTANCE;
            }
            case 5: {
                int unused = MainActivity.instanceCount;
                ArrayList arrayList = this.items;
                int size = arrayList.size();
                MainActivity mainActivity = this.activity;
                // A lone message with an attachment goes to startSaving with an ExportTask for
                // that attachment.
                if (size == 1 && ((Message) arrayList.get(0)).attachment != null) {
                    Message message2 = (Message) arrayList.get(0);
                    mainActivity.getClass();
                    Attachment attachment = message2.attachment;
                    if (attachment != null) {
                        MainActivity.startSaving(mainActivity, "", null, null, new ExportTask(mainActivity, attachment, false, 1), 12);
                    }
                } else {
                    // Any attachment in the selection means exporting instead of sharing plain text.
                    boolean anyAttachment = false;
                    if (!arrayList.isEmpty()) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            if (((Message) it.next()).attachment != null) {
                                anyAttachment = true;
                                break;
                            }
                        }
                    }
                    // A selection of several messages that contains any attachment is passed to
                    // exportMessages instead of being shared.
                    if (anyAttachment) {
                        mainActivity.exportMessages(4, arrayList);
                        return Unit.INSTANCE;
                    }
                    // Text-only selections are joined with a blank line between messages, with no
                    // limit (-1), each rendered by TextFormat(6), and sent as plain text through
                    // the system share chooser.
                    String text = CollectionsKt.joinToString(arrayList, "\n\n", "", "", -1, "...", new TextFormat(6));
                    mainActivity.getClass();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", text);
                    mainActivity.startActivity(Intent.createChooser(intent, "Share"));
                }
                return Unit.INSTANCE;
            }
            case 6: {
                int unused = MainActivity.instanceCount;
                ArrayList starredItems = new ArrayList<>();
                for (Object item : this.items) {
                    if (((Message) item).starred) {
                        starredItems.add(item);
                    }
                }
                ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(starredItems, 10));
                for (Message message : (ArrayList<Message>) starredItems) {
                    ids.add(message.id);
                }
                // The starred ids are gathered before clearSelection runs and are then handed to
                // NoteAction kind 2 through startSaving.
                Set set = CollectionsKt.toSet(ids);
                MainActivity mainActivity2 = this.activity;
                mainActivity2.clearSelection();
                MainActivity.startSaving(mainActivity2, "", null, null, new NoteAction(mainActivity2, set, 2), 14);
                return Unit.INSTANCE;
            }
            case 7: {
                MainActivity mainActivity3 = this.activity;
                int i = mainActivity3.scrollOffset + 1;
                // Wraps around to the first entry after the last one.
                mainActivity3.scrollOffset = Math.floorMod(i, this.items.size());
                mainActivity3.renderScreen();
                return Unit.INSTANCE;
            }
            default: {
                int unused = MainActivity.instanceCount;
                MainActivity mainActivity4 = this.activity;
                mainActivity4.refreshFeed();
                ArrayList results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.items, 10));
                // Here items must hold Strings; each label is wrapped in a bare Message,
                // classified by resolveCategory and timed in nanoseconds around that call alone.
                for (String label : (ArrayList<String>) this.items) {
                    long nanoTime = System.nanoTime();
                    Suggestion prediction = mainActivity4.resolveCategory(new Message(null, label, 0L, null, false, null, null, false, false, null, false, null, null, null, null, 8388605));
                    long elapsed = System.nanoTime() - nanoTime;
                    results.add(new QuizItem(label, prediction.category, null, elapsed));
                }
                NotesStore notesStore = mainActivity4.classifier;
                // classifier must already exist; checkNotNull throws otherwise.
                Intrinsics.checkNotNull(notesStore);
                NotesStore notesStore2 = mainActivity4.classifier;
                Intrinsics.checkNotNull(notesStore2);
                ChatState chatState = notesStore2.state;
                long pss = Debug.getPss();
                // Debug.getPss reports kilobytes as a long; values above Integer.MAX_VALUE are
                // clamped so the int cast cannot wrap.
                long j = pss > 2147483647L ? 2147483647L : pss;
                Quiz quiz = new Quiz((int) j, results);
                // Mask 520191 sets every bit except 4096, so every field is kept except quiz,
                // which becomes the new Quiz.
                notesStore.state = ChatState.copy(chatState, null, null, null, null, null, null, null, null, null, null, null, null, quiz, null, null, null, null, null, null, 520191);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Handles a dialog button press by running one of four actions chosen by mode: selecting the open
 * chat's messages inside a date range, importing a pasted chat log, creating a category from typed
 * text, or updating one message from typed text. target and value are stored untyped and cast
 * inside each branch, so the constructor arguments must match the mode, for example two Calendar
 * objects for mode 0. A mismatch fails with ClassCastException only when the button is pressed.
 * Saving work is handed to MainActivity.startSaving$default as task objects.
 */
package app.jalnelor.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Object value;
    public final Object target;
    public final int mode;

    public DialogClickHandler(MainActivity mainActivity, Object target, EditText value, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.target = target;
        this.value = value;
    }

    public DialogClickHandler(MainActivity mainActivity, Object target, Object value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so every button this listener is attached to runs the
        // same branch.
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                int i3 = MainActivity.FLAG_VALUE;
                Calendar calendar = (Calendar) this.target;
                long timeInMillis = calendar.getTimeInMillis();
                Calendar finalBefore = (Calendar) this.value;
                // target is the range start and value its end; equal instants pass, so a
                // single-moment range is allowed.
                if (timeInMillis > finalBefore.getTimeInMillis()) {
                    activity.showError("End must follow start");
                    break;
                } else {
                    ChatState state = this.activity.currentChat;
                    // Throws if no chat is open when the button is pressed.
                    Intrinsics.checkNotNull(state);
                    // Select the live messages created inside the chosen range
                    Iterable $this$filter$iv = state.messages;
                    Collection destination$iv$iv = new ArrayList();
                    for (Object next : $this$filter$iv) {
                        Message it = (Message) next;
                        if (it.deleted == null) {
                            long timeInMillis2 = calendar.getTimeInMillis();
                            long timeInMillis3 = finalBefore.getTimeInMillis();
                            long created = it.created;
                            // Both bounds are inclusive: with start 1000 and end 2000, messages
                            // created at 1000 and 2000 are kept and one created at 2001 is not;
                            // messages with a deleted value were already skipped.
                            if (timeInMillis2 <= created) {
                                if (created <= timeInMillis3) {
                                    destination$iv$iv.add(next);
                                }
                            }
                        }
                    }
                    Iterable $this$mapTo$iv$iv$iv = (Iterable) destination$iv$iv;
                    Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapTo$iv$iv$iv, 10));
                    for (Object item$iv$iv : $this$mapTo$iv$iv$iv) {
                        destination$iv$iv2.add(((Message) item$iv$iv).id);
                    }
                    Set $this$asSequence$iv = CollectionsKt.toSet((Iterable) destination$iv$iv2);
                    // Ids are collapsed into a set, and an empty set shows an error instead of
                    // changing the selection.
                    if ($this$asSequence$iv.isEmpty()) {
                        this.activity.showError("No messages in this range");
                        break;
                    } else {
                        this.activity.selectMessages((Set) $this$asSequence$iv);
                        break;
                    }
                }
            case 1:
                int i4 = MainActivity.FLAG_VALUE;
                Regex linePattern = ChatLogParser.DATE_LINE_PATTERN;
                // The CheckBox state is passed to the parser as its second argument. The parsed
                // entries go to the save task with the current time, after the view has switched
                // to "all".
                TranscriptResult parsed = ChatLogParser.parse((String) this.target, ((CheckBox) this.value).isChecked());
                this.activity.navigateTo("all");
                MainActivity.startSaving$default(this.activity, "", null, null, new StateUpdateTask2(parsed.entries, this.activity, System.currentTimeMillis()), 14);
                break;
            case 2:
                MainActivity.startSaving$default(this.activity, "Category created", null, new ChatShareAction(this.activity, (Chat) this.target, 3), new ChatUpdateTask2(this.activity, (Chat) this.target, (EditText) this.value, 4), 6);
                break;
            default:
                MainActivity.startSaving$default(this.activity, "", null, null, new ChatUpdateTask2(this.activity, (Message) this.target, (EditText) this.value, 5), 14);
                break;
        }
    }
}

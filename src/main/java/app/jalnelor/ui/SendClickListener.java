/*
 * Handles a button tap on the activity. With mode 0 one button does several jobs in order of
 * priority. It stops a live recording, saves or splits when an autosave id or title is set, and
 * posts a non-blank draft as a new message. When the draft is blank it starts recording. Any other
 * mode only forwards the tap to onSecondaryButtonClick.
 */
package app.jalnelor.ui;

import android.view.View;
import android.widget.TextView;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class SendClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public SendClickListener(MainActivity args, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.activity = args;
    }

    @Override
    public final void onClick(View sync) {
        if (this.mode != 0) {
            int resume = MainActivity.FLAG_VALUE;
            this.activity.onSecondaryButtonClick();
        } else if (this.activity.recorder != null) {
            // A live recorder takes priority, even when the draft has text.
            this.activity.stopRecording(true);
        } else if (!StringsKt.isBlank(this.activity.draftText3)) {
            // A set autosaveId or currentTitle diverts the tap to saving or splitting, checked in
            // that order, before any send.
            if (this.activity.autosaveId != null) {
                this.activity.saveCurrentNote();
            } else {
                if (this.activity.currentTitle != null) {
                    this.activity.splitNoteAtCursor(null);
                } else {
                    String sync1 = this.activity.draftText3;
                    // The limit is checked on the untrimmed draft, so surrounding spaces count
                    // toward the 1,000,000 characters.
                    if (!StringsKt.isBlank(sync1) && sync1.length() <= 1000000) {
                        String resume = null;
                        // The category whose id matches the current screen, if any
                        if (this.activity.currentChat != null && this.activity.currentChat.categories != null) {
                            Category disposable = null;
                            for (Object candidate : this.activity.currentChat.categories) {
                                if (Intrinsics.areEqual(((Category) candidate).id, this.activity.currentScreen)) {
                                    disposable = (Category) candidate;
                                    break;
                                }
                            }

                            if (disposable != null) {
                                resume = disposable.id;
                            }
                        }

                        String cancel = null;
                        // A screen id such as chat:abc yields abc as the message's chat id; any
                        // other screen leaves it null.
                        if (StringsKt.startsWith(this.activity.currentScreen, "chat:", false)) {
                            cancel = StringsKt.removePrefix(this.activity.currentScreen, "chat:");
                        }

                        // The text is trimmed, and the matching category id, when found, also sets
                        // two boolean arguments to true.
                        Message handle = new Message((String) null, StringsKt.trim(sync1).toString(), 0L, resume, resume != null, (Attachment) null, this.activity.currentChat2, false, false, (String) null, resume != null, (String) null, (Long) null, (Long) null, cancel, 7855973);
                        View sync3 = this.activity.messageList;
                        // scrollPending is true when the list is missing or cannot scroll further
                        // down.
                        this.activity.scrollPending = !(sync3 != null && sync3.canScrollVertically(1));

                        // The draft and composer are cleared before the edit is issued, so the
                        // Message built above holds the only copy of the text.
                        this.activity.draftText3 = "";
                        this.activity.currentChat2 = null;
                        TextView suspend3 = this.activity.composer;
                        if (suspend3 != null) {
                            suspend3.setText("");
                        }

                        MessageUpdate update = new MessageUpdate(handle, 1);
                        boolean hasCategory;
                        if (resume == null) {
                            hasCategory = false;
                        } else {
                            hasCategory = true;
                        }

                        // The MainActivityAction carries the category id, the activity and the new
                        // message for use after the edit.
                        MainActivity.editMessage(this.activity, hasCategory, new SimpleTask(0), update, new MainActivityAction(resume, this.activity, handle, 3), 2);
                    } else {
                        this.activity.showError("Messages must contain text and fit within 1,000,000 characters");
                    }
                }
            }
        } else if (this.activity.startRecording()) {
            // isRecording and the recording bar change only when startRecording reports success.
            this.activity.isRecording = true;
            this.activity.showRecordingBar();
        }

    }
}

/*
 * Posted work that applies a rendered ChatState to MainActivity only while the activity is
 * refreshing and its editorVersion still equals the version this task was built with, so results
 * for older edits are dropped.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityTask2 implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final int position;
    public final ChatState message;
    public final ChatState previousMessage;

    public MainActivityTask2(MainActivity activity, int position, ChatState message, ChatState previousMessage, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
        this.message = message;
        this.previousMessage = previousMessage;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // This branch needs a non-null message. The list is rediffed only when its
                // messages differ from previousMessage's, and a null previous counts as different.
                if (activity.isRefreshing && position == activity.editorVersion) {
                    activity.currentChat = activity.renderChat(message);

                    if (!Intrinsics.areEqual(previousMessage != null ? previousMessage.messages : null, message.messages)) {
                        activity.diffAndUpdateList();
                    }
                    if (activity.busy) {
                        activity.scheduleAutoSave();
                    }
                }
                break;
            default:
                // Cleared before the version check, so it resets even when the result is stale.
                activity.busy2 = false;
                int editorVersion = activity.editorVersion;

                if (this.position == editorVersion) {
                    ChatState messageV2 = this.message;
                    // Unlike kind 0, a null message is allowed and leaves the chat as it is, and
                    // no auto-save is scheduled.
                    if (activity.isRefreshing && messageV2 != null) {
                        activity.currentChat = activity.renderChat(messageV2);
                        ChatState prevState = this.previousMessage;

                        if (!Intrinsics.areEqual(prevState != null ? prevState.messages : null, messageV2.messages)) {
                            activity.diffAndUpdateList();
                        }
                    }
                }
        }
    }
}

package app.jalnelor.ui;

import android.content.DialogInterface;

import app.backup.NoteBackup;

import dev.jalnelor.MainActivity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Confirm button of a chat dialog. Mode 3 ("Delete this chat?"): the chat's active messages go to
 * Recently deleted; the chat itself stays.
 */
public final class ChatDialogAction implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final Chat chat;

    public final int mode;

    public ChatDialogAction(MainActivity activity, Chat chat, int mode) {
        this.activity = activity;
        this.chat = chat;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatState state = this.activity.currentChat;
        if (state == null) {
            return;
        }
        Set ids = new LinkedHashSet();
        for (Object item : state.messages) {
            Message message = (Message) item;
            if (this.chat.id.equals(message.chatId) && NoteBackup.isActiveNow(message)) {
                ids.add(message.id);
            }
        }
        // NoteAction 3 stamps deleted with the current time.
        MainActivity.startSaving(this.activity, "", null, null, new NoteAction(this.activity, ids, 3), 14);
    }
}

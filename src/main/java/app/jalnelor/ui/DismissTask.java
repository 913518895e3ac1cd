/*
 * Follow-up run after a chat save. It always dismisses the sheet, and for a newly created chat it
 * also navigates to that chat.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import jalnelor.ui.Action;

import kotlin.Unit;

public final class DismissTask implements Action {

    public final BottomSheetDialog dialog;
    public final Chat chat;
    public final MainActivity activity;
    public final Chat newChat;

    public DismissTask(BottomSheetDialog dialog, Chat chat, MainActivity activity, Chat newChat) {
        this.dialog = dialog;
        this.chat = chat;
        this.activity = activity;
        this.newChat = newChat;
    }

    @Override
    public Object invoke() {
        int flag = MainActivity.FLAG_VALUE;
        this.dialog.dismiss();
        // A null chat means a new chat was created. For example, id "abc" navigates to "chat:abc";
        // editing an existing chat only dismisses the sheet.
        if (this.chat == null) {
            MainActivity activity = this.activity;
            String chatId = this.newChat.id;
            StringBuilder builder = new StringBuilder("chat:");
            builder.append(chatId);
            activity.navigateTo(builder.toString());
        }

        return Unit.INSTANCE;
    }
}

/*
 * Handles a dialog button press by switching on kind, which also fixes the runtime type of data:
 * an EditText for 0, a Set of message ids for 1, an ArrayList of Message for 2 and a Chat
 * otherwise. Kinds 0 to 2 end by passing work to MainActivity.startSaving$default, and kind 0 does
 * so only after its input passes validation. The default kind collects message ids and hands them
 * to confirmDeleteMessages. Both constructors store the same three fields and differ only in
 * argument order.
 */
package app.jalnelor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.backup.NoteBackup;
import kotlin.jvm.internal.Intrinsics;
import dev.jalnelor.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in onClick; any value other than 0, 1 or 2 takes the default branch.
    */
   public final int kind;
   public final Object data;
   public final MainActivity activity;

   public DialogClickHandler2(MainActivity activity, Object data, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.data = data;
   }

   public DialogClickHandler2(Object data, MainActivity activity, int kind) {
      this.kind = kind;
      this.data = data;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      Object data = this.data;
      switch (this.kind) {
         case 0: {
            // Expects exactly ten distinct, non-blank notes, one per line
            int flag = MainActivity.FLAG_VALUE;
            String input = ((EditText) data).getText().toString();
            Intrinsics.checkNotNullParameter(input, "<this>");
            // lineSequence splits on \n, \r\n and \r. Each line is then trimmed and blank ones are
            // dropped, so "a\n\n b " yields ["a", "b"].
            Iterable lines = SequencesKt.asIterable(StringsKt.lineSequence(input));
            ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
            for (String line : (Iterable<String>) lines) {
               trimmed.add(StringsKt.trim(line).toString());
            }
            ArrayList notes = new ArrayList<>();
            for (Object item : trimmed) {
               if (!StringsKt.isBlank((String) item)) {
                  notes.add(item);
               }
            }
            int size = notes.size();
            MainActivity activity = this.activity;
            // Only non-blank lines are counted, so eleven lines with one blank among them still
            // pass this check.
            if (size == 10) {
               HashSet seen = new HashSet<>();
               ArrayList distinct = new ArrayList<>();
               for (Object item : notes) {
                  // Uniqueness is judged on NoteBackup.normalizeWhitespace of each note. Two notes
                  // equal after that call count once, which leaves distinct at nine and fails.
                  if (seen.add(NoteBackup.normalizeWhitespace((String) item))) {
                     distinct.add(item);
                  }
               }
               if (distinct.size() == 10) {
                  // Labelled block: running out of notes breaks to the save below. Any note over
                  // 1,000,000 characters stops the loop early and shows the error instead.
                  allShort: {
                     if (!notes.isEmpty()) {
                        Iterator iterator = notes.iterator();
                        do {
                           if (!iterator.hasNext()) {
                              break allShort;
                           }
                        } while (((String) iterator.next()).length() <= 1000000);
                        activity.showError("Enter ten different notes, one per line");
                        return;
                     }
                  }
                  // notes, not distinct, is handed on. With ten distinct entries, both lists hold
                  // the same strings in the same order.
                  MainActivity.startSaving$default(activity, "", null, new MenuActionTask(activity, 20),
                        new MainActionTask2(activity, notes, 8), 6);
                  return;
               }
            }
            activity.showError("Enter ten different notes, one per line");
            return;
         }
         case 1: {
            MainActivity activity = this.activity;
            activity.selectedIds.clear();
            String headerText = activity.headerText;
            Set ids = (Set) data;
            // Playback is stopped only when the header's id is among the ids acted on, and the
            // open dialog is dismissed only when its message id is among them too.
            if (CollectionsKt.contains(ids, headerText)) {
               activity.stopVoicePlayback();
            }
            if (CollectionsKt.contains(ids, activity.activeDialogMessageId)) {
               Dialog dialog = activity.activeDialog;
               if (dialog != null) {
                  dialog.dismiss();
               }
            }
            MainActivity.startSaving$default(activity, "", null, null, new NoteAction(activity, ids, 3), 14);
            return;
         }
         case 2: {
            int flag = MainActivity.FLAG_VALUE;
            ArrayList messages = (ArrayList) data;
            ArrayList idList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (Message message : (ArrayList<Message>) messages) {
               idList.add(message.id);
            }
            // The ids are collected into a Set before exitSelectionMode is called, and that Set is
            // then passed to NoteAction kind 4.
            Set ids = CollectionsKt.toSet(idList);
            MainActivity activity = this.activity;
            activity.exitSelectionMode();
            MainActivity.startSaving$default(activity, "", null, null, new NoteAction(activity, ids, 4), 14);
            return;
         }
         default: {
            MainActivity activity = this.activity;
            ChatState chat = activity.currentChat;
            // currentChat must be non-null here; checkNotNull throws otherwise.
            Intrinsics.checkNotNull(chat);
            ArrayList matching = new ArrayList<>();
            Iterator iterator = chat.messages.iterator();
            while (iterator.hasNext()) {
               Object item = iterator.next();
               Message message = (Message) item;
               // Only messages of this chat that NoteBackup.isActiveNow accepts are kept. If none
               // match, an empty set is still passed to confirmDeleteMessages.
               if (Intrinsics.areEqual(message.chatId, ((Chat) data).id) && NoteBackup.isActiveNow(message)) {
                  matching.add(item);
               }
            }
            ArrayList idList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
            for (Message message : (ArrayList<Message>) matching) {
               idList.add(message.id);
            }
            activity.confirmDeleteMessages(CollectionsKt.toSet(idList));
            return;
         }
      }
   }
}

/*
 * Immutable value holding one entry's id, text, category2, done flag and chatId, with
 * field-by-field equals, hashCode and toString. Only text is checked for null at construction. The
 * three other string fields may be null, which equals and hashCode handle through
 * Intrinsics.areEqual and a hash of 0.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class NoteEntry {
   public final String category2;
   public final boolean done;
   public final String chatId;
   public final String text;
   public final String id;

   public NoteEntry(String id, String text, String category2, boolean done, String chatId) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.id = id;
      this.text = text;
      this.category2 = category2;
      this.done = done;
      this.chatId = chatId;
   }

   @Override
   public final String toString() {
      // The output labels category2 as "category" and the class as "Entry".
      return Strings.appendBoth(new StringBuilder("Entry(id=").append(id).append(", text=").append(text)
            .append(", category=").append(category2).append(", done=").append(done).append(", chatId="), chatId, ")");
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof NoteEntry)) {
         return false;
      }
      NoteEntry entry = (NoteEntry) other;
      if (!Intrinsics.areEqual(this.id, entry.id)) {
         return false;
      }
      if (!Intrinsics.areEqual(text, entry.text)) {
         return false;
      }
      if (!Intrinsics.areEqual(category2, entry.category2)) {
         return false;
      }
      if (this.done != entry.done) {
         return false;
      }
      if (!Intrinsics.areEqual(chatId, entry.chatId)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      String id = this.id;
      // Fields are folded in the same order equals compares them, multiplying by 31 at each step,
      // so equal entries hash alike.
      int result = (id == null ? 0 : id.hashCode()) * 31;
      int withText = Strings.hashCombine(text, result, 31);
      String category2 = this.category2;
      int withCategory = (withText + (category2 == null ? 0 : category2.hashCode())) * 31;
      int withDone = (Boolean.hashCode(done) + withCategory) * 31;
      String chatId = this.chatId;
      return withDone + (chatId != null ? chatId.hashCode() : 0);
   }
}

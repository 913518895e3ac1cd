/*
 * Holds one entry's text, creation time and optional sender in final fields with field-by-field
 * equality, so two entries with equal text, time and sender compare and hash alike.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MessageEntry {
   public final String text;
   public final long created;
   public final String sender;

   public MessageEntry(long created, String text, String sender) {
      super();
      Intrinsics.checkNotNullParameter(text, "text");
      this.text = text;
      this.created = created;
      this.sender = sender;
   }

   /**
    * Builds a new entry with the same time and sender but new text, leaving the original
    * unchanged; a null text throws through the constructor's check.
    */
   public static MessageEntry copyWithText(MessageEntry entry, String text) {
      long created = entry.created;
      String sender = entry.sender;
      return new MessageEntry(created, text, sender);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MessageEntry)) {
         return false;
      } else {
         MessageEntry entry = (MessageEntry)other;
         if (!Intrinsics.areEqual(this.text, entry.text)) {
            return false;
         } else if (this.created != entry.created) {
            return false;
         } else {
            return Intrinsics.areEqual(this.sender, entry.sender);
         }
      }
   }

   @Override
   public final int hashCode() {
      int textHash = this.text.hashCode();
      int createdHash = Long.hashCode(this.created);
      String sender = this.sender;
      int senderHash;
      // A null sender hashes to 0, which matches equals treating two null senders as equal.
      if (sender == null) {
         senderHash = 0;
      } else {
         senderHash = sender.hashCode();
      }

      // The usual 31 multiplier mixes the three hashes, and int overflow simply wraps.
      return (textHash * 31 + createdHash) * 31 + senderHash;
   }

   @Override
   public final String toString() {
      return "Entry(text=" + this.text + ", created=" + this.created + ", sender=" + this.sender + ")";
   }
}

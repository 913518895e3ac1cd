/*
 * Carries the result of a restore: the ChatState, a kind string, a fingerprint, a media map and
 * the staging directory on disk. Apart from deleteStaging, which removes that directory, it is a
 * plain value with equals, hashCode and toString over all five fields.
 */
package app.jalnelor.ui;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.LinkedHashMap;

public final class RestoredState {
   public final ChatState state;
   public final LinkedHashMap media;
   public final String fingerprint;
   public final String kind;
   public final File staging;

   /**
    * No null checks are made here, yet equals and hashCode call methods on every field, so all
    * five are expected to be non-null.
    */
   public RestoredState(ChatState state, String kind, String fingerprint, LinkedHashMap media, File staging) {
      this.state = state;
      this.kind = kind;
      this.fingerprint = fingerprint;
      this.media = media;
      this.staging = staging;
   }

   /**
    * Deletes staging through FilesKt.deleteRecursively. The in-memory fields, including state, are
    * unchanged.
    */
   public final void deleteStaging() {
      FilesKt.deleteRecursively(staging);
   }

   @Override
   public final String toString() {
      return "Restored(state=" + state + ", kind=" + kind + ", fingerprint=" + fingerprint + ", media=" + media
            + ", staging=" + staging + ")";
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof RestoredState)) {
         return false;
      }
      RestoredState restored = (RestoredState) other;
      if (!this.state.equals(restored.state)) {
         return false;
      }
      if (!kind.equals(restored.kind)) {
         return false;
      }
      if (!fingerprint.equals(restored.fingerprint)) {
         return false;
      }
      // LinkedHashMap equality ignores insertion order, so two media maps with the same pairs in a
      // different order still compare equal.
      if (!media.equals(restored.media)) {
         return false;
      }
      if (!staging.equals(restored.staging)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Fields are combined in the same order equals compares them, multiplying by 31 at each
      // step.
      int result = this.state.hashCode() * 31;
      int withKind = Strings.hashCombine(kind, result, 31);
      int withFingerprint = Strings.hashCombine(fingerprint, withKind, 31);
      int withMedia = (media.hashCode() + withFingerprint) * 31;
      return staging.hashCode() + withMedia;
   }
}

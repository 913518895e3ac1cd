/*
 * Exports a chat to a new file under the app cache's shared directory, then hands that file to an
 * ExportRunnable on the UI thread. The text is reduced to a file-name-safe form and the body comes
 * from NoteBackup.renderExport. The body is written either as UTF-8 text, or as a zip holding
 * chat.md plus each distinct attachment decrypted through the activity's vault. If writing fails
 * with an Exception, the partial file is deleted and the error propagates instead of reaching the
 * UI.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;
import kotlin.jvm.internal.Intrinsics;
import dev.jalnelor.MainActivity;
import jalnelor.ui.Action;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;

/** Writes a chat export to the share cache, as text, markdown or a zip with its attachments. */
public final class ExportTask2 implements Action {
   public final boolean markdown;
   public final ChatState state;
   public final String text;
   public final MainActivity activity;
   public final List messages;
   public final int requestId;
   public final boolean zip;

   public ExportTask2(MainActivity activity, String text, boolean zip, boolean markdown, List messages, ChatState state,
         int requestId) {
      this.activity = activity;
      this.text = text;
      this.zip = zip;
      this.markdown = markdown;
      this.messages = messages;
      this.state = state;
      this.requestId = requestId;
   }

   @Override
   public final Object run() {
      try {
         int flag = MainActivity.FLAG_VALUE;
         MainActivity activity = this.activity;
         File cacheDir = activity.getCacheDir();
         File sharedDir = new File(cacheDir, "shared");
         // The result of mkdirs is ignored. If the directory cannot be made, the later write fails
         // and takes the delete-and-rethrow path.
         sharedDir.mkdirs();
         UUID uuid = UUID.randomUUID();
         // Every character outside ASCII letters, digits, underscore and hyphen becomes an
         // underscore, so "Trip notes.v2" becomes "Trip_notes_v2".
         Pattern unsafe = Pattern.compile("[^A-Za-z0-9_-]");
         Intrinsics.checkNotNullExpressionValue(unsafe, "compile(...)");
         String text = this.text;
         Intrinsics.checkNotNullParameter(text, "input");
         String safeName = unsafe.matcher(text).replaceAll("_");
         Intrinsics.checkNotNullExpressionValue(safeName, "replaceAll(...)");
         boolean zip = this.zip;
         boolean markdown = this.markdown;
         // zip takes precedence over markdown when choosing the extension.
         String extension = zip ? "zip" : markdown ? "md" : "txt";
         // The random UUID prefix keeps two exports with the same text from overwriting each
         // other.
         String fileName = uuid + "-" + safeName + "." + extension;
         File file = new File(sharedDir, fileName);
         List categories = state.categories;
         List messages = this.messages;
         String body = NoteBackup.renderExport(text, messages, categories, markdown);
         try {
            if (!zip) {
               FilesKt.writeText(file, body, Charsets.UTF_8);
            } else {
               ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(file));
               try {
                  // The rendered body is always the first entry and is always named chat.md.
                  zipStream.putNextEntry(new ZipEntry("chat.md"));
                  byte[] bytes = body.getBytes(Charsets.UTF_8);
                  Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                  zipStream.write(bytes);
                  zipStream.closeEntry();
                  ArrayList attachments = new ArrayList<>();
                  Iterator messageIterator = messages.iterator();
                  while (messageIterator.hasNext()) {
                     Attachment attachment = ((Message) messageIterator.next()).attachment;
                     if (attachment != null) {
                        attachments.add(attachment);
                     }
                  }
                  // Each stored file goes into the archive once
                  HashSet seen = new HashSet<>();
                  ArrayList unique = new ArrayList<>();
                  for (Object item : attachments) {
                     if (seen.add(((Attachment) item).file)) {
                        unique.add(item);
                     }
                  }
                  Iterator iterator = unique.iterator();
                  while (iterator.hasNext()) {
                     Attachment attachment = (Attachment) iterator.next();
                     Intrinsics.checkNotNullParameter(attachment, "a");
                     // Unlike the pattern above, this one keeps dots, so extensions survive, and
                     // the result is cut to 100 characters. For example, an attachment with file
                     // "x1" and name "my pic.jpg" becomes entry "media/x1-my_pic.jpg".
                     Pattern unsafeMedia = Pattern.compile("[^A-Za-z0-9._-]");
                     Intrinsics.checkNotNullExpressionValue(unsafeMedia, "compile(...)");
                     String name = attachment.name;
                     Intrinsics.checkNotNullParameter(name, "input");
                     String safeMediaName = unsafeMedia.matcher(name).replaceAll("_");
                     Intrinsics.checkNotNullExpressionValue(safeMediaName, "replaceAll(...)");
                     String shortName = StringsKt.take(safeMediaName, 100);
                     String entryName = "media/" + attachment.file + "-" + shortName;
                     zipStream.putNextEntry(new ZipEntry(entryName));
                     Vault vault = activity.vault;
                     // An unset vault throws UninitializedPropertyAccessException. That aborts the
                     // export, and the outer catch deletes the partial zip.
                     if (vault == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                     }
                     CipherInputStream input = vault.openAttachment(attachment);
                     try {
                        // Bytes are streamed through the decrypting input in
                        // ConstantsKt.DEFAULT_BUFFER_SIZE chunks rather than loaded whole.
                        ByteStreamsKt.copyTo(input, zipStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                     } catch (Throwable copyFailure) {
                        // The input is closed whether the copy succeeds or throws. On failure,
                        // closeFinally attaches any close error to the original one as suppressed.
                        CloseableKt.closeFinally(input, copyFailure);
                        throw copyFailure;
                     }
                     CloseableKt.closeFinally(input, null);
                     zipStream.closeEntry();
                  }
               } catch (Throwable failure) {
                  // The zip stream is likewise closed on both paths before the outer catch deletes
                  // the file.
                  CloseableKt.closeFinally(zipStream, failure);
                  throw failure;
               }
               CloseableKt.closeFinally(zipStream, null);
            }
         } catch (Exception e) {
            file.delete();
            throw e;
         }
         int requestId = this.requestId;
         // Reached only after a complete write, so the runnable receives a finished file.
         activity.runOnUiThread(new ExportRunnable(activity, requestId, file, zip, markdown, text));
         return Unit.INSTANCE;
      } catch (Throwable undeclared) {
         throw rethrowUnchecked(undeclared);
      }
   }

   /**
    * Throws thrown unchanged, typed as unchecked through the generic parameter, so checked I/O
    * exceptions can leave run, which declares none. The return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

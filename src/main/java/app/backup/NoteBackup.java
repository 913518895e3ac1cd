package app.backup;

import app.jalnelor.ui.ActionHandler;
import app.jalnelor.ui.Attachment;
import app.jalnelor.ui.BackCompat;
import app.jalnelor.ui.Category;
import app.jalnelor.ui.Chat;
import app.jalnelor.ui.ChatActionCallback;
import app.jalnelor.ui.ChatLogParser;
import app.jalnelor.ui.ChatState;
import app.jalnelor.ui.ClassifierModel;
import app.jalnelor.ui.ComposerDraft;
import app.jalnelor.ui.FlushOnCloseStream;
import app.jalnelor.ui.GuideProgress;
import app.jalnelor.ui.GuideSteps;
import app.jalnelor.ui.LimitedOutputStream;
import app.jalnelor.ui.MarkdownState;
import app.jalnelor.ui.Marker;
import app.jalnelor.ui.Message;
import app.jalnelor.ui.Navigation;
import app.jalnelor.ui.Preferences;
import app.jalnelor.ui.Quiz;
import app.jalnelor.ui.QuizItem;
import app.jalnelor.ui.NoteTools;
import app.jalnelor.ui.RestoredState;
import app.jalnelor.ui.SortComparator;
import app.jalnelor.ui.Strings;
import app.jalnelor.ui.TextSnapshot;
import app.jalnelor.ui.ThemePalette;
import app.jalnelor.ui.TrainingReport;
import app.jalnelor.ui.UiColors;
import app.jalnelor.ui.WidgetUpdateTask;

import G.T_2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.EdgeEffectCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import jalnelor.ui.l_2;

import dev.jalnelor.MainActivity;
import dev.jalnelor.ReminderReceiver;
import dev.jalnelor.TodoWidget;

import kotlin.Result;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import util.ByteArrayWriter;
import animation.TextFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vosk.Model;
import org.vosk.Recognizer;

/**
 * Besides the static helpers, subclasses must supply the abstract input, transformation and
 * view-drag callbacks declared at the end, where T_2's b and c get empty bodies.
 */
public abstract class NoteBackup implements T_2 {
    /**
     * On API 31 and above this returns the stretch distance that EdgeEffectCompat reports. On
     * older releases the effect is not queried and 0 is returned, so callers always get a number
     * they can compare against 0.
     */
    public static float edgeDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.getDistance(effect);
        }
        return 0.0F;
    }

    /**
     * A message is active only when three things hold: it has no deleted timestamp, it is not a
     * done message completed 24 hours or more before now, and it is not a starred message whose
     * starArchiveAt lies 24 hours or more in the past. For example, a done message with
     * completedAt 25 hours before now is inactive, while one completed 23 hours ago stays active.
     * Passing now lets a caller test many messages against one fixed instant.
     */
    public static final boolean isActiveAt(Message message, long now) {
        return message.deleted == null && !isCompletedStaleAt(message, now) && !isArchivedAt(message, now);
    }

    /**
     * This form reads the clock on every call, so two calls a moment apart can disagree about a
     * message that sits right at the 24-hour boundary.
     */
    public static boolean isActiveNow(Message message) {
        return isActiveAt(message, System.currentTimeMillis());
    }

    public static void exportBackup(File file, ChatState state, char[] password, String kind, ActionHandler handler) {
        try {
            // Only the two kinds that decryptBackup accepts may be written. Any other string,
            // including a differently cased one, fails before any file is touched.
            if (!CollectionsKt.listOf(new String[]{"workspace", "model"}).contains(kind)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The live state is validated first, so a workspace that decryptBackup would reject
            // (for example, one with duplicate message IDs) is never exported.
            validateState(state);
            // A model export may carry only categories, settings and a trained model. It fails
            // when there are messages, any attachments (including category or chat photos, since
            // collectAttachments gathers those too), a quiz or splits, or when no model exists.
            // decryptBackup repeats the message, model and attachment part of this check on
            // import.
            if (kind.equals("model")
                    && (!state.messages.isEmpty() || !collectAttachments(state).isEmpty() || state.model == null
                    || state.quiz != null || !state.splits.isEmpty())) {
                throw new IllegalArgumentException("Model export must exclude personal examples and media");
            }
            // The attachment list and the serialized bytes below both come from this reset copy,
            // so drafts, navigation, Markdown sync and guide state never reach the archive.
            ChatState exported = resetTransientState(state);
            byte[] workspace = serializeWorkspace(exported);
            // 16777216 bytes is 16 MiB, the same bound decryptBackup uses for the decompressed
            // workspace. Exactly 16777216 bytes passes; one more byte fails here rather than at
            // restore.
            if (workspace.length > 16777216) {
                throw new IllegalArgumentException("Notes and settings exceed the 16 MB backup limit. Export individual categories as Markdown or reduce the workspace before retrying.");
            }
            ArrayList attachments = collectAttachments(exported);
            // decryptBackup refuses archives with more than 5000 entries. The manifest and
            // workspace take two of them, so 4998 attachments is the most that fits and 4999 fails
            // this check.
            if (attachments.size() + 2 > 5000) {
                throw new IllegalArgumentException("A backup can contain at most 4998 attachments. Export a smaller workspace.");
            }
            // Sizes come from the attachment metadata, not from the files themselves.
            // decryptBackup later compares each decrypted size against this same bytes field.
            long totalBytes = 0L;
            for (Attachment attachment : (ArrayList<Attachment>) attachments) {
                totalBytes += attachment.bytes;
            }
            // 536870912 bytes is 512 MiB, the same total that decryptBackup allows for all
            // decrypted attachments together.
            if (totalBytes > 536870912L) {
                throw new IllegalArgumentException("Attachments exceed the 512 MB backup limit. Export a smaller workspace.");
            }
            // A new random 16-byte salt per backup means the same password yields a different key
            // each time. The salt goes into the manifest because decryptBackup needs it, together
            // with the fixed 600000 iterations, to rebuild the key.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // deriveKey rejects passwords shorter than eight characters here, before the output
            // file is opened, so a short password leaves no file behind.
            SecretKeySpec key = deriveKey(password, salt);
            // A partially written backup is removed when writing fails.
            try {
                // All entries share this one stream; the ZIP layer sits on top of
                // LimitedOutputStream, which wraps the file stream.
                ZipOutputStream stream = new ZipOutputStream(new LimitedOutputStream(new FileOutputStream(file)));
                Throwable failure = null;
                try {
                    // The manifest is written first and unencrypted. This lets readBackupKind read
                    // the kind, and decryptBackup read the salt, before any password is applied.
                    stream.putNextEntry(new ZipEntry("manifest.json"));
                    String manifest = new JSONObject().put("format", "note-chat-backup").put("version", 1).put("kind", kind)
                            .put("iterations", 600000).put("salt", Base64.getEncoder().encodeToString(salt)).toString();
                    byte[] bytes = manifest.getBytes(Charsets.UTF_8);
                    stream.write(bytes);
                    stream.closeEntry();
                    // The workspace bytes become the first encrypted entry; ByteArrayWriter writes
                    // them into the cipher stream that writeEncryptedEntry opens.
                    writeEncryptedEntry(stream, key, "workspace.enc", new ByteArrayWriter(1, workspace));
                    for (Attachment attachment : (ArrayList<Attachment>) attachments) {
                        // Each attachment's file name becomes its entry name. decryptBackup
                        // requires that name to match media/ followed by 36 lowercase hex or
                        // hyphen characters and .enc, a shape validateState has already checked.
                        // The ChatActionCallback built from handler and the attachment supplies
                        // the entry's plaintext.
                        writeEncryptedEntry(stream, key, "media/" + attachment.file + ".enc",
                                new ChatActionCallback(handler, attachment, 0));
                    }
                } catch (Throwable t) {
                    failure = t;
                    throw t;
                } finally {
                    // Closes the ZIP. When the body failed, the body's error stays primary and any
                    // close error is added as suppressed; the catch below then deletes the
                    // incomplete file.
                    CloseableKt.closeFinally(stream, failure);
                }
            } catch (Exception e) {
                file.delete();
                throw e;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through rethrowUnchecked; the throw
            // keyword only tells the compiler that the method ends here.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Messages outside private chats (chatId null) are always visible. Messages in a private chat
     * show only when includePrivateChatsInInbox is set.
     */
    public static final boolean isVisibleIn(Message message, Preferences preferences) {
        return message.chatId == null || preferences.includePrivateChatsInInbox;
    }

    /**
     * Each encrypted entry is laid out as a 12-byte random nonce in the clear, followed by the
     * AES-GCM ciphertext and its 128-bit tag; decryptEntryToFile reads back exactly this layout.
     * writer receives the cipher stream and writes the entry's plaintext into it. The stream is
     * closed here after writer returns.
     */
    public static final void writeEncryptedEntry(ZipOutputStream zipOutputStream, SecretKeySpec secretKeySpec, String str,
            l_2 writer) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        zipOutputStream.putNextEntry(new ZipEntry(str));
        // All entries of one backup share a key, so every entry gets its own random nonce. Reusing
        // a nonce under one GCM key would void both its confidentiality and its integrity
        // guarantees.
        byte[] bArr = new byte[12];
        new SecureRandom().nextBytes(bArr);
        zipOutputStream.write(bArr);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is Cipher.ENCRYPT_MODE. The 128 is the tag length in bits, giving the 16 tag
        // bytes that decryptEntryToFile allows for beyond the plaintext limit.
        cipher.init(1, secretKeySpec, new GCMParameterSpec(128, bArr));
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        // The entry name is bound in as associated data, so the tag only verifies when the entry
        // is decrypted under the same name. Renaming or swapping media entries inside the ZIP
        // therefore makes decryption fail.
        cipher.updateAAD(bytes);
        // Closing the CipherOutputStream finishes encryption and emits the tag, so it must happen
        // before closeEntry ends the ZIP entry. FlushOnCloseStream sits between the cipher stream
        // and the ZIP stream.
        CipherOutputStream cipherOutputStream = new CipherOutputStream(new FlushOnCloseStream(zipOutputStream), cipher);
        Throwable failure = null;
        try {
            writer.invoke(cipherOutputStream);
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(cipherOutputStream, failure);
        }
        zipOutputStream.closeEntry();
    }

    /**
     * Maps a single-bit flag 1 << n to its bit position n, for n from 0 to 8; for example 16 gives
     * 4 and 256 gives 8. Anything else, including 0 or combined flags such as 3, throws
     * IllegalArgumentException with the value appended to the message.
     */
    public static int indexOfFlag(int type) {
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 4) {
            return 2;
        }
        if (type == 8) {
            return 3;
        }
        if (type == 16) {
            return 4;
        }
        if (type == 32) {
            return 5;
        }
        if (type == 64) {
            return 6;
        }
        if (type == 128) {
            return 7;
        }
        if (type == 256) {
            return 8;
        }
        throw new IllegalArgumentException(Strings.concatIntPrefix(type, "type needs to be >= FIRST and <= LAST, type="));
    }

    // Gives new or changed open todos a reminder time read from their text.
    public static ChatState assignTodoReminders(ChatState before, ChatState state) {
        // With reminders switched off, nothing is parsed and the same state instance is returned.
        if (!state.preferences.reminders) {
            return state;
        }
        List previousMessages = before.messages;
        // Builds an index of the earlier messages by id, sized for the list with a floor of 16, so
        // each current message finds its earlier version in one lookup.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(previousMessages, 10));
        LinkedHashMap previousById = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object o : previousMessages) {
            previousById.put(((Message) o).id, o);
        }
        List messages = state.messages;
        ArrayList updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
        for (Message message : (List<Message>) messages) {
            Message previous = (Message) previousById.get(message.id);
            if (isActiveNow(message) && !message.done) {
                String category = message.category;
                if (Intrinsics.areEqual(category, "todos") && message.remindAt == null) {
                    boolean remindersBefore = before.preferences.reminders;
                    String text = message.text;
                    if (!remindersBefore || previous == null || !Intrinsics.areEqual(previous.text, text)
                            || !Intrinsics.areEqual(previous.category, category)) {
                        // The copy receives whatever NoteTools.parseReminderTime returns for this
                        // message's text as its reminder time.
                        message = Message.copy(message, null, null, 0L, null, false, null, null, false, false, false,
                                null, null, false, null, null, false, null, null, NoteTools.parseReminderTime(text), 7340031);
                    }
                }
            }
            updated.add(message);
        }
        // The returned state's message list keeps the original order and length; messages that did
        // not qualify are passed through as the same objects.
        return ChatState.copy(state, null, updated, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 524285);
    }

    public static PendingIntent reminderIntent(Context context, String id) {
        return PendingIntent.getBroadcast(context, id.hashCode(),
                new Intent(context, ReminderReceiver.class).setAction("dev.jalnelor.REMINDER")
                .setData(Uri.parse("jalnelor://reminder/".concat(id))).putExtra("id", id), 201326592);
    }

    // Whether dest lies in the given focus direction from source.
    public static boolean isCandidateInDirection(int direction, Rect source, Rect dest) {
        // 17, 33, 66 and 130 are View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT and FOCUS_DOWN; any other
        // value throws. In each direction, dest must start beyond source's leading edge, and
        // dest's far edge must lie further out than source's.
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    // Downward example: source with top 0 and bottom 100, dest with top 50 and
                    // bottom 150 qualifies, because 0 < 50 and 100 < 150. A dest spanning 0 to 80
                    // does not: its top is not below source's top, and its bottom is above
                    // source's bottom.
                    return (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom;
                }
                return (source.left < dest.left || source.right <= dest.left) && source.right < dest.right;
            }
            return (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top;
        }
        return (source.right > dest.right || source.left >= dest.right) && source.left > dest.left;
    }

    /**
     * An input type of 0 is InputType.TYPE_NULL, which means the field accepts no text input.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * Derives a 256-bit AES key with PBKDF2WithHmacSHA256 at 600000 iterations. This is the count
     * exportBackup writes into the manifest and decryptBackup requires back. The same password and
     * salt always give the same key, which is how restore reproduces the export key.
     */
    public static SecretKeySpec deriveKey(char[] cArr, byte[] bArr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The minimum is counted in chars, so any eight characters pass. The check runs before the
        // slow derivation.
        if (cArr.length < 8) {
            throw new IllegalArgumentException("Use a backup password with at least eight characters");
        }
        PBEKeySpec pBEKeySpec = new PBEKeySpec(cArr, bArr, 600000, 256);
        try {
            return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(pBEKeySpec)
                    .getEncoded(), "AES");
        } finally {
            // PBEKeySpec keeps its own copy of the password. Clearing it in finally wipes that
            // copy even when derivation fails; the caller's array is left as it was.
            pBEKeySpec.clearPassword();
        }
    }

    /**
     * Reads only the unencrypted manifest, without a password, to learn whether a file is a
     * workspace or a model backup. Returns null when there is no manifest.json or its format is
     * not note-chat-backup. A matching manifest without a kind throws, and the returned kind is
     * not checked here against the two allowed values.
     */
    public static String readBackupKind(File file) throws IOException, JSONException {
        try {
            ZipFile zip = new ZipFile(file);
            Throwable failure = null;
            try {
                ZipEntry entry = zip.getEntry("manifest.json");
                if (entry == null) {
                    return null;
                }
                InputStream input = zip.getInputStream(entry);
                String text;
                Throwable readFailure = null;
                try {
                    // Caps the manifest at 64 KiB, as decryptBackup does, so an oversized
                    // manifest.json fails instead of filling memory.
                    byte[] bytes = readBounded(input, 65536);
                    Charset charset = Charsets.UTF_8;
                    text = new String(bytes, charset);
                } catch (Throwable t) {
                    readFailure = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(input, readFailure);
                }
                JSONObject manifest = new JSONObject(text);
                if (Intrinsics.areEqual(manifest.optString("format"), "note-chat-backup")) {
                    return manifest.getString("kind");
                }
                return null;
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(zip, failure);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Reads the whole stream into memory and fails as soon as the total would pass the limit. The
     * limit itself is allowed: with a limit of 65536, 65536 bytes return normally, but one more
     * byte makes 65537 > 65536 and throws. The stream is not closed here; callers close it.
     */
    public static byte[] readBounded(InputStream inputStream, int i) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        while (true) {
            int i3 = inputStream.read(bArr);
            if (i3 < 0) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                return byteArray;
            }
            if (byteArrayOutputStream.size() + i3 > i) {
                throw new IllegalArgumentException("Backup entry is too large");
            }
            byteArrayOutputStream.write(bArr, 0, i3);
        }
    }

    /**
     * Returns the empty space between source (rect) and candidate (rect2) along the direction,
     * never negative. Going right with rect.right 100 and rect2.left 130 gives 30; if rect2 starts
     * at 90, the raw -10 becomes 0.
     */
    public static int gapInDirection(int i, Rect rect, Rect rect2) {
        int i2;
        int iMax;
        if (i != 17) {
            if (i != 33) {
                if (i == 66) {
                    i2 = rect2.left;
                    iMax = rect.right;
                } else {
                    if (i != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    i2 = rect2.top;
                    iMax = rect.bottom;
                }
            } else {
                i2 = rect.top;
                iMax = rect2.bottom;
            }
        } else {
            i2 = rect.left;
            iMax = rect2.right;
        }
        return Math.max(0, i2 - iMax);
    }

    /**
     * Merges a decrypted backup into the current workspace. Both inputs and the result are
     * validated, so the merge can only produce a state that validateState accepts. When the
     * current workspace has no messages, the backup replaces it wholesale. Otherwise existing
     * categories, chats and messages win by id, and only new ones are appended.
     */
    public static ChatState restoreInto(ChatState current, RestoredState restored) {
        validateState(current);
        ChatState incoming = restored.state;
        validateState(incoming);
        List messages = current.messages;
        // Emptiness is judged by messages alone. The categories, chats, model and settings of a
        // workspace with no messages are all replaced by the backup's.
        boolean empty = messages.isEmpty();
        String fingerprint = restored.fingerprint;
        Set archives = current.importedArchives;
        if (empty) {
            // The backup's own importedArchives are united with the current ones and the new
            // fingerprint, so archive history from both sides is kept.
            ChatState result = ChatState.copy(incoming, null, null, null, null, null, null, null, null, null, null, null,
                    SetsKt.plus(SetsKt.plus(archives, incoming.importedArchives), fingerprint), null, null, null, null, null, null,
                    null, 522239);
            validateState(result);
            return result;
        }
        List incomingChats = incoming.chats;
        List categories = current.categories;
        // An id used for a chat on one side and a category on the other cannot be merged, because
        // validateState forbids the same id in both lists. Breaking out of this block reaches the
        // throw at its end.
        conflict: {
            for (Category category : (List<Category>) categories) {
                for (Object chat : incomingChats) {
                    if (Intrinsics.areEqual(((Chat) chat).id, category.id)) {
                        break conflict;
                    }
                }
            }
            List incomingCategories = incoming.categories;
            List chats = current.chats;
            for (Chat chat : (List<Chat>) chats) {
                for (Object category : incomingCategories) {
                    if (Intrinsics.areEqual(((Category) category).id, chat.id)) {
                        break conflict;
                    }
                }
            }
            // Collects the ids of current messages; they become a set below, so each incoming
            // message is tested in constant time.
            ArrayList messageIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (Object message : messages) {
                messageIds.add(((Message) message).id);
            }
            Set existingIds = CollectionsKt.toSet(messageIds);
            ArrayList newCategories = new ArrayList<>();
            // An incoming category whose id already exists is dropped entirely, so the current
            // title, description and examples win over the backup's.
            nextCategory: for (Object o : incomingCategories) {
                Category category = (Category) o;
                for (Object existing : categories) {
                    if (Intrinsics.areEqual(((Category) existing).id, category.id)) {
                        continue nextCategory;
                    }
                }
                newCategories.add(o);
            }
            List mergedCategories = CollectionsKt.plus(categories, newCategories);
            ArrayList newChats = new ArrayList<>();
            nextChat: for (Object o : incomingChats) {
                Chat chat = (Chat) o;
                for (Object existing : chats) {
                    if (Intrinsics.areEqual(((Chat) existing).id, chat.id)) {
                        continue nextChat;
                    }
                }
                newChats.add(o);
            }
            List mergedChats = CollectionsKt.plus(chats, newChats);
            // These limits match validateState: at most 32 categories and 256 chats after the
            // merge. Checking them here gives a specific error message before validation runs.
            if (mergedCategories.size() > 32 || mergedChats.size() > 256) {
                throw new IllegalArgumentException("Restoring this backup would exceed the category or private notebook limit.");
            }
            // An incoming message whose id already exists is skipped even when its content
            // differs. New messages are appended after the current ones, in backup order.
            ArrayList newMessages = new ArrayList<>();
            for (Object o : incoming.messages) {
                if (!existingIds.contains(((Message) o).id)) {
                    newMessages.add(o);
                }
            }
            List mergedMessages = CollectionsKt.plus(messages, newMessages);
            // The trained model and its report only stay valid while the categories are unchanged.
            ClassifierModel model = mergedCategories.equals(categories) ? current.model : null;
            // validateState requires one weight row per category. Keeping the old model after a
            // category was added would make the result fail validation, so model and report are
            // dropped together in that case.
            ChatState result = ChatState.copy(current, mergedCategories, mergedMessages,
                    mergedCategories.equals(categories) ? current.report : null, model, null, null, null, null, null,
                    null, mergedChats, SetsKt.plus(archives, fingerprint), null, null, null, null, null, null, null, 521200);
            validateState(result);
            return result;
        }
        // Reached only by breaking out of the conflict block. Restoring into a workspace with no
        // messages takes the replacement path above, which skips this comparison.
        throw new IllegalArgumentException("A private notebook in this backup has been promoted to a category, or vice versa. Restore into a separate empty workspace to recover both versions.");
    }

    /**
     * Measures the distance between centres on the axis across the direction: horizontal centres
     * for up and down, vertical centres for left and right. Going down from a rect spanning x 0 to
     * 100 to one spanning x 60 to 100 gives |50 - 80| = 30.
     */
    public static int centerDistanceInDirection(int i, Rect rect, Rect rect2) {
        if (i != 17) {
            if (i == 33) {
                return Math.abs((rect.width() / 2 + rect.left) - (rect2.width() / 2 + rect2.left));
            }
            if (i != 66) {
                if (i != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return Math.abs((rect.width() / 2 + rect.left) - (rect2.width() / 2 + rect2.left));
            }
        }
        return Math.abs((rect.height() / 2 + rect.top) - (rect2.height() / 2 + rect2.top));
    }

    /**
     * Reads a saved position with defaults. route defaults to "home", and anchor is null when
     * missing, JSON null or empty. index and scroll are clamped to 0 from below, while offset may
     * stay negative. For example, {"index": -3, "offset": -12} gives index 0, offset -12 and
     * scroll 0.
     */
    public static Navigation parseNavigation(JSONObject jSONObject) {
        String strOptString = jSONObject.optString("route", "home");
        String strOptNonEmptyString = optNonEmptyString(jSONObject, "anchor");
        int iOptInt = jSONObject.optInt("index");
        int iCoerceIn = iOptInt < 0 ? 0 : iOptInt;
        int iOptInt2 = jSONObject.optInt("offset");
        int iOptInt3 = jSONObject.optInt("scroll");
        int iCoerceIn2 = iOptInt3 < 0 ? 0 : iOptInt3;
        return new Navigation(strOptString, strOptNonEmptyString, iCoerceIn, iOptInt2, iCoerceIn2);
    }

    /**
     * Writes the fields that parseNavigation reads. A null anchor is stored as JSONObject.NULL
     * because org.json's put with a null value removes the key instead of storing it.
     */
    public static JSONObject navigationToJson(Navigation navigation) throws JSONException {
        return new JSONObject().put("route", navigation.route).put("anchor", navigation.anchor != null ? navigation.anchor : JSONObject.NULL).put("index", navigation.index).put("offset", navigation.offset).put("scroll", navigation.scroll);
    }

    /**
     * Trims the string, collapses every whitespace run to one space, and lower-cases with
     * Locale.ROOT so the result does not depend on the device language. "  Buy\n\tMILK " becomes
     * "buy milk". sha256Hex and fingerprintClasses hash this form, so inputs differing only in
     * spacing or case hash alike.
     */
    public static final String normalizeWhitespace(String str) {
        String strTrim = StringsKt.trim(str).toString();
        Pattern patternCompile = Pattern.compile("\\s+");
        String strReplaceAll = patternCompile.matcher(strTrim).replaceAll(" ");
        Locale locale = Locale.ROOT;
        String strLowerCase = strReplaceAll.toLowerCase(locale);
        return strLowerCase;
    }

    /**
     * Prefers the colours MainActivity supplies when the context, or any base context reached by
     * unwrapping ContextWrapper layers, is a Marker. Otherwise it falls back to the theme's
     * colorBackground, passing true as the first UiColors value when the red channel is below 100.
     * A background of 0x121212 (red 18) gives true; 0xFAFAFA (red 250) gives false.
     */
    public static UiColors resolveAppearance(Context context) {
        Context next;
        for (Context current = context; current != null; current = next) {
            if (current instanceof Marker) {
                return ((MainActivity) (Marker) current).createListState();
            }
            next = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
            // Stops if a wrapper returns itself as its base context, which would otherwise loop
            // forever.
            if (next == current) {
                break;
            }
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        return new UiColors(Color.red(typedValue.data) < 100, false, "classic");
    }

    /**
     * On API 31 and above, returns the pull distance that the edge effect actually consumed. On
     * older releases it calls onPull and reports the whole requested delta f as consumed.
     */
    public static float getEdgeRotation(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.onPullDistance(edgeEffect, f, f2);
        }
        EdgeEffectCompat.onPull(edgeEffect, f, f2);
        return f;
    }

    /**
     * Returns null for a missing key, an explicit JSON null or an empty string, so all three read
     * back the same way; {"anchor": ""} and {"anchor": null} both give null.
     */
    public static String optNonEmptyString(JSONObject jSONObject, String str) {
        if (jSONObject.isNull(str)) {
            return null;
        }
        String strOptString = jSONObject.optString(str);
        if (strOptString.length() > 0) {
            return strOptString;
        }
        return null;
    }

    // Clears drafts, navigation, markdown sync and guide state that should not travel with a backup.
    public static ChatState resetTransientState(ChatState state) {
        MarkdownState markdown = new MarkdownState(null, null, 31);
        Navigation navigation = new Navigation(null, 0, 31);
        Map emptyMap = MapsKt.emptyMap();
        // exportBackup and decryptBackup both pass states through here, so these fields are
        // cleared on the way out and again on the way in. drafts and locations become empty maps,
        // draft and preEditDraft empty strings, the guide a fresh GuideProgress and homeTab
        // "home", alongside default navigation and Markdown state.
        return ChatState.copy(state, null, null, null, null, null, "", null, null, navigation, markdown, null, null,
                null, null, "", emptyMap, emptyMap, new GuideProgress(), "home", 7327);
    }

    /**
     * Decrypts a backup into a new directory under cacheDir. It returns the cleaned state, the
     * kind, a SHA-256 fingerprint of the whole file, and a map from each attachment file name to
     * its decrypted file. Each stage checks sizes and names before doing more work. On failure the
     * directory is deleted; on success it stays and is handed over in the RestoredState. Many
     * rejected layouts surface as IllegalArgumentException with the message "Failed requirement.".
     */
    public static RestoredState decryptBackup(File file, char[] password, File cacheDir) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        try {
            // The 512 MiB cap on the file length is checked before anything is opened or created.
            if (file.length() > 536870912L) {
                throw new IllegalArgumentException("Backup is larger than 512 MB");
            }
            // A random directory name keeps repeated or concurrent restores from sharing or
            // overwriting each other's temporary files.
            String dirName = "restore-" + UUID.randomUUID();
            File dir = new File(cacheDir, dirName);
            dir.mkdirs();
            try {
                ZipFile zip = new ZipFile(file);
                Throwable failure = null;
                try {
                    Enumeration entries = zip.entries();
                    // Lists every entry before checking the count against 5000, the ceiling that
                    // exportBackup respects with its 4998-attachment limit.
                    List entryList = SequencesKt.toList(SequencesKt.asSequence(CollectionsKt.iterator(entries)));
                    if (entryList.size() > 5000) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entryList, 10));
                    for (Object entry : entryList) {
                        names.add(((ZipEntry) entry).getName());
                    }
                    // Duplicate names are rejected, so each name later fetched with getEntry
                    // corresponds to exactly one listed entry.
                    if (CollectionsKt.distinct(names).size() != entryList.size()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Only manifest.json, workspace.enc and media/<36 lowercase hex or hyphen
                    // characters>.enc are allowed. Any other entry, directories included, fails
                    // the whole restore.
                    for (ZipEntry entry : (List<ZipEntry>) entryList) {
                        if (!CollectionsKt.listOf(new String[]{"manifest.json", "workspace.enc"}).contains(entry.getName())) {
                            String name = entry.getName();
                            Pattern pattern = Pattern.compile("media/[a-f0-9-]{36}\\.enc");
                            if (!pattern.matcher(name).matches()) {
                                throw new IllegalArgumentException("Unexpected backup entry");
                            }
                        }
                    }
                    ZipEntry manifestEntry = zip.getEntry("manifest.json");
                    if (manifestEntry == null) {
                        throw new IllegalStateException("Backup manifest missing");
                    }
                    InputStream manifestInput = zip.getInputStream(manifestEntry);
                    String manifestText;
                    Throwable manifestFailure = null;
                    try {
                        byte[] bytes = readBounded(manifestInput, 65536);
                        Charset charset = Charsets.UTF_8;
                        manifestText = new String(bytes, charset);
                    } catch (Throwable t) {
                        manifestFailure = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(manifestInput, manifestFailure);
                    }
                    JSONObject manifest = new JSONObject(manifestText);
                    // The manifest must carry the exact format, version 1 and 600000 iterations. A
                    // different iteration count is refused rather than used, because deriveKey
                    // always uses 600000.
                    if (!Intrinsics.areEqual(manifest.getString("format"), "note-chat-backup") || manifest.getInt("version") != 1
                            || manifest.getInt("iterations") != 600000) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String kind = manifest.getString("kind");
                    if (!CollectionsKt.listOf(new String[]{"workspace", "model"}).contains(kind)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The salt must decode to exactly 16 bytes, the length exportBackup generates.
                    // Malformed Base64 makes the decoder throw.
                    byte[] salt = Base64.getDecoder().decode(manifest.getString("salt"));
                    if (salt.length != 16) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    SecretKeySpec key = deriveKey(password, salt);
                    File workspaceFile = new File(dir, "workspace.gz");
                    // workspace.enc decrypts to gzip data in workspace.gz, with a ceiling of
                    // 16842752 bytes (16 MiB plus 64 KiB) on that compressed file. The
                    // decompressed JSON is limited separately to 16 MiB below.
                    decryptEntryToFile(zip, key, "workspace.enc", workspaceFile, 16842752L);
                    FileInputStream raw = new FileInputStream(workspaceFile);
                    ChatState state;
                    Throwable rawFailure = null;
                    try {
                        GZIPInputStream gzip = new GZIPInputStream(raw);
                        Throwable gzipFailure = null;
                        try {
                            state = parseWorkspace(readBounded(gzip, 16777216));
                        } catch (Throwable t) {
                            gzipFailure = t;
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(gzip, gzipFailure);
                        }
                    } catch (Throwable t) {
                        rawFailure = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(raw, rawFailure);
                    }
                    // The temporary gzip copy is removed once parsed; on failure, the recursive
                    // delete of dir removes it instead.
                    workspaceFile.delete();
                    // Validation runs before any attachment is decrypted, so bad metadata is
                    // caught before large files are written.
                    validateState(state);
                    // A model backup must contain a model and no messages or attachments,
                    // mirroring exportBackup's rules for that kind. Quiz and splits are not
                    // rechecked here.
                    if (Intrinsics.areEqual(kind, "model") && (!state.messages.isEmpty() || state.model == null
                            || !collectAttachments(state).isEmpty())) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    ArrayList attachments = collectAttachments(state);
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(attachments, 10));
                    LinkedHashMap files = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
                    long totalBytes = 0L;
                    for (Object o : attachments) {
                        Attachment attachment = (Attachment) o;
                        String name = attachment.file;
                        File target = new File(dir, name);
                        long size = decryptEntryToFile(zip, key, "media/" + name + ".enc", target, 52428800L);
                        totalBytes += size;
                        // The decrypted size must equal the bytes field in the workspace, and the
                        // running total must stay within 512 MiB. For example, a 10-byte file
                        // recorded as 11 bytes fails.
                        if (totalBytes > 536870912L || size != attachment.bytes) {
                            throw new IllegalArgumentException("Attachment size differs from backup metadata");
                        }
                        files.put(name, target);
                    }
                    // The fingerprint hashes the raw backup file, not its decrypted content. The
                    // same file always gives the same fingerprint, while re-exporting the same
                    // workspace (new salt and nonces) gives a different one.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    FileInputStream input = new FileInputStream(file);
                    Throwable digestFailure = null;
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable t) {
                        digestFailure = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(input, digestFailure);
                    }
                    ChatState cleaned = resetTransientState(state);
                    byte[] hash = digest.digest();
                    // The digest bytes are joined with no separator, using TextFormat(1) to format
                    // each byte.
                    String fingerprint = ArraysKt.joinToString(hash, "", "", "", -1, "...", new TextFormat(1));
                    return new RestoredState(cleaned, kind, fingerprint, files, dir);
                } catch (Throwable t) {
                    failure = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(zip, failure);
                }
            } catch (Exception e) {
                // Any failure after the directory was created removes it along with everything
                // decrypted so far; the exception is then rethrown.
                FilesKt.deleteRecursively(dir);
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Attaches th2 to th as a suppressed exception. The call is skipped when both are the same
     * object, because Throwable.addSuppressed rejects self-suppression. Below API 19 the method is
     * looked up reflectively and silently skipped when the runtime lacks it.
     */
    public static void addSuppressedCompat(Throwable th, Throwable th2) throws IllegalAccessException,
            InvocationTargetException {
        if (th != th2) {
            Integer num = Build.VERSION.SDK_INT;
            if (num != null && num.intValue() < 19) {
                // Throwable's public addSuppressed(Throwable), or null where the runtime has none.
                Method method;
                try {
                    method = Throwable.class.getMethod("addSuppressed", Throwable.class);
                } catch (NoSuchMethodException e) {
                    method = null;
                }
                if (method != null) {
                    method.invoke(th, th2);
                }
            } else {
                th.addSuppressed(th2);
            }
        }
    }

    /**
     * Collects .txt and .md files (any case) from a ZIP as TextSnapshots. Each holds the entry
     * name, the UTF-8 text and the number of entries ChatLogParser finds. Only files with at least
     * one entry are kept, sorted by SortComparator(7).
     */
    public static List readZipTexts(File file) throws IOException {
        try {
            ZipFile zip = new ZipFile(file);
            Throwable failure = null;
            try {
                Enumeration entries = zip.entries();
                // Takes at most 5001 entries, so the list stays bounded while still showing
                // whether there are more than 5000.
                List entryList = SequencesKt.toList(SequencesKt.take(SequencesKt.asSequence(CollectionsKt.iterator(entries)), 5001));
                if (entryList.size() > 5000) {
                    throw new IllegalArgumentException("ZIP contains too many entries");
                }
                ArrayList textEntries = new ArrayList<>();
                for (Object o : entryList) {
                    ZipEntry entry = (ZipEntry) o;
                    if (!entry.isDirectory()) {
                        String name = entry.getName();
                        if (!StringsKt.endsWith(name, ".txt", true)) {
                            String otherName = entry.getName();
                            if (!StringsKt.endsWith(otherName, ".md", true)) {
                                continue;
                            }
                        }
                        textEntries.add(o);
                    }
                }
                ArrayList snapshots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(textEntries, 10));
                int totalRead = 0;
                for (Object o : textEntries) {
                    ZipEntry entry = (ZipEntry) o;
                    InputStream input = zip.getInputStream(entry);
                    String text;
                    Throwable readFailure = null;
                    try {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        while (true) {
                            int read = input.read(chunk);
                            if (read < 0) {
                                break;
                            }
                            totalRead += read;
                            // There are two ceilings: 10 MiB per file and 20 MiB across all files
                            // read so far. Three 8 MiB files pass the first two (16 MiB in total)
                            // and fail during the third, once the total passes 20971520 bytes.
                            if (buffer.size() + read > 10485760 || totalRead > 20971520) {
                                throw new IllegalArgumentException("ZIP text exceeds the import limit");
                            }
                            buffer.write(chunk, 0, read);
                        }
                        text = buffer.toString("UTF-8");
                    } catch (Throwable t) {
                        readFailure = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(input, readFailure);
                    }
                    String name = entry.getName();
                    // Each text is parsed in full just to count its entries; files that yield none
                    // are dropped below.
                    int count = ChatLogParser.parse(text, true).entries.size();
                    snapshots.add(new TextSnapshot(count, name, text));
                }
                ArrayList nonEmpty = new ArrayList<>();
                for (Object o : snapshots) {
                    if (((TextSnapshot) o).messages > 0) {
                        nonEmpty.add(o);
                    }
                }
                return CollectionsKt.sortedWith(nonEmpty, new SortComparator(7));
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(zip, failure);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Replaces the top byte of an ARGB colour with the given alpha: withAlpha(0xFF336699, 0x80)
     * gives 0x80336699. The alpha is taken to be 0 to 255; any higher bits are shifted past the
     * top and lost.
     */
    public static int withAlpha(int i, int i2) {
        return (i2 << 24) | (i & 16777215);
    }

    /**
     * Reads an entry written by writeEncryptedEntry, decrypts it into file and returns the number
     * of plaintext bytes written. j bounds the plaintext; the ciphertext after the nonce may be at
     * most j + 16 bytes to allow for the tag. A missing entry throws IllegalStateException. A
     * wrong key, wrong name or altered bytes fail at the tag check in doFinal.
     */
    public static final long decryptEntryToFile(ZipFile zipFile, SecretKeySpec secretKeySpec, String str, File file,
            long j) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        try {
            ZipEntry entry = zipFile.getEntry(str);
            if (entry == null) {
                throw new IllegalStateException(("Missing backup entry: " + str).toString());
            }
            InputStream inputStream = zipFile.getInputStream(entry);
            Throwable failure = null;
            try {
                byte[] bArr = new byte[12];
                // readFully throws EOFException when the entry holds fewer than 12 bytes, so a
                // truncated entry never reaches the cipher.
                new DataInputStream(inputStream).readFully(bArr);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is Cipher.DECRYPT_MODE, with the same 128-bit tag length used on export.
                cipher.init(2, secretKeySpec, new GCMParameterSpec(128, bArr));
                byte[] bytes = str.getBytes(Charsets.UTF_8);
                // The entry name must be supplied as associated data exactly as on export. An
                // entry renamed from media/a.enc to media/b.enc therefore fails authentication.
                cipher.updateAAD(bytes);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                long written;
                Throwable writeFailure = null;
                try {
                    byte[] bArr2 = new byte[8192];
                    long readTotal = 0L;
                    written = 0L;
                    while (true) {
                        int i = inputStream.read(bArr2);
                        if (i < 0) {
                            break;
                        }
                        // Counts ciphertext bytes read after the nonce. An entry whose encrypted
                        // body exceeds the plaintext limit plus the tag is refused before more of
                        // it is decrypted.
                        readTotal += (long) i;
                        // The GCM tag adds 16 bytes to the plaintext size.
                        if (readTotal > 16 + j) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // update may return null or an empty array while the cipher holds data
                        // back, so only plaintext that is actually returned is counted and
                        // written.
                        byte[] bArrUpdate = cipher.update(bArr2, 0, i);
                        if (bArrUpdate != null) {
                            written += (long) bArrUpdate.length;
                            if (written > j) {
                                throw new IllegalArgumentException("Decrypted entry is too large");
                            }
                            fileOutputStream.write(bArrUpdate);
                        }
                    }
                    // doFinal checks the tag and releases any remaining plaintext. If it throws,
                    // bytes already written stay in file until decryptBackup deletes its restore
                    // directory.
                    byte[] bArrDoFinal = cipher.doFinal();
                    if (bArrDoFinal != null) {
                        written += (long) bArrDoFinal.length;
                        if (written > j) {
                            throw new IllegalArgumentException("Decrypted entry is too large");
                        }
                        fileOutputStream.write(bArrDoFinal);
                    }
                } catch (Throwable t) {
                    writeFailure = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(fileOutputStream, writeFailure);
                }
                return written;
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(inputStream, failure);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Tints the button's icon for the combined drawable state of layout and button. A stateful
     * colour list is first collapsed to the single colour for the layout's states followed by the
     * button's. mutate is called so the tint does not spread to other drawables sharing the same
     * constant state.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                int[] iArrCopyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, iArrCopyOf, length, drawableState2.length);
                colorStateList = ColorStateList.valueOf(colorStateList.getColorForState(iArrCopyOf, colorStateList.getDefaultColor()));
            }
            DrawableCompat.setTintList(drawable, colorStateList);
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        }
        // mutate may return a new instance, so the button is given the drawable again only when it
        // differs from the current one.
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    /**
     * Uses the text of the first line starting with "# " as the title; otherwise the file name
     * without a trailing .md. Either way the result is cut to 60 characters. "notes.md" with no
     * heading gives "notes"; an 80-character heading keeps its first 60.
     */
    public static final String titleFromMarkdown(String str, String str2) {
        Pattern patternCompile = Pattern.compile("(?m)^# (.+)$");
        MatchResult firstMatch = new Regex(patternCompile).find(str, 0);
        String title;
        if (firstMatch == null || (title = firstMatch.getGroupValues().get(1)) == null) {
            title = StringsKt.removeSuffix(str2, ".md");
        }
        return StringsKt.take(title, 60);
    }

    /**
     * file, name, mime and bytes are required. duration defaults to 0, and a missing waveform
     * gives an empty list; a waveform element that is not an integer makes getInt throw.
     */
    public static Attachment parseAttachment(JSONObject jSONObject) throws JSONException {
        String string = jSONObject.getString("file");
        String string2 = jSONObject.getString("name");
        String string3 = jSONObject.getString("mime");
        long j = jSONObject.getLong("bytes");
        long jOptLong = jSONObject.optLong("duration");
        JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("waveform");
        List waveform;
        if (jSONArrayOptJSONArray != null) {
            IntRange range = RangesKt.until(0, jSONArrayOptJSONArray.length());
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                arrayList.add(Integer.valueOf(jSONArrayOptJSONArray.getInt(((IntIterator) it).nextInt())));
            }
            waveform = arrayList;
        } else {
            waveform = EmptyList.INSTANCE;
        }
        return new Attachment(string, string2, string3, j, jOptLong, waveform);
    }

    public static void requestWidgetUpdate(Context context) {
        Context applicationContext = context.getApplicationContext();
        TodoWidget.executor.execute(new WidgetUpdateTask(applicationContext, 0));
    }

    /**
     * Writes the same fields that parseAttachment reads, so an attachment round-trips through
     * JSON.
     */
    public static JSONObject attachmentToJson(Attachment attachment) throws JSONException {
        return new JSONObject().put("file", attachment.file).put("name", attachment.name).put("mime", attachment.mime)
                .put("bytes", attachment.bytes).put("duration", attachment.duration)
                .put("waveform", new JSONArray(attachment.waveform));
    }

    /**
     * Recomputes the tint after a state change, but only when the button has a drawable and the
     * colours are stateful. In that case the colour for the combined layout and button states is
     * applied to a mutated drawable. Unlike applyIconTint, it sets no tint mode and leaves
     * stateless colours untouched.
     */
    public static void refreshIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList colors) {
        Drawable drawable = button.getDrawable();
        if (button.getDrawable() != null && colors != null && colors.isStateful()) {
            int[] drawableState = layout.getDrawableState();
            int[] buttonState = button.getDrawableState();
            int length = drawableState.length;
            int[] combined = Arrays.copyOf(drawableState, drawableState.length + buttonState.length);
            System.arraycopy(buttonState, 0, combined, length, buttonState.length);
            int colorForState = colors.getColorForState(combined, colors.getDefaultColor());
            Drawable mutated = drawable.mutate();
            DrawableCompat.setTintList(mutated, ColorStateList.valueOf(colorForState));
            button.setImageDrawable(mutated);
        }
    }

    /**
     * Gathers attachments in a fixed order: messages first, then category photos, then chat
     * photos. Only the first attachment seen for each file name is kept, and order is preserved.
     * exportBackup, decryptBackup and validateState all use this list, so a file shared by two
     * owners is exported and checked once.
     */
    public static ArrayList<Attachment> collectAttachments(ChatState chatState) {
        Iterable iterable = chatState.messages;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Attachment attachment = ((Message) it.next()).attachment;
            if (attachment != null) {
                arrayList.add(attachment);
            }
        }
        Iterable iterable2 = chatState.categories;
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            Attachment attachment2 = ((Category) it2.next()).photo;
            if (attachment2 != null) {
                arrayList2.add(attachment2);
            }
        }
        List arrayListPlus = CollectionsKt.plus(arrayList, arrayList2);
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = chatState.chats.iterator();
        while (it3.hasNext()) {
            Attachment attachment3 = ((Chat) it3.next()).photo;
            if (attachment3 != null) {
                arrayList3.add(attachment3);
            }
        }
        List arrayListPlus2 = CollectionsKt.plus(arrayListPlus, arrayList3);
        HashSet hashSet = new HashSet();
        ArrayList arrayList4 = new ArrayList();
        Iterator it4 = arrayListPlus2.iterator();
        while (it4.hasNext()) {
            Object next = it4.next();
            if (hashSet.add(((Attachment) next).file)) {
                arrayList4.add(next);
            }
        }
        return arrayList4;
    }

    // Renders notes either as Markdown or as a chat-log style text export.
    public static String renderExport(String title, List messages, List categories, boolean markdown) {
        // The SimpleDateFormat uses Locale.ROOT for stable digits but the device's default time
        // zone, so the same notes show different times on devices set to different zones.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
        LinkedHashMap titles = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Category category : (List<Category>) categories) {
            titles.put(category.id, category.title);
        }
        // The Markdown export starts with a "# title" heading; the chat-log form has no header.
        StringBuilder builder = new StringBuilder(markdown ? Strings.concat3("# ", title, "\n\n") : "");
        ArrayList visible = new ArrayList<>();
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            // Deleted messages are left out, but archived or stale-completed messages are still
            // exported.
            if (((Message) o).deleted == null) {
                visible.add(o);
            }
        }
        // Messages are written in the order SortComparator(0) gives. A category id without a
        // matching category is labelled Unsorted.
        for (Message message : (List<Message>) CollectionsKt.sortedWith(visible, new SortComparator(0))) {
            String categoryTitle = (String) titles.get(message.category);
            if (categoryTitle == null) {
                categoryTitle = "Unsorted";
            }
            long created = message.created;
            String date = format.format(new Date(created));
            Attachment attachment = message.attachment;
            String text = message.text;
            if (!markdown) {
                // Each chat-log line follows a "dd/MM/yyyy, HH:mm - sender: text" layout. Newlines
                // in the sender become spaces so the header stays on one line, and a null sender
                // is written as Me. An attachment adds its name plus "(file attached)" on a line
                // of its own, preceded by a newline only when there was text.
                String stamp = new SimpleDateFormat("dd/MM/yyyy, HH:mm", Locale.ROOT).format(new Date(created));
                String sender = message.sender;
                builder.append(stamp + " - " + (sender != null ? StringsKt.replace(sender, '\n', ' ', false) : "Me") + ": ");
                builder.append(text);
                if (attachment != null) {
                    if (text.length() > 0) {
                        builder.append('\n');
                    }
                    builder.append(attachment.name + " (file attached)");
                }
                builder.append('\n');
                continue;
            }
            builder.append(Intrinsics.areEqual(message.category, "todos") ? Strings.concat3("- [", message.done ? "x" : " ", "] ") : "- ");
            // Blank text is replaced by the attachment's name, or left empty when there is no
            // attachment, so an image-only note still shows a label.
            if (StringsKt.isBlank(text)) {
                if (attachment != null) {
                    text = attachment.name;
                    if (text == null) {
                        text = "";
                    }
                } else {
                    text = "";
                }
            }
            builder.append(text);
            if (attachment != null) {
                Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                String name = attachment.name;
                String safeName = pattern.matcher(name).replaceAll("_");
                String shortName = StringsKt.take(safeName, 100);
                String path = "media/" + attachment.file + "-" + shortName;
                builder.append("\n  [" + StringsKt.replace(name, "]", "\\]", false) + "](" + path + ")");
            }
            // Each Markdown item ends with an indented line holding the creation date and category
            // title joined by a middle dot, followed by a blank line.
            builder.append("\n  " + date + " \u00b7 " + categoryTitle + "\n\n");
        }
        return builder.toString();
    }

    // Whether first beats second as the next focus target from source.
    public static boolean isCandidateInDirection2(int direction, Rect source, Rect first, Rect second) {
        // Compares two focus candidates from source. first can only win when it lies in source's
        // beam (overlapping source across the direction) while second does not.
        boolean firstOverlaps = isOverlapping(direction, source, first);
        boolean secondOverlaps = isOverlapping(direction, source, second);
        // first wins outright when source already reaches past second's near edge in the
        // direction; for example, going right, when source.right exceeds second.left.
        if (!secondOverlaps && firstOverlaps) {
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        if (source.bottom > second.top) {
                            return true;
                        }
                    } else if (source.right > second.left) {
                        return true;
                    }
                } else if (source.top < second.bottom) {
                    return true;
                }
            } else if (source.left < second.right) {
                return true;
            }
            // Otherwise, for left and right the result is true. For up and down, the gap to first
            // is compared with how far second's far edge lies from source's matching edge,
            // counting anything under 1 as 1. Going down with a gap of 5 to first and
            // second.bottom 40 past source.bottom, first wins.
            if (direction != 17 && direction != 66) {
                int gap = gapInDirection(direction, source, first);
                int farEdge;
                int sourceEdge;
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }
                            farEdge = second.bottom;
                            sourceEdge = source.bottom;
                        } else {
                            farEdge = second.right;
                            sourceEdge = source.right;
                        }
                    } else {
                        farEdge = source.top;
                        sourceEdge = second.top;
                    }
                } else {
                    farEdge = source.left;
                    sourceEdge = second.left;
                }
                return gap < Math.max(1, farEdge - sourceEdge);
            }
            return true;
        }
        return false;
    }

    /**
     * Switches the app icon by enabling the launcher alias for one palette name and disabling the
     * aliases for all others. The name must be one of ThemePalette.paletteNames. Each alias is
     * dev.jalnelor.Launcher plus the capitalised palette name. The chosen alias gets state 1
     * (enabled) and the rest state 2 (disabled), all with flag 1, which keeps the app from being
     * killed.
     */
    public static void setLauncherEnabled(Context context, String str) {
        ArrayList keys = ThemePalette.paletteNames;
        if (!keys.contains(str)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        PackageManager packageManager = context.getPackageManager();
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        for (String name : (ArrayList<String>) keys) {
            arrayList.add(new Triple(new ComponentName(context.getPackageName(),
                    Strings.concat("dev.jalnelor.Launcher", ThemePalette.capitalize(name))),
                    Integer.valueOf(name.equals(str) ? 1 : 2), Integer.valueOf(1)));
        }
        // On API 33 and above, all changes go in one setComponentEnabledSettings call. Older
        // releases apply them one at a time, in the order SortComparator(1) gives.
        if (Build.VERSION.SDK_INT >= 33) {
            ArrayList<PackageManager.ComponentEnabledSetting> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Triple setting : (ArrayList<Triple>) arrayList) {
                BackCompat.noop();
                arrayList2.add(BackCompat.createComponentEnabledSetting((ComponentName) setting.getFirst(),
                        ((Number) setting.getSecond()).intValue(), ((Number) setting.getThird()).intValue()));
            }
            packageManager.setComponentEnabledSettings(arrayList2);
        } else {
            for (Triple setting : (List<Triple>) CollectionsKt.sortedWith(arrayList, new SortComparator(1))) {
                packageManager.setComponentEnabledSetting((ComponentName) setting.getFirst(), ((Number) setting.getSecond()).intValue(),
                        ((Number) setting.getThird()).intValue());
            }
        }
    }

    /**
     * Checks whether rect2 overlaps rect on the axis across the direction, with touching edges
     * counting as overlap. For up and down the horizontal ranges are compared; for left and right,
     * the vertical ones. Going up, rect spanning x 0 to 100 and rect2 spanning x 100 to 200
     * overlap, because 100 >= 0 and 100 <= 100.
     */
    public static boolean isOverlapping(int i, Rect rect, Rect rect2) {
        if (i != 17) {
            if (i == 33) {
                return rect2.right >= rect.left && rect2.left <= rect.right;
            }
            if (i != 66) {
                if (i != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return rect2.right >= rect.left && rect2.left <= rect.right;
            }
        }
        return rect2.bottom >= rect.top && rect2.top <= rect.bottom;
    }

    /**
     * Plain CharSequences without spans give false. Otherwise the result is true only when span
     * starts exactly at position; getSpanStart reports -1 for a span not attached to the text.
     */
    public static boolean hasSpanStartAt(CharSequence sequence, Object span, int position) {
        return sequence instanceof Spanned && ((Spanned) sequence).getSpanStart(span) == position;
    }

    /**
     * Parses a JSON array of categories. The id falls back to the name key and then to an empty
     * string, which validateState rejects. title and description are required; examples, pinned,
     * icon and photo are optional.
     */
    public static ArrayList parseCategories(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        IntRange range = RangesKt.until(0, array.length());
        ArrayList categories = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            JSONObject jSONObject = array.getJSONObject(((IntIterator) iterator).nextInt());
            String strOptString = jSONObject.optString("id", jSONObject.optString("name"));
            String string = jSONObject.getString("title");
            String string2 = jSONObject.getString("description");
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("examples");
            List examples = jSONArrayOptJSONArray != null ? parseStringList(jSONArrayOptJSONArray) : EmptyList.INSTANCE;
            boolean pinned = jSONObject.optBoolean("pinned");
            String icon = optNonEmptyString(jSONObject, "icon");
            JSONObject photo = jSONObject.optJSONObject("photo");
            Attachment attachment = photo != null ? parseAttachment(photo) : null;
            categories.add(new Category(strOptString, string, string2, examples, pinned, icon, attachment));
        }
        return categories;
    }

    /**
     * Throws IllegalArgumentException with str when z is false. The message is built by the caller
     * even when the check passes.
     */
    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * Throws IllegalArgumentException, without a message, for negative values; 0 is accepted.
     */
    public static void requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Keeps the button's interaction flags consistent with its listeners. It is focusable with
     * either a click or a long-click listener. It is clickable and pressable only with a click
     * listener, and long-clickable only with a long-click listener. Its accessibility importance
     * is 2 (no) when it has neither listener and 1 (yes) otherwise.
     */
    public static void updateClickability(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        boolean zHasOnClickListeners = checkableImageButton.hasOnClickListeners();
        boolean z = onLongClickListener != null;
        boolean z2 = zHasOnClickListeners || z;
        checkableImageButton.setFocusable(z2);
        checkableImageButton.setClickable(zHasOnClickListeners);
        checkableImageButton.setPressable(zHasOnClickListeners);
        checkableImageButton.setLongClickable(z);
        checkableImageButton.setImportantForAccessibility(!z2 ? 2 : 1);
    }

    /**
     * Throws NullPointerException with the given message when obj is null.
     */
    public static void requireNotNull(String str, Object obj) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Builds the signature that isModelValid compares. The lexicon name (or "lexical" when null)
     * is followed by the classes, each formatted by TextFormat(16) and joined with "|". The result
     * is normalised by normalizeWhitespace and hashed with SHA-256. Class order matters, but case
     * and whitespace do not, so renaming a class only in case keeps the signature.
     */
    public static String fingerprintClasses(List list, String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = normalizeWhitespace((str == null ? "lexical" : str)
                    .concat(CollectionsKt.joinToString(list, "|", "", "", -1, "...", new TextFormat(16)))).getBytes(Charsets.UTF_8);
            byte[] bArrDigest = messageDigest.digest(bytes);
            return ArraysKt.joinToString(bArrDigest, "", "", "", -1, "...", new TextFormat(17));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Checks a range [i, i2) against a size i3. A negative start or an end past the size throws
     * IndexOutOfBoundsException; a start after the end throws IllegalArgumentException. (0, 3, 3)
     * passes, (0, 4, 3) fails the first test, and (2, 1, 5) fails the second.
     */
    public static void checkEntriesInBounds(int i, int i2, int i3) {
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        }
        if (i > i2) {
            throw new IllegalArgumentException(Strings.concatMixed("fromIndex: ", i, " > toIndex: ", i2));
        }
    }

    /**
     * Only starred messages whose starArchiveAt lies at least 86400000 ms (24 hours) before j
     * count as archived; exactly 24 hours already counts.
     */
    public static final boolean isArchivedAt(Message message, long j) {
        if (message.starred) {
            Long l = message.starArchiveAt;
            if (l != null && j - l >= 86400000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clamps i into [i2, i3]: coerceIn(-5, 0, 10) is 0 and coerceIn(15, 0, 10) is 10. The lower
     * bound is tested first, so when i2 > i3 a value below i2 still returns i2.
     */
    public static int coerceIn(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        if (i > i3) {
            return i3;
        }
        return i;
    }

    /**
     * Same test as isArchivedAt, at the current clock time.
     */
    public static boolean isArchivedNow(Message message) {
        return isArchivedAt(message, System.currentTimeMillis());
    }

    /**
     * Reads each element of the array as a string, keeping the array's order.
     */
    public static ArrayList parseStringList(JSONArray jSONArray) throws JSONException {
        IntRange range = RangesKt.until(0, jSONArray.length());
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (it.hasNext()) {
            arrayList.add(jSONArray.getString(((IntIterator) it).nextInt()));
        }
        return arrayList;
    }

    /**
     * Brings scheduled AlarmManager alarms in line with the messages' reminder times. The
     * reminder-times SharedPreferences file maps each id to the time of the alarm last scheduled
     * for it. The desired map holds active, unfinished messages whose remindAt is in the future,
     * and is empty when reminders are off. Stored entries missing from the desired map, or with a
     * different time, are cancelled; the file is rewritten when the maps differ; new or changed
     * times are scheduled. An unchanged reminder is neither cancelled nor set again.
     */
    public static void syncReminders(Context context, ChatState chatState) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("reminder-times", 0);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Map<String, ?> all = sharedPreferences.getAll();
        Map reminders;
        if (chatState.preferences.reminders) {
            ArrayList due = new ArrayList<>();
            Iterator iterator = chatState.messages.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                Message message = (Message) o;
                if (isActiveNow(message) && !message.done) {
                    Long remindAt = message.remindAt;
                    // A missing reminder counts as 0, and any time not after now is dropped. Past
                    // reminders therefore get no alarm, and their stored entries are cancelled
                    // below.
                    if ((remindAt != null ? remindAt.longValue() : 0L) > System.currentTimeMillis()) {
                        due.add(o);
                    }
                }
            }
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(due, 10));
            reminders = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Message message : (ArrayList<Message>) due) {
                reminders.put(message.id, message.remindAt);
            }
        } else {
            reminders = MapsKt.emptyMap();
        }
        // Alarms whose stored time no longer matches are cancelled.
        ArrayList stale = new ArrayList<>();
        // The snapshot all was read before any edit, so both loops compare against what was
        // scheduled before this call.
        for (String key : all.keySet()) {
            if (reminders.containsKey(key) && Intrinsics.areEqual(all.get(key), reminders.get(key))) {
                continue;
            }
            stale.add(key);
        }
        for (String key : (ArrayList<String>) stale) {
            alarmManager.cancel(reminderIntent(context, key));
        }
        // The store is cleared and refilled only when it differs, so an unchanged sync writes
        // nothing. apply writes in the background.
        if (!all.equals(reminders)) {
            SharedPreferences.Editor editor = sharedPreferences.edit().clear();
            for (Map.Entry entry : (Set<Map.Entry>) reminders.entrySet()) {
                editor.putLong((String) entry.getKey(), ((Number) entry.getValue()).longValue());
            }
            editor.apply();
        }
        LinkedHashMap changed = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) reminders.entrySet()) {
            String key = (String) entry.getKey();
            long time = ((Number) entry.getValue()).longValue();
            // An entry counts as changed when its stored value is missing or holds a different
            // time. A moved reminder is cancelled above and scheduled again here through an equal
            // PendingIntent from reminderIntent.
            if (!Intrinsics.areEqual(all.get(key), time)) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) changed.entrySet()) {
            String key = (String) entry.getKey();
            // Type 0 is AlarmManager.RTC_WAKEUP, a wall-clock time that wakes the device, matching
            // remindAt as milliseconds since the epoch. setAndAllowWhileIdle lets the alarm fire
            // during Doze.
            alarmManager.setAndAllowWhileIdle(0, ((Number) entry.getValue()).longValue(), reminderIntent(context, key));
        }
    }

    // Checks that a saved classifier matches the current classes and holds only finite values.
    public static boolean isModelValid(ClassifierModel saved, List classes, String lexicon) {
        // The signature must match first. Then weights need one row per class of exactly 524
        // finite values, and bias one finite value per class; any NaN or infinity rejects the
        // model. For three classes, that means 3 rows of 524 and a bias of length 3.
        String expected = fingerprintClasses(classes, lexicon);
        if (saved.signature.equals(expected)) {
            ArrayList weights = saved.weights;
            if (weights.size() == classes.size()) {
                for (List row : (ArrayList<List>) weights) {
                    if (row.size() != 524) {
                        return false;
                    }
                    for (Object value : row) {
                        float floatValue = ((Number) value).floatValue();
                        if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                            return false;
                        }
                    }
                }
                List bias = saved.bias;
                if (bias.size() == classes.size()) {
                    for (Object value : bias) {
                        float floatValue = ((Number) value).floatValue();
                        if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hashes the normalised form of str with SHA-256 and joins the digest bytes with
     * TextFormat(3), so strings differing only in case or whitespace give the same result.
     */
    public static final String sha256Hex(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = normalizeWhitespace(str).getBytes(Charsets.UTF_8);
            byte[] bArrDigest = messageDigest.digest(bytes);
            return ArraysKt.joinToString(bArrDigest, "", "", "", -1, "...", new TextFormat(3));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * A done message counts as stale once completedAt lies at least 24 hours before j. A done
     * message with no completedAt never counts as stale.
     */
    public static final boolean isCompletedStaleAt(Message message, long j) {
        if (message.done) {
            Long l = message.completedAt;
            if (l != null && j - l >= 86400000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rethrows the exception held by a failed Kotlin Result. Any other value, including a
     * successful result, returns without effect.
     */
    public static final void sneakyThrowIfPresent(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static boolean isCompletedStaleNow(Message message) {
        return isCompletedStaleAt(message, System.currentTimeMillis());
    }

    /**
     * Any message in a private chat gives false. An inbox message with no attachment is text-only.
     * With an attachment, it needs non-blank text plus either an audio attachment marked
     * transcribed or an image attachment marked extracted. A photo with a caption but no
     * extraction is not text-only.
     */
    public static final boolean isTextOnly(Message message) {
        if (message.chatId == null) {
            Attachment attachment = message.attachment;
            if (attachment != null) {
                if (StringsKt.isBlank(message.text)) {
                    return false;
                }
                String mime = attachment.mime;
                if ((!StringsKt.startsWith(mime, "audio/", false) || !message.transcribed) && (!StringsKt.startsWith(mime, "image/", false) || !message.extracted)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Maps stored integers to scale types. 4, and any value not listed, falls back to CENTER.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        if (value == 0) {
            return ImageView.ScaleType.FIT_XY;
        }
        if (value == 1) {
            return ImageView.ScaleType.FIT_START;
        }
        if (value == 2) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if (value == 3) {
            return ImageView.ScaleType.FIT_END;
        }
        if (value == 5) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (value == 6) {
            return ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.CENTER;
    }

    /**
     * Transcribes the first audio track of file offline, using the Vosk small English model stored
     * under speech-vosk in the app's files directory. The track is decoded with MediaCodec, mixed
     * down to mono and fed to a Recognizer. Each completed utterance and the final result are
     * collected and joined with spaces. cancelCheck is polled on every loop pass, and the
     * extractor, codec, model and recognizer are released on both success and failure.
     */
    public static String transcribeAudio(Context context, File file, Function0 cancelCheck) throws IOException,
            JSONException {
        try {
            // Only the presence of am/final.mdl is checked before the model directory is loaded.
            if (!new File(new File(context.getFilesDir(), "speech-vosk"), "vosk-model-small-en-us-0.15/am/final.mdl")
                    .isFile()) {
                throw new IllegalArgumentException("Download the offline speech model first");
            }
            MediaExtractor extractor = new MediaExtractor();
            Model model = new Model(new File(new File(context.getFilesDir(), "speech-vosk"),
                    "vosk-model-small-en-us-0.15").getAbsolutePath());
            ArrayList parts = new ArrayList<>();
            Recognizer recognizer = null;
            MediaCodec codec = null;
            String transcript;
            try {
                extractor.setDataSource(file.getAbsolutePath());
                Iterator tracks = RangesKt.until(0, extractor.getTrackCount()).iterator();
                Object track;
                while (true) {
                    // Picks the first track whose MIME type starts with audio/, so the audio track
                    // of a video file is used as well.
                    if (!tracks.hasNext()) {
                        track = null;
                        break;
                    }
                    track = tracks.next();
                    String mime = extractor.getTrackFormat(((Number) track).intValue()).getString("mime");
                    if (mime != null && StringsKt.startsWith(mime, "audio/", false)) {
                        break;
                    }
                }
                Integer trackIndex = (Integer) track;
                if (trackIndex == null) {
                    throw new IllegalStateException("No audio track");
                }
                int index = trackIndex;
                extractor.selectTrack(index);
                MediaFormat trackFormat = extractor.getTrackFormat(index);
                // 600000000 µs is 10 minutes, so longer tracks are refused before decoding. A
                // track without durationUs is decoded without this check.
                if (trackFormat.containsKey("durationUs") && trackFormat.getLong("durationUs") > 600000000L) {
                    throw new IllegalArgumentException("Transcribe recordings up to 10 minutes");
                }
                String mime = trackFormat.getString("mime");
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(trackFormat, null, null, 0);
                codec.start();
                int sampleRate = trackFormat.getInteger("sample-rate");
                int channels = trackFormat.getInteger("channel-count");
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Separate from the 10-minute audio cap, decoding may take at most 15 minutes of
                // wall time. elapsedRealtime keeps counting through deep sleep.
                long deadline = SystemClock.elapsedRealtime() + 900000L;
                boolean outputDone = false;
                boolean inputDone = false;
                // 2 and 4 are AudioFormat.ENCODING_PCM_16BIT and ENCODING_PCM_FLOAT. 16-bit is
                // assumed until the decoder reports otherwise.
                int encoding = 2;
                while (!outputDone) {
                    if ((Boolean) cancelCheck.invoke()) {
                        throw new IllegalStateException("Transcription cancelled");
                    }
                    if (SystemClock.elapsedRealtime() >= deadline) {
                        throw new IllegalStateException("Transcription timed out");
                    }
                    if (!inputDone) {
                        // Waits up to 10 ms (10000 µs) for an input slot. Once the extractor runs
                        // out of samples, an empty buffer with flag 4 (BUFFER_FLAG_END_OF_STREAM)
                        // tells the decoder that input has ended.
                        int inputIndex = codec.dequeueInputBuffer(10000L);
                        if (inputIndex >= 0) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize < 0) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                inputDone = true;
                            } else {
                                codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    // This also waits up to 10 ms. Negative indices other than a format change
                    // mean no output yet, and the loop polls again.
                    int outputIndex = codec.dequeueOutputBuffer(info, 10000L);
                    // The decoder reports its actual output format before the first samples.
                    if (outputIndex == -2) {
                        MediaFormat outputFormat = codec.getOutputFormat();
                        sampleRate = outputFormat.getInteger("sample-rate");
                        channels = outputFormat.getInteger("channel-count");
                        if (outputFormat.containsKey("pcm-encoding")) {
                            encoding = outputFormat.getInteger("pcm-encoding");
                        } else {
                            encoding = 2;
                        }
                        if (encoding != 2 && encoding != 4) {
                            throw new IllegalArgumentException("Unsupported decoded audio format");
                        }
                        continue;
                    }
                    if (outputIndex < 0) {
                        continue;
                    }
                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                    ((Buffer) outputBuffer).position(info.offset);
                    ((Buffer) outputBuffer).limit(info.offset + info.size);
                    outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    if (info.size > 0) {
                        // The recognizer is created at the first non-empty output, so it uses the
                        // sample rate last reported by the decoder rather than the container's.
                        if (recognizer == null) {
                            recognizer = new Recognizer(model, sampleRate);
                        }
                        boolean isFloat = encoding == 4;
                        // Channel counts from 1 to 8 are accepted; any other count fails with a
                        // requirement error.
                        if (1 > channels || channels >= 9) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // Mixes all channels down to mono 16-bit range samples.
                        int frames = outputBuffer.remaining() / (isFloat ? 4 : 2) / channels;
                        // Worked case: a 16-bit stereo buffer of 8 bytes gives 8 / 2 / 2 = 2
                        // frames, and left 1000 with right 3000 averages to 2000. Float samples
                        // are clamped to -1..1 and scaled by 32768, so 0.5 becomes 16384.
                        float[] samples = new float[frames];
                        for (int frame = 0; frame < frames; frame++) {
                            float sum = 0.0F;
                            for (int channel = 0; channel < channels; channel++) {
                                float sample;
                                if (isFloat) {
                                    sample = RangesKt.coerceIn(outputBuffer.getFloat(), -1.0F, 1.0F) * 32768.0F;
                                } else {
                                    sample = outputBuffer.getShort();
                                }
                                sum += sample;
                            }
                            samples[frame] = sum / channels;
                        }
                        // acceptWaveForm returns true when an utterance is complete; getResult
                        // then holds its text, and blank results are skipped.
                        if (recognizer.acceptWaveForm(samples, frames)) {
                            String result = recognizer.getResult();
                            String text = new JSONObject(result).optString("text");
                            if (StringsKt.isBlank(text)) {
                                text = null;
                            }
                            if (text != null) {
                                parts.add(text);
                            }
                        }
                    }
                    // The end-of-stream flag on an output buffer ends the loop once that buffer
                    // has been released.
                    outputDone = (info.flags & 4) != 0;
                    codec.releaseOutputBuffer(outputIndex, false);
                }
                // getFinalResult flushes the last partial utterance. A recognizer exists only if
                // some decoded output arrived.
                if (recognizer != null) {
                    String finalResult = recognizer.getFinalResult();
                    String text = new JSONObject(finalResult).optString("text");
                    if (StringsKt.isBlank(text)) {
                        text = null;
                    }
                    if (text != null) {
                        parts.add(text);
                    }
                }
                // An empty parts list joins to an empty string, which is reported as no speech.
                transcript = CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
                if (StringsKt.isBlank(transcript)) {
                    throw new IllegalArgumentException("No speech recognized. The English model may not match this recording.");
                }
            } catch (Throwable t) {
                // Cleanup on failure mirrors the success path. Errors from stop are ignored so
                // release still runs, and the same throwable is rethrown.
                if (recognizer != null) {
                    recognizer.close();
                }
                model.close();
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Exception ignored) {
                    }
                }
                if (codec != null) {
                    codec.release();
                }
                extractor.release();
                throw t;
            }
            if (recognizer != null) {
                recognizer.close();
            }
            model.close();
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            extractor.release();
            return transcript;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Widens an int array into a new long array and returns a long array as the same instance. Any
     * other value gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] iArr = (int[]) serializable;
            long[] jArr = new long[iArr.length];
            for (int i = 0; i < iArr.length; i++) {
                jArr[i] = iArr[i];
            }
            return jArr;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }

    /**
     * Parses workspace JSON in the shape serializeWorkspace writes; only version 1 is accepted.
     * Some fields are required and throw when missing: message id, text and created; attachment
     * file, name, mime and bytes; category title and description; chat id and title; and the
     * report and model fields. Optional fields fall back to defaults. Checked JSON exceptions
     * leave unchanged through rethrowUnchecked.
     */
    public static ChatState parseWorkspace(byte[] bytes) {
        try {
            Charset charset = Charsets.UTF_8;
            String text = new String(bytes, charset);
            JSONObject root = new JSONObject(text);
            if (root.getInt("version") != 1) {
                throw new IllegalArgumentException("Unsupported workspace version");
            }
            JSONArray messageArray = root.getJSONArray("messages");
            IntRange messageRange = RangesKt.until(0, messageArray.length());
            ArrayList messages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageRange, 10));
            Iterator messageIterator = messageRange.iterator();
            List emptyList = EmptyList.INSTANCE;
            while (messageIterator.hasNext()) {
                JSONObject item = messageArray.getJSONObject(((IntIterator) messageIterator).nextInt());
                JSONObject attachmentJson = item.optJSONObject("attachment");
                Attachment attachment;
                if (attachmentJson != null) {
                    String file = attachmentJson.getString("file");
                    String name = attachmentJson.getString("name");
                    String mime = attachmentJson.getString("mime");
                    long size = attachmentJson.getLong("bytes");
                    long duration = attachmentJson.optLong("duration");
                    JSONArray waveformArray = attachmentJson.optJSONArray("waveform");
                    List waveform;
                    if (waveformArray != null) {
                        IntRange waveformRange = RangesKt.until(0, waveformArray.length());
                        ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(waveformRange, 10));
                        Iterator waveformIterator = waveformRange.iterator();
                        while (waveformIterator.hasNext()) {
                            values.add(Integer.valueOf(waveformArray.getInt(((IntIterator) waveformIterator).nextInt())));
                        }
                        waveform = values;
                    } else {
                        waveform = emptyList;
                    }
                    attachment = new Attachment(file, name, mime, size, duration, waveform);
                } else {
                    attachment = null;
                }
                String id = item.getString("id");
                String body = item.getString("text");
                long created = item.getLong("created");
                String category = optNonEmptyString(item, "category");
                boolean approved = item.optBoolean("approved");
                JSONArray rejectedArray = item.optJSONArray("rejected");
                Set rejected = EmptySet.INSTANCE;
                if (rejectedArray != null) {
                    rejected = CollectionsKt.toSet(parseStringList(rejectedArray));
                }
                String replyTo = optNonEmptyString(item, "replyTo");
                boolean starred = item.optBoolean("starred");
                boolean done = item.optBoolean("done");
                boolean edited = item.optBoolean("edited");
                // Nullable timestamps are tested with isNull first, so a missing key and an
                // explicit JSON null both give null instead of making getLong throw.
                Long deleted = item.isNull("deleted") ? null : Long.valueOf(item.getLong("deleted"));
                String reason = item.optString("reason");
                boolean manual = item.optBoolean("manual");
                String sender = optNonEmptyString(item, "sender");
                Long completedAt = item.isNull("completedAt") ? null : Long.valueOf(item.getLong("completedAt"));
                Long starArchiveAt = item.isNull("starArchiveAt") ? null : Long.valueOf(item.getLong("starArchiveAt"));
                boolean transcribed = item.optBoolean("transcribed");
                Long pinnedUntil = item.isNull("pinnedUntil") ? null : Long.valueOf(item.getLong("pinnedUntil"));
                String chatId = optNonEmptyString(item, "chatId");
                Long remindAt = item.isNull("remindAt") ? null : Long.valueOf(item.getLong("remindAt"));
                String translation = optNonEmptyString(item, "translation");
                boolean extracted = item.optBoolean("extracted");
                messages.add(new Message(id, body, created, category, approved, rejected, attachment, replyTo, starred,
                        done, edited, deleted, reason, manual, sender, completedAt, starArchiveAt, transcribed,
                        pinnedUntil, chatId, remindAt, translation, extracted));
            }
            JSONObject reportJson = root.optJSONObject("report");
            TrainingReport report;
            if (reportJson != null) {
                int confirmed = reportJson.getInt("confirmed");
                int heldOut = reportJson.getInt("heldOut");
                double baseline = reportJson.getDouble("baseline");
                double candidate = reportJson.getDouble("candidate");
                boolean adopted = reportJson.getBoolean("adopted");
                long timestamp = reportJson.getLong("timestamp");
                report = new TrainingReport(confirmed, heldOut, baseline, candidate, adopted, timestamp);
            } else {
                report = null;
            }
            JSONObject modelJson = root.optJSONObject("model");
            ClassifierModel model;
            if (modelJson != null) {
                JSONArray weightsJson = modelJson.getJSONArray("weights");
                JSONArray biasJson = modelJson.getJSONArray("bias");
                String signature = modelJson.getString("signature");
                IntRange rowRange = RangesKt.until(0, weightsJson.length());
                ArrayList weights = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rowRange, 10));
                Iterator rowIterator = rowRange.iterator();
                while (rowIterator.hasNext()) {
                    JSONArray rowJson = weightsJson.getJSONArray(((IntIterator) rowIterator).nextInt());
                    IntRange columnRange = RangesKt.until(0, rowJson.length());
                    ArrayList row = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(columnRange, 10));
                    Iterator columnIterator = columnRange.iterator();
                    while (columnIterator.hasNext()) {
                        // Weights and bias are stored as doubles in JSON and narrowed to float
                        // here. Their shape is checked later by validateState.
                        row.add(Float.valueOf((float) rowJson.getDouble(((IntIterator) columnIterator).nextInt())));
                    }
                    weights.add(row);
                }
                IntRange biasRange = RangesKt.until(0, biasJson.length());
                ArrayList bias = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(biasRange, 10));
                Iterator biasIterator = biasRange.iterator();
                while (biasIterator.hasNext()) {
                    bias.add(Float.valueOf((float) biasJson.getDouble(((IntIterator) biasIterator).nextInt())));
                }
                model = new ClassifierModel(signature, weights, bias);
            } else {
                model = null;
            }
            JSONObject splitsJson = root.optJSONObject("splits");
            Map emptyMap = MapsKt.emptyMap();
            Iterator<String> splitKeys;
            Map splits;
            // Splits, like the Markdown maps below, are rebuilt from the object's keys, and every
            // value must be a string. A missing object gives an empty map.
            if (splitsJson != null && (splitKeys = splitsJson.keys()) != null) {
                Sequence keySequence = SequencesKt.asSequence(splitKeys);
                splits = new LinkedHashMap<>();
                for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                    Object key = iterator.next();
                    splits.put(key, splitsJson.getString((String) key));
                }
            } else {
                splits = emptyMap;
            }
            JSONObject navigationJson = root.optJSONObject("navigation");
            Navigation navigation;
            if (navigationJson != null) {
                String route = navigationJson.optString("route", "home");
                String anchor = optNonEmptyString(navigationJson, "anchor");
                int index = navigationJson.optInt("index");
                int clampedIndex = index < 0 ? 0 : index;
                int offset = navigationJson.optInt("offset");
                int scroll = navigationJson.optInt("scroll");
                int clampedScroll = scroll < 0 ? 0 : scroll;
                navigation = new Navigation(route, anchor, clampedIndex, offset, clampedScroll);
            } else {
                navigation = new Navigation(null, 0, 31);
            }
            String categoriesJson = root.getJSONArray("categories").toString();
            ArrayList categories = parseCategories(categoriesJson);
            String draft = root.optString("draft");
            String replyDraft = optNonEmptyString(root, "replyDraft");
            JSONObject preferencesJson = root.optJSONObject("preferences");
            Map locations = emptyMap;
            Preferences preferences;
            if (preferencesJson != null) {
                boolean preserveImportDates = preferencesJson.optBoolean("preserveImportDates");
                String appearance = preferencesJson.optString("appearance", "system");
                boolean widgetWhenLocked = preferencesJson.optBoolean("widgetWhenLocked");
                // Missing preference keys take these defaults: appearance system, classification
                // on, frontend chat, target language en, colour theme classic. The remaining
                // booleans default to off.
                boolean classification = preferencesJson.optBoolean("classification", true);
                String frontend = preferencesJson.optString("frontend", "chat");
                boolean autoTranslate = preferencesJson.optBoolean("autoTranslate");
                String targetLanguage = preferencesJson.optString("targetLanguage", "en");
                boolean ocr = preferencesJson.optBoolean("ocr");
                boolean reminders = preferencesJson.optBoolean("reminders");
                boolean includePrivateChats = preferencesJson.optBoolean("includePrivateChatsInInbox");
                String colorTheme = preferencesJson.optString("colorTheme", "classic");
                preferences = new Preferences(preserveImportDates, appearance, widgetWhenLocked, classification,
                        frontend, autoTranslate, targetLanguage, ocr, reminders, includePrivateChats, colorTheme);
            } else {
                preferences = new Preferences();
            }
            JSONObject markdownJson = root.optJSONObject("markdown");
            MarkdownState markdown;
            if (markdownJson != null) {
                JSONObject baselineJson = markdownJson.optJSONObject("baseline");
                String tree = optNonEmptyString(markdownJson, "tree");
                Iterator<String> baselineKeys;
                Map baseline;
                if (baselineJson != null && (baselineKeys = baselineJson.keys()) != null) {
                    Sequence keySequence = SequencesKt.asSequence(baselineKeys);
                    baseline = new LinkedHashMap<>();
                    for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                        Object key = iterator.next();
                        baseline.put(key, baselineJson.getString((String) key));
                    }
                } else {
                    baseline = locations;
                }
                long synced = markdownJson.optLong("synced");
                JSONObject externalJson = markdownJson.optJSONObject("pendingExternal");
                Map pendingExternal;
                if (externalJson != null) {
                    Iterator<String> keys = externalJson.keys();
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    pendingExternal = new LinkedHashMap<>();
                    for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                        Object key = iterator.next();
                        pendingExternal.put(key, externalJson.getString((String) key));
                    }
                } else {
                    pendingExternal = locations;
                }
                JSONObject renderedJson = markdownJson.optJSONObject("pendingRendered");
                Map pendingRendered;
                if (renderedJson != null) {
                    Iterator<String> keys = renderedJson.keys();
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    pendingRendered = new LinkedHashMap<>();
                    for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                        Object key = iterator.next();
                        pendingRendered.put(key, renderedJson.getString((String) key));
                    }
                } else {
                    pendingRendered = locations;
                }
                markdown = new MarkdownState(tree, baseline, synced, pendingExternal, pendingRendered);
            } else {
                markdown = new MarkdownState(null, null, 31);
            }
            JSONArray chatArray = root.optJSONArray("chats");
            List chats;
            if (chatArray != null) {
                IntRange chatRange = RangesKt.until(0, chatArray.length());
                ArrayList chatList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chatRange, 10));
                chats = chatList;
                Iterator chatIterator = chatRange.iterator();
                while (chatIterator.hasNext()) {
                    JSONObject item = chatArray.getJSONObject(((IntIterator) chatIterator).nextInt());
                    String id = item.getString("id");
                    String title = item.getString("title");
                    String icon = optNonEmptyString(item, "icon");
                    JSONObject photoJson = item.optJSONObject("photo");
                    Attachment photo = photoJson != null ? parseAttachment(photoJson) : null;
                    chatList.add(new Chat(id, title, icon, photo));
                }
            } else {
                chats = emptyList;
            }
            JSONArray archivesArray = root.optJSONArray("importedArchives");
            Set importedArchives = EmptySet.INSTANCE;
            if (archivesArray != null) {
                importedArchives = CollectionsKt.toSet(parseStringList(archivesArray));
            }
            JSONObject quizJson = root.optJSONObject("quiz");
            Quiz quiz;
            if (quizJson != null) {
                JSONArray itemsJson = quizJson.getJSONArray("items");
                IntRange itemRange = RangesKt.until(0, itemsJson.length());
                ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemRange, 10));
                Iterator itemIterator = itemRange.iterator();
                while (itemIterator.hasNext()) {
                    JSONObject item = itemsJson.getJSONObject(((IntIterator) itemIterator).nextInt());
                    String itemText = item.getString("text");
                    String prediction = optNonEmptyString(item, "prediction");
                    String answer = optNonEmptyString(item, "answer");
                    long nanos = item.optLong("nanos");
                    items.add(new QuizItem(itemText, prediction, answer, nanos));
                }
                int memoryKb = quizJson.optInt("memoryKb");
                quiz = new Quiz(memoryKb, items);
            } else {
                quiz = null;
            }
            String editDraftId = optNonEmptyString(root, "editDraftId");
            String preEditDraft = root.optString("preEditDraft");
            JSONObject draftsJson = root.optJSONObject("drafts");
            Map drafts;
            if (draftsJson != null) {
                Iterator<String> keys = draftsJson.keys();
                Sequence keySequence = SequencesKt.asSequence(keys);
                drafts = new LinkedHashMap<>();
                for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                    Object key = iterator.next();
                    JSONObject item = draftsJson.getJSONObject((String) key);
                    String draftText = item.optString("text");
                    String replyTo = optNonEmptyString(item, "replyTo");
                    String editId = optNonEmptyString(item, "editId");
                    String previous = item.optString("previous");
                    // A missing cursor reads as -1 rather than 0.
                    int cursor = item.optInt("cursor", -1);
                    drafts.put(key, new ComposerDraft(draftText, replyTo, editId, previous, cursor));
                }
            } else {
                drafts = locations;
            }
            JSONObject locationsJson = root.optJSONObject("locations");
            if (locationsJson != null) {
                Iterator<String> keys = locationsJson.keys();
                Sequence keySequence = SequencesKt.asSequence(keys);
                locations = new LinkedHashMap<>();
                for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                    Object key = iterator.next();
                    JSONObject item = locationsJson.getJSONObject((String) key);
                    locations.put(key, parseNavigation(item));
                }
            }
            JSONObject guideJson = root.optJSONObject("guide");
            GuideProgress guide;
            if (guideJson != null) {
                boolean active = guideJson.optBoolean("active");
                // The guide step is capped at the last index of GuideSteps.steps, so a step of 99
                // with ten steps becomes 9. Negative values are not raised.
                int step = RangesKt.coerceAtMost(guideJson.optInt("step"), CollectionsKt.getLastIndex(GuideSteps.steps));
                JSONObject returnToJson = guideJson.optJSONObject("returnTo");
                Navigation returnTo = returnToJson != null ? parseNavigation(returnToJson) : new Navigation("settings", 0, 30);
                String tab = guideJson.optString("returnTab", "home");
                // Only "chats" survives as returnTab; any other value, such as "settings", becomes
                // "home". homeTab below follows the same rule.
                if (!Intrinsics.areEqual(tab, "chats")) {
                    tab = null;
                }
                String returnTab = tab == null ? "home" : tab;
                guide = new GuideProgress(active, step, returnTo, returnTab);
            } else {
                guide = new GuideProgress();
            }
            String tab = root.optString("homeTab", "home");
            if (!Intrinsics.areEqual(tab, "chats")) {
                tab = null;
            }
            String homeTab = tab == null ? "home" : tab;
            return new ChatState(categories, messages, report, model, splits, draft, replyDraft, preferences, navigation,
                    markdown, chats, importedArchives, quiz, editDraftId, preEditDraft, drafts, locations, guide, homeTab);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Extracts a model ZIP into file2. Each entry's canonical path must start with file2's
     * canonical path plus a separator, so names like "../x" are refused. The trailing separator
     * keeps a sibling directory such as model2 from passing as model. At most 500 entries and
     * 134217728 bytes (128 MiB) of expanded data in total are written.
     */
    public static void unzipModel(File file, File file2) throws IOException {
        try {
            String str = Strings.concat(file2.getCanonicalPath(), File.separator);
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
            Throwable failure = null;
            try {
                long j = 0L;
                int i = 0;
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    // The entry count includes directory entries.
                    if (++i > 500) {
                        throw new IllegalArgumentException("Too many model files");
                    }
                    File file3 = new File(file2, nextEntry.getName());
                    String canonicalPath2 = file3.getCanonicalPath();
                    // Rejects entries that would land outside the model directory.
                    if (!StringsKt.startsWith(canonicalPath2, str, false)) {
                        throw new IllegalArgumentException("Unsafe model path");
                    }
                    if (nextEntry.isDirectory()) {
                        file3.mkdirs();
                    } else {
                        File parentFile = file3.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        Throwable writeFailure = null;
                        try {
                            byte[] bArr = new byte[65536];
                            while (true) {
                                int i2 = zipInputStream.read(bArr);
                                if (i2 < 0) {
                                    break;
                                }
                                // The byte total runs across all entries, not per file.
                                j += (long) i2;
                                if (j > 134217728L) {
                                    throw new IllegalArgumentException("Expanded model is too large");
                                }
                                fileOutputStream.write(bArr, 0, i2);
                            }
                        } catch (Throwable t) {
                            writeFailure = t;
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(fileOutputStream, writeFailure);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(zipInputStream, failure);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Serializes every ChatState field to UTF-8 JSON at version 1, in the shape parseWorkspace
     * reads back. Nullable values are written as JSONObject.NULL, because org.json's put drops a
     * key whose value is null; parseWorkspace's isNull and optNonEmptyString treat NULL as absent.
     * Sets such as rejected and importedArchives become arrays in their iteration order.
     */
    public static byte[] serializeWorkspace(ChatState chatState) throws JSONException {
        Object obj;
        Iterable<Category> iterable = chatState.categories;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Category category : iterable) {
            JSONObject jSONObjectPut = new JSONObject().put("id", category.id).put("title", category.title).put("description", category.description).put("examples", new JSONArray(category.examples)).put("pinned", category.pinned).put("icon", category.icon != null ? category.icon : JSONObject.NULL);
            Attachment attachment = category.photo;
            if (attachment == null || (obj = attachmentToJson(attachment)) == null) {
                obj = JSONObject.NULL;
            }
            arrayList.add(jSONObjectPut.put("photo", obj));
        }
        JSONArray jSONArray = new JSONArray(arrayList);
        Iterable<Message> iterable2 = chatState.messages;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        for (Message message : iterable2) {
            JSONObject messageJson = new JSONObject().put("id", message.id).put("text", message.text).put("created", message.created).put("chatId", message.chatId != null ? message.chatId : JSONObject.NULL).put("remindAt", message.remindAt != null ? message.remindAt : JSONObject.NULL).put("translation", message.translation != null ? message.translation : JSONObject.NULL).put("extracted", message.extracted).put("category", message.category != null ? message.category : JSONObject.NULL).put("approved", message.approved).put("rejected", new JSONArray(CollectionsKt.toList(message.rejected))).put("replyTo", message.replyTo != null ? message.replyTo : JSONObject.NULL).put("starred", message.starred).put("done", message.done).put("edited", message.edited).put("deleted", message.deleted != null ? message.deleted : JSONObject.NULL).put("pinnedUntil", message.pinnedUntil != null ? message.pinnedUntil : JSONObject.NULL).put("completedAt", message.completedAt != null ? message.completedAt : JSONObject.NULL).put("starArchiveAt", message.starArchiveAt != null ? message.starArchiveAt : JSONObject.NULL).put("transcribed", message.transcribed).put("reason", message.reason).put("manual", message.manual).put("sender", message.sender != null ? message.sender : JSONObject.NULL);
            Attachment attachment2 = message.attachment;
            // Message attachments are built inline, with the same fields that attachmentToJson
            // writes.
            Object objPut = attachment2 != null ? new JSONObject().put("file", attachment2.file).put("name", attachment2.name).put("mime", attachment2.mime).put("bytes", attachment2.bytes).put("duration", attachment2.duration).put("waveform", new JSONArray(attachment2.waveform)) : null;
            if (objPut == null) {
                objPut = JSONObject.NULL;
            }
            arrayList2.add(messageJson.put("attachment", objPut));
        }
        JSONArray jSONArray2 = new JSONArray(arrayList2);
        TrainingReport trainingReport = chatState.report;
        Object objPut2 = trainingReport != null ? new JSONObject().put("confirmed", trainingReport.confirmed).put("heldOut", trainingReport.heldOut).put("baseline", trainingReport.baseline).put("candidate", trainingReport.candidate).put("adopted", trainingReport.adopted).put("timestamp", trainingReport.timestamp) : null;
        ClassifierModel classifierModel = chatState.model;
        Object objPut3 = null;
        if (classifierModel != null) {
            JSONObject modelJson = new JSONObject().put("signature", classifierModel.signature);
            ArrayList weights = classifierModel.weights;
            ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(weights, 10));
            for (List row : (ArrayList<List>) weights) {
                rows.add(new JSONArray(row));
            }
            objPut3 = modelJson.put("weights", new JSONArray(rows)).put("bias", new JSONArray(classifierModel.bias));
        }
        // Maps such as splits and the Markdown maps are copied into JSONObjects, so their keys
        // must be strings for parseWorkspace to read them back.
        JSONObject jSONObjectPut3 = new JSONObject().put("version", 1).put("categories", jSONArray).put("messages", jSONArray2).put("report", objPut2 != null ? objPut2 : JSONObject.NULL).put("model", objPut3 != null ? objPut3 : JSONObject.NULL).put("splits", new JSONObject(chatState.splits));
        Preferences preferences = chatState.preferences;
        JSONObject jSONObjectPut4 = jSONObjectPut3.put("preferences", new JSONObject().put("preserveImportDates", preferences.preserveImportDates).put("appearance", preferences.appearance).put("colorTheme", preferences.colorTheme).put("widgetWhenLocked", preferences.widgetWhenLocked).put("classification", preferences.classification).put("frontend", preferences.frontend).put("autoTranslate", preferences.autoTranslate).put("targetLanguage", preferences.targetLanguage).put("ocr", preferences.ocr).put("reminders", preferences.reminders).put("includePrivateChatsInInbox", preferences.includePrivateChatsInInbox));
        MarkdownState markdownState = chatState.markdown;
        JSONObject jSONObjectPut5 = jSONObjectPut4.put("markdown", new JSONObject().put("tree", markdownState.tree != null ? markdownState.tree : JSONObject.NULL).put("baseline", new JSONObject(markdownState.baseline)).put("synced", markdownState.synced).put("pendingExternal", new JSONObject(markdownState.pendingExternal)).put("pendingRendered", new JSONObject(markdownState.pendingRendered)));
        Navigation navigation = chatState.navigation;
        JSONObject jSONObjectPut6 = jSONObjectPut5.put("navigation", new JSONObject().put("route", navigation.route).put("anchor", navigation.anchor != null ? navigation.anchor : JSONObject.NULL).put("index", navigation.index).put("offset", navigation.offset).put("scroll", navigation.scroll));
        Iterable<Chat> iterable3 = chatState.chats;
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
        for (Chat chat : iterable3) {
            JSONObject jSONObjectPut7 = new JSONObject().put("id", chat.id).put("title", chat.title).put("icon", chat.icon != null ? chat.icon : JSONObject.NULL);
            Attachment attachment3 = chat.photo;
            Object obj2;
            if (attachment3 == null || (obj2 = attachmentToJson(attachment3)) == null) {
                obj2 = JSONObject.NULL;
            }
            arrayList3.add(jSONObjectPut7.put("photo", obj2));
        }
        JSONObject jSONObjectPut8 = jSONObjectPut6.put("chats", new JSONArray(arrayList3)).put("importedArchives", new JSONArray(CollectionsKt.toList(chatState.importedArchives)));
        Quiz quiz = chatState.quiz;
        if (quiz != null) {
            JSONObject jSONObjectPut9 = new JSONObject().put("memoryKb", quiz.memoryKb);
            Iterable<QuizItem> iterable4 = quiz.items;
            ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable4, 10));
            for (QuizItem quizItem : iterable4) {
                arrayList4.add(new JSONObject().put("text", quizItem.text).put("prediction", quizItem.prediction != null ? quizItem.prediction : JSONObject.NULL).put("answer", quizItem.answer != null ? quizItem.answer : JSONObject.NULL).put("nanos", quizItem.nanos));
            }
            obj = jSONObjectPut9.put("items", new JSONArray(arrayList4));
            if (obj == null) {
                obj = JSONObject.NULL;
            }
        } else {
            obj = JSONObject.NULL;
        }
        JSONObject jSONObjectPut10 = jSONObjectPut8.put("quiz", obj).put("editDraftId", chatState.editDraftId != null ? chatState.editDraftId : JSONObject.NULL).put("preEditDraft", chatState.preEditDraft);
        Map drafts = chatState.drafts;
        Map draftJson = new LinkedHashMap<>(MapsKt.mapCapacity(drafts.size()));
        for (Map.Entry entry : (Set<Map.Entry>) drafts.entrySet()) {
            Object key = entry.getKey();
            ComposerDraft value = (ComposerDraft) entry.getValue();
            draftJson.put(key, new JSONObject().put("text", value.text).put("replyTo", value.replyTo != null ? value.replyTo : JSONObject.NULL).put("editId", value.editId != null ? value.editId : JSONObject.NULL).put("previous", value.previous).put("cursor", value.cursor));
        }
        JSONObject jSONObjectPut11 = jSONObjectPut10.put("drafts", new JSONObject(draftJson));
        Map locations = chatState.locations;
        Map locationJson = new LinkedHashMap<>(MapsKt.mapCapacity(locations.size()));
        for (Map.Entry entry : (Set<Map.Entry>) locations.entrySet()) {
            locationJson.put(entry.getKey(), navigationToJson((Navigation) entry.getValue()));
        }
        JSONObject jSONObjectPut12 = jSONObjectPut11.put("locations", new JSONObject(locationJson)).put("homeTab", chatState.homeTab);
        GuideProgress guideProgress = chatState.guide;
        String json = jSONObjectPut12.put("guide", new JSONObject().put("returnTab", guideProgress.returnTab).put("active", guideProgress.active).put("step", guideProgress.step).put("returnTo", navigationToJson(guideProgress.returnTo))).put("draft", chatState.draft).put("replyDraft", chatState.replyDraft != null ? chatState.replyDraft : JSONObject.NULL).toString();
        byte[] bytes = json.getBytes(Charsets.UTF_8);
        return bytes;
    }

    /**
     * Rejects, with IllegalArgumentException, any state that breaks a structural limit. Lists are
     * capped at 32 categories, 256 chats and 50000 messages. Ids must be unique within each list,
     * no id may be shared by a chat and a category, and each id must be 1 to 64 letters, digits or
     * hyphens. A category needs a non-blank title of at most 60 characters, a description of up to
     * 2000, and at most 30 examples of up to 2000 characters each.
     */
    public static void validateState(ChatState state) {
        List categories = state.categories;
        List chats = state.chats;
        List messages = state.messages;
        if (categories.size() > 32 || chats.size() > 256 || messages.size() > 50000) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ArrayList categoryIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
        for (Object category : categories) {
            categoryIds.add(((Category) category).id);
        }
        if (CollectionsKt.distinct(categoryIds).size() != categories.size()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ArrayList chatIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chats, 10));
        for (Object chat : chats) {
            chatIds.add(((Chat) chat).id);
        }
        if (CollectionsKt.distinct(chatIds).size() != chats.size()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (Chat chat : (List<Chat>) chats) {
            for (Object category : categories) {
                if (Intrinsics.areEqual(((Category) category).id, chat.id)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
        }
        ArrayList messageIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
        for (Object message : messages) {
            messageIds.add(((Message) message).id);
        }
        if (CollectionsKt.distinct(messageIds).size() != messages.size()) {
            throw new IllegalArgumentException("Backup contains duplicate message IDs");
        }
        for (Category category : (List<Category>) categories) {
            String id = category.id;
            Pattern pattern = Pattern.compile("[A-Za-z0-9-]{1,64}");
            invalid: {
                if (pattern.matcher(id).matches()) {
                    String title = category.title;
                    if (!StringsKt.isBlank(title) && title.length() <= 60 && category.description.length() <= 2000) {
                        List examples = category.examples;
                        if (examples.size() <= 30) {
                            for (Object example : examples) {
                                if (((String) example).length() > 2000) {
                                    break invalid;
                                }
                            }
                            continue;
                        }
                    }
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (Chat chat : (List<Chat>) chats) {
            String id = chat.id;
            Pattern pattern = Pattern.compile("[A-Za-z0-9-]{1,64}");
            if (pattern.matcher(id).matches()) {
                String title = chat.title;
                // A chat title must be non-blank and at most 60 characters long.
                if (!StringsKt.isBlank(title) && title.length() <= 60) {
                    continue;
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        nextMessage: for (Message message : (List<Message>) messages) {
            String id = message.id;
            Pattern pattern = Pattern.compile("[A-Za-z0-9-]{1,64}");
            invalid: {
                // Message text may hold up to 1000000 characters. A category or chatId, when set,
                // must name an existing category or chat; a message may have both, either or
                // neither.
                if (pattern.matcher(id).matches() && message.text.length() <= 1000000) {
                    String category = message.category;
                    if (category != null) {
                        boolean known = false;
                        for (Object existing : categories) {
                            if (Intrinsics.areEqual(((Category) existing).id, category)) {
                                known = true;
                                break;
                            }
                        }
                        if (!known) {
                            break invalid;
                        }
                    }
                    String chatId = message.chatId;
                    if (chatId == null) {
                        continue;
                    }
                    for (Object chat : chats) {
                        if (Intrinsics.areEqual(((Chat) chat).id, chatId)) {
                            continue nextMessage;
                        }
                    }
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Every attachment, category and chat photos included, needs a 36-character file name of
        // lowercase hex digits and hyphens. Its size must lie from 0 to 52428800 bytes inclusive
        // (so 52428801 fails), and its name must be at most 120 characters.
        for (Attachment attachment : (ArrayList<Attachment>) collectAttachments(state)) {
            String file = attachment.file;
            Pattern pattern = Pattern.compile("[a-f0-9-]{36}");
            if (pattern.matcher(file).matches()) {
                long bytes = attachment.bytes;
                if (0L <= bytes && bytes < 52428801L && attachment.name.length() <= 120) {
                    continue;
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        ClassifierModel model = state.model;
        // A model needs one weight row and one bias value per category, with 524 finite values in
        // each row. Unlike isModelValid, no signature is compared here.
        if (model != null) {
            ArrayList weights = model.weights;
            invalid: {
                if (weights.size() == categories.size()) {
                    List bias = model.bias;
                    if (bias.size() == categories.size()) {
                        for (List row : (ArrayList<List>) weights) {
                            if (row.size() != 524) {
                                break invalid;
                            }
                            for (Object value : row) {
                                float floatValue = ((Number) value).floatValue();
                                if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                                    break invalid;
                                }
                            }
                        }
                        for (Object value : bias) {
                            float floatValue = ((Number) value).floatValue();
                            if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                                break invalid;
                            }
                        }
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("Invalid classifier weights");
        }
    }

    /**
     * The members from here on are instance hooks for subclasses. The defaults return 0 from
     * getViewRange and getDragRange and do nothing in onCaptured, b and c.
     */
    public abstract InputFilter[] adjustFilters(InputFilter[] filters);

    public int getViewRange(View view) {
        return 0;
    }

    public abstract TransformationMethod wrapTransformation(TransformationMethod method);

    public int getDragRange() {
        return 0;
    }

    public abstract boolean isActive();

    public void onCaptured(View view, int pointerId) {}

    public abstract void onStateChanged(int state);

    public abstract void onPositionChanged(View view, int left, int top);

    public abstract void onReleased(View view, float velocityX, float velocityY);

    @Override
    public void b() {}

    @Override
    public void c() {}

    public abstract void setCapsEnabled(boolean enabled);

    public abstract void setActive(boolean active);

    public abstract int clampHorizontal(View view, int left);

    public abstract int clampVertical(View view, int top);

    public abstract boolean tryCapture(View view, int pointerId);

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable, checked or not, is thrown as it
        // is. The method never returns; callers write throw before the call only to end their own
        // control flow.
        throw (T) thrown;
    }
}

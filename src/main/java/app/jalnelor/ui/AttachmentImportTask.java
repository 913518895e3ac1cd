/*
 * Imports a picked file as a chat attachment and appends a message that carries it to the
 * activity's note store. For MIME types starting with "audio/", it first opens the URI with
 * MediaMetadataRetriever and parses one metadata value into durationMs, falling back to zero on
 * any failure. It then streams the URI's content into the vault under the name held in the shared
 * info ref. It builds a message from the captured title, caption, tag and note, and replaces the
 * store's state with a copy whose message list ends with that message. Any throwable leaves invoke
 * unwrapped through rethrow.
 */
package app.jalnelor.ui;

import android.content.ContentResolver;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import dev.jalnelor.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import jalnelor.ui.Action;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import kotlin.Unit;

import java.io.InputStream;
import java.util.List;

public final class AttachmentImportTask implements Action {

    public final String mimeType;
    public final MainActivity activity;
    public final Uri attachmentUri;
    public final String caption;
    public final String title;
    public final String tag;
    public final String note;
    public final boolean flag;
    /**
     * Shared holder whose element is read only when invoke runs, so a name set after construction
     * is the one used; the element is cast to String.
     */
    public final Ref.ObjectRef info;

    public AttachmentImportTask(String mimeType, MainActivity activity, Uri attachmentUri,
                                String caption, String title, String tag, String note,
                                boolean flag, Ref.ObjectRef info) {
        this.mimeType = mimeType;
        this.activity = activity;
        this.attachmentUri = attachmentUri;
        this.caption = caption;
        this.title = title;
        this.tag = tag;
        this.note = note;
        this.flag = flag;
        this.info = info;
    }

    @Override
    public Object invoke() {
        try {
            Ref.ObjectRef info = this.info;
            int flagValue = MainActivity.FLAG_VALUE;
            String mimeType = this.mimeType;
            long durationMs = 0L;
            // The prefix check is case-sensitive (ignoreCase is false), so only lowercase "audio/"
            // types have their metadata read.
            if (StringsKt.startsWith(mimeType, "audio/", false)) {
                try {
                    // The retriever is released in the finally block even when setDataSource
                    // throws. The catch below also covers a failing release, so every failure here
                    // leaves durationMs at 0.
                    MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                    try {
                        mediaRetriever.setDataSource(this.activity, this.attachmentUri);
                        String durationText = mediaRetriever.extractMetadata(9);
                        if (durationText != null) {
                            // A missing, non-numeric or overflowing value gives null here, which
                            // keeps durationMs at 0 instead of failing the import.
                            Long parsedLong = parseLongOrNull(durationText);
                            if (parsedLong != null) {
                                durationMs = parsedLong;
                            }
                        }
                    } finally {
                        mediaRetriever.release();
                    }
                } catch (Exception ex) {
                    // unreadable audio metadata leaves the duration at zero
                    durationMs = 0L;
                }
            }

            ContentResolver contentResolver = this.activity.getContentResolver();
            // openInputStream can return null; that case becomes an IllegalStateException, which
            // escapes invoke through rethrow.
            InputStream input = contentResolver.openInputStream(this.attachmentUri);
            if (input == null) {
                throw new IllegalStateException("Cannot read attachment");
            } else {
                Attachment attachment;
                try {
                    Vault vault = this.activity.vault;
                    // Reading vault before it is assigned throws
                    // UninitializedPropertyAccessException rather than a plain
                    // NullPointerException.
                    if (vault == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    attachment = Vault.saveAttachmentNewId(vault, input, (String) info.element, this.mimeType, durationMs, 16);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(input, error);
                    }
                }

                // On success the stream is closed only after saveAttachmentNewId has returned.
                CloseableKt.closeFinally(input, null);
                // classifier is fetched and null-checked separately for each use; a null store
                // throws NullPointerException before the state is touched.
                NotesStore store = this.activity.classifier;
                Intrinsics.checkNotNull(store);
                NotesStore store3 = this.activity.classifier;
                Intrinsics.checkNotNull(store3);
                ChatState chatState = store3.state;
                NotesStore store5 = this.activity.classifier;
                Intrinsics.checkNotNull(store5);
                List messages = store5.state.messages;
                // The state is replaced by one assignment rather than mutated in place.
                // CollectionsKt.plus returns a new list with the message added last, so earlier
                // references to the old message list stay unchanged. Whether a caption exists
                // (caption != null) feeds two boolean arguments of the message.
                store.state = ChatState.copy(
                        chatState,
                        null,
                        CollectionsKt.plus(
                                messages,
                                new Message(
                                        null,
                                        this.title,
                                        0L,
                                        this.caption,
                                        this.caption != null,
                                        attachment,
                                        this.tag,
                                        false,
                                        false,
                                        "Manually tag this attachment.",
                                        this.caption != null,
                                        null,
                                        null,
                                        null,
                                        this.note,
                                        7851813
                                )
                        ),
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, 524285
                );
                // Set only after the new state is in place, so the value the caller passed as flag
                // decides this import.
                this.activity.scrollPending = this.flag;
                return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from openInputStream or the vault reach the caller as they are,
            // not wrapped.
            throw rethrow(thrown);
        }
    }

    // Parses a decimal long; returns null when the text is not a valid number or overflows.
    private static Long parseLongOrNull(String text) {
        // An empty string is rejected before charAt(0). Trace of "42": the first char is not below
        // '0', so index starts at 0 and the result is built as -4, then -42, and the final
        // negation returns 42.
        int length = text.length();
        if (length == 0) {
            return null;
        }
        char first = text.charAt(0);
        // The bound is -Long.MAX_VALUE for unsigned or '+' input and becomes Long.MIN_VALUE only
        // after a '-', because digits are summed as a negative number.
        long limit = -9223372036854775807L;
        int index;
        boolean negative;
        // Any first char below '0' must be '+' or '-'; a lone sign or any other char returns null.
        // Chars above '9' are rejected later by Character.digit.
        if (first < '0') {
            if (length == 1) {
                return null;
            }
            index = 1;
            if (first == '+') {
                negative = false;
            } else if (first == '-') {
                negative = true;
                limit = Long.MIN_VALUE;
            } else {
                return null;
            }
        } else {
            index = 0;
            negative = false;
        }
        // Fixed first cutoff. Once result falls below it, it is replaced once by limit / 10;
        // falling below that tighter value returns null, and a second crossing of the replaced
        // cutoff also returns null.
        long limitBeforeMultiply = -256204778801521550L;
        long result = 0L;
        while (index < length) {
            // Character.digit accepts any Unicode decimal digit, not only ASCII '0' to '9'.
            int digit = Character.digit((int) text.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) {
                    return null;
                }
                limitBeforeMultiply = limit / 10;
                if (result < limitBeforeMultiply) {
                    return null;
                }
            }
            // shifted < limit + digit means subtracting the digit would pass limit, so the input
            // overflows and null is returned.
            long shifted = result * 10;
            if (shifted < limit + digit) {
                return null;
            }
            result = shifted - digit;
            index++;
        }
        // For example, "-9223372036854775808" returns Long.MIN_VALUE, but "9223372036854775808"
        // returns null because the unsigned bound is -Long.MAX_VALUE.
        return negative ? result : -result;
    }

    // Passes checked exceptions through without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs. The RuntimeException return
        // type only lets callers write throw rethrow(x) so the compiler treats that branch as
        // ending.
        throw (T) thrown;
    }
}

package animation;

import app.jalnelor.ui.Category;
import app.jalnelor.ui.LinkRange;
import app.jalnelor.ui.Message;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * The small one-argument transforms, picked by mode:
 * 1, 3, 13, 17, 20: a digest byte as two lowercase hex digits;
 * 16: a category's part of the model signature;
 * 2, 6, 7: a message as text for merging and sharing (the attachment name when the text is blank);
 * 14, 19: link taps that the row handles itself (nothing happens);
 * 18: a regex match of a bare link as a LinkRange;
 * 5: approve the suggested category; 10: reject it; 11: mark a reviewed transcript.
 */
public final class TextFormat implements Function1 {
    /** Copy mask that keeps every field; clear a field's bit to take the argument. */
    private static final int KEEP_ALL = 8388607;

    public final int mode;

    public TextFormat(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 1:
            case 3:
            case 13:
            case 17:
            case 20:
                return String.format("%02x", Integer.valueOf(((Byte) obj).byteValue() & 0xff));
            case 16: {
                Category category = (Category) obj;
                return category.id + ":" + category.title;
            }
            case 2:
            case 6:
            case 7: {
                Message message = (Message) obj;
                if (StringsKt.isBlank(message.text) && message.attachment != null) {
                    return message.attachment.name;
                }
                return message.text;
            }
            case 18: {
                MatchResult match = (MatchResult) obj;
                IntRange range = match.getRange();
                return new LinkRange(match.getGroupValues().get(0), range.getFirst(), range.getLast() + 1);
            }
            case 5: {
                Message message = (Message) obj;
                // Only a suggested category outside private chats can be approved.
                if (message.category == null || message.chatId != null) {
                    return message;
                }
                return Message.copy$default(message, null, null, 0L, null, true, null, null, false, false, false, null,
                        "Category confirmed by you.", false, null, null, false, null, null, null, KEEP_ALL & ~(16 | 4096));
            }
            case 10: {
                Message message = (Message) obj;
                if (message.category == null) {
                    return message;
                }
                // The rejected category is remembered so it is not suggested again.
                Set rejected = new LinkedHashSet(message.rejected);
                rejected.add(message.category);
                return Message.copy$default(message, null, null, 0L, null, false, rejected, null, false, false, false, null,
                        "Category removed.", false, null, null, false, null, null, null, KEEP_ALL & ~(8 | 16 | 32 | 4096));
            }
            case 11: {
                // The reviewed transcript counts as the note's text from now on.
                Message message = (Message) obj;
                return Message.copy$default(message, null, null, 0L, null, false, null, null, false, false, false, null,
                        null, false, null, null, true, null, null, null, KEEP_ALL & ~131072);
            }
            default:
                // 14, 19: taps on links in task rows are intercepted before they get here.
                return Unit.INSTANCE;
        }
    }
}

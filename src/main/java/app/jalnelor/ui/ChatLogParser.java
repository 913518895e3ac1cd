/*
 * Turns pasted chat-export text into MessageEntry items, each at most 1,000,000 chars long. Lines
 * outside code fences that match DATE_LINE_PATTERN and parse into a strict timestamp start a new
 * message. Later lines join the open message, and lines before the first header are gathered
 * separately. When no header parses, the text is cut into blank-line paragraphs with made-up
 * timestamps and the result is flagged false. Otherwise the pre-header text comes first, then
 * every message, flagged true. All output passes through splitChunks.
 */
package app.jalnelor.ui;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.sequences.Sequence;
import kotlin.text.CharsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ChatLogParser {
    public static final Regex DATE_LINE_PATTERN;

    static {
        // Group 1 is the date, group 2 the time with optional seconds and AM/PM, and group 3 the
        // rest, with optional brackets and dash around them. "[12/03/21, 9:05 PM] Me: hi" gives
        // "12/03/21", "9:05 PM" and "Me: hi".
        Regex headerPattern = new Regex(
                "^\\[?(\\d{1,4}[./-]\\d{1,2}[./-]\\d{1,4}),?\\s+(\\d{1,2}:\\d{2}(?::\\d{2})?(?:\\s*[AaPp][Mm])?)\\]?\\s*(?:-\\s*)?(.+)$"
        );
        DATE_LINE_PATTERN = headerPattern;
    }

    /**
     * Parsing the date is ambiguous for non-year-first forms, and dayFirst settles it. The parse
     * time is read once, so every synthetic timestamp in this call shares one base.
     */
    public static TranscriptResult parse(String str, boolean dayFirst) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String normalizedContent = StringsKt.replace(StringsKt.replace(StringsKt.removePrefix(str, "\ufeff"), "\r\n", "\n", false), '\r', '\n', false);
        ArrayList messages = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        Sequence linesSequence = StringsKt.lineSequence(normalizedContent);
        MessageEntry current = null;
        Character ch = null;
        for (Iterator iterator = linesSequence.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            // Bidirectional formatting marks are removed before matching, since they can sit
            // between the header's digits. The untouched line is still what is appended as body
            // text.
            String strReplace = Pattern.compile(
                    "[\u200e\u200f\u202a-\u202e\u2066-\u2069]"
            ).matcher(line).replaceAll("");
            String plainLine = StringsKt.replace(
                    strReplace, '\u202f', ' ', false
            );
            Pattern compile = Pattern.compile("^\\s*(```+|~~~+)");
            MatchResult fenceMatch = new Regex(compile).find(plainLine, 0);
            String fence;
            Character chN;
            if (fenceMatch != null && (fence = fenceMatch.getGroupValues().get(1)) != null) {
                chN = StringsKt.first(fence);
            } else {
                chN = null;
            }
            // Header lines are not recognised inside a code fence
            MatchResult headerMatch;
            // The header test uses the fence state from before this line, so a fence-opening line
            // can still be a header, while lines inside the fence cannot.
            if (ch == null) {
                headerMatch = DATE_LINE_PATTERN.matchEntire(plainLine);
            } else {
                headerMatch = null;
            }
            if (chN != null) {
                // A fence line whose marker equals the open one closes the fence. Any other marker
                // opens a fence or replaces the open one.
                ch = Intrinsics.areEqual(ch, chN) ? null : chN;
            }
            Long timestamp;
            if (headerMatch != null) {
                String str3 = headerMatch.getGroupValues().get(1);
                String str4 = headerMatch.getGroupValues().get(2);
                Pattern compile2 = Pattern.compile("[./-]");
                StringsKt.requireNonNegativeLimit(0);
                Matcher separatorMatcher = compile2.matcher(str3);
                List listE;
                if (!separatorMatcher.find()) {
                    listE = CollectionsKt.listOf(str3.toString());
                } else {
                    ArrayList parts = new ArrayList<>(10);
                    int start = 0;
                    do {
                        parts.add(str3.subSequence(start, separatorMatcher.start()).toString());
                        start = separatorMatcher.end();
                    } while (separatorMatcher.find());
                    parts.add(str3.subSequence(start, str3.length()).toString());
                    listE = parts;
                }
                String str5;
                // A four-char first part means year first, "yyyy/M/d". Otherwise the third part's
                // length picks "yy" or "yyyy", and dayFirst picks the order; "03.12.21" with
                // dayFirst gives "d/M/yy".
                if (((String) listE.get(0)).length() == 4) {
                    str5 = "yyyy/M/d";
                } else {
                    String year = ((String) listE.get(2)).length() == 2 ? "yy" : "yyyy";
                    str5 = (dayFirst ? "d/M/" : "M/d/").concat(year);
                }
                int colons = 0;
                for (int k = 0; k < str4.length(); k++) {
                    if (str4.charAt(k) == ':') {
                        colons++;
                    }
                }
                // The number of colons decides whether seconds are in the pattern. "9:05 PM" gives
                // "h:mm a", and "21:05:30" gives "H:mm:ss".
                String str6 = Pattern.compile("[AaPp][Mm]").matcher(str4).find()
                        ? Strings.concat3("h:mm", colons == 2 ? ":ss" : "", " a")
                        : "H:mm"
                        .concat(
                                colons == 2 ?
                                        ":ss" : ""
                        );
                String str7 = str5 + " " + str6;
                Locale locale = Locale.US;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str7, locale);
                // Strict parsing rejects impossible values such as month 13. The format pattern
                // expects '/' separators, which is why the date text is rebuilt in str8.
                simpleDateFormat.setLenient(false);
                String str8 = StringsKt.replace(StringsKt.replace(str3, '.', '/', false), '-', '/', false);
                Pattern amPmPattern = Pattern.compile("(?i)(\\d)(am|pm)$");
                // A suffix with no space, like "9:05pm", becomes "9:05 pm" and then "9:05 PM",
                // matching US AM/PM symbols.
                String str9 = amPmPattern.matcher(str4).replaceAll("$1 $2");

                String upperCase = str9.toUpperCase(locale);
                String input = str8 + " " + upperCase;
                ParsePosition parsePosition = new ParsePosition(0);
                Date date = simpleDateFormat.parse(input, parsePosition);
                // The whole input must be consumed. Leftover text gives a null timestamp, and the
                // line is then treated as body text.
                timestamp = date != null ?
                        (parsePosition.getIndex() == input.length() ?
                                Long.valueOf(date.getTime()) : null) : null;
            } else {
                timestamp = null;
            }
            if (headerMatch != null && timestamp != null) {
                if (current != null) {
                    String string = sb.toString();
                    // The previous message is closed with the body built so far, before the new
                    // header resets sb.
                    messages.add(MessageEntry.copyWithText(current, string));
                }
                String streamEntry = headerMatch.getGroupValues().get(3);
                int iQ = StringsKt.indexOf(streamEntry, ": ", 0, false);
                // When iQ is non-negative, the text before it becomes the author and the text
                // after the two-char separator becomes the message; "Me: hi" gives "Me" and "hi".
                // Otherwise the author is null.
                String s = iQ >= 0 ? streamEntry.substring(iQ + 2) : streamEntry;
                String author = iQ >= 0 ? streamEntry.substring(0, iQ) : null;
                current =
                        new MessageEntry(
                                timestamp.longValue(), s, author
                        );
                sb.setLength(0);
                sb.append(s);
            } else if (current != null) {
                sb.append('\n').append(line);
            } else {
                // Lines before any valid header go into sb2, joined by newlines.
                if (sb2.length() > 0) {
                    sb2.append('\n');
                }
                sb2.append(line);
            }
        }
        if (current != null) {
            messages.add(MessageEntry.copyWithText(current, sb.toString()));
        }
        if (messages.isEmpty()) {
            // No chat headers found: split the text into blank-line separated paragraphs
            ArrayList paragraphs = new ArrayList<>();
            StringBuilder sb3 = new StringBuilder();
            // The fallback reads the normalized text again. A fence here toggles only when a fence
            // line repeats the open marker, and blank lines inside a fence are kept in the
            // paragraph.
            Sequence linesSequenceS = StringsKt.lineSequence(normalizedContent);
            String openFence = null;
            for (Iterator iterator1 = linesSequenceS.iterator(); iterator1.hasNext();) {
                String line = (String) iterator1.next();
                Pattern compile3 = Pattern.compile("^\\s*(```+|~~~+)");
                MatchResult fenceMatch2 = new Regex(compile3).find(line, 0);
                String str11 = fenceMatch2 != null ? fenceMatch2.getGroupValues().get(1) : null;
                if (str11 != null) {
                    if (openFence != null && StringsKt.first(openFence) == StringsKt.first(str11)) {
                        str11 = null;
                    }
                    openFence = str11;
                }
                if (StringsKt.isBlank(line) && openFence == null) {
                    if (!StringsKt.isBlank(sb3)) {
                        String string2 = sb3.toString();
                        paragraphs.add(StringsKt.trim(string2).toString());
                        sb3.setLength(0);
                    }
                    continue;
                }
                if (sb3.length() > 0) {
                    sb3.append('\n');
                }
                sb3.append(line);
            }

            if (!StringsKt.isBlank(sb3)) {
                String string3 = sb3.toString();
                paragraphs.add(StringsKt.trim(string3).toString());
            }
            ArrayList listU = new ArrayList<>();
            int i = 0;
            for (Object obj2 : paragraphs) {
                int i2 = i + 1;
                // Each paragraph's timestamp is the base plus its index, so paragraph 0 gets the
                // base time and paragraph 2 the base plus 2 ms, which keeps them in order.
                listU.addAll(splitChunks(new MessageEntry(i + jCurrentTimeMillis, (String) obj2, null)));
                i = i2;
            }
            return new TranscriptResult(listU, false);
        }
        // Pre-header text becomes its own author-less entry stamped with the parse time, placed
        // ahead of the messages.
        Collection preHeaderChunks = StringsKt.isBlank(sb2) ? EmptyList.INSTANCE : splitChunks(new MessageEntry(jCurrentTimeMillis, StringsKt.trim(sb2.toString()).toString(), null));
        Collection chunks = new ArrayList<>();

        for (Object messageEntry : messages) {
            chunks.addAll(splitChunks((MessageEntry) messageEntry));
        }

        return new TranscriptResult((ArrayList) CollectionsKt.plus(preHeaderChunks, chunks), true);
    }

    // Drops trailing whitespace and splits the text into pieces of at most 1,000,000 chars
    public static ArrayList splitChunks(MessageEntry message) {
        String text = message.text;
        int index = text.length() - 1;
        CharSequence trimmed = "";
        while (index >= 0) {
            // Scanning back from the end, the first char that does not qualify sets the cut. If
            // every char qualifies, trimmed stays "" and no chunks come back.
            if (!CharsKt.isWhitespace(text.charAt(index))) {
                trimmed = text.subSequence(0, index + 1);
                break;
            }
            index--;
        }
        String string = trimmed.toString();
        ArrayList chunks = new ArrayList<>();
        int i = 0;
        while (i < string.length()) {
            // A 2,500,000-char text gives the pieces 0–1,000,000, 1,000,000–2,000,000 and
            // 2,000,000–2,500,000.
            int i2 = i + 1000000;
            if (i2 > string.length()) {
                i2 = string.length();
            }
            // Never cut a surrogate pair in half
            if (i2 < string.length() && Character.isHighSurrogate(string.charAt(i2 - 1)) && Character.isLowSurrogate(string.charAt(i2))) {
                i2--;
            }
            String strSubstring = string.substring(i, i2);
            // Blank pieces (StringsKt.isBlank) are dropped. Each kept piece copies the
            // message's other fields through copyWithText.
            if (!StringsKt.isBlank(strSubstring)) {
                chunks.add(MessageEntry.copyWithText(message, strSubstring));
            }
            i = i2;
        }
        return chunks;
    }
}

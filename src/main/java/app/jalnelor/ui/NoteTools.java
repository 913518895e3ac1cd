package app.jalnelor.ui;

import app.backup.NoteBackup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class NoteTools {
    // Finds a time such as "14:30", "9:15 pm" or "at 7pm", optionally with a date,
    // "today" or "tomorrow", and returns the next matching moment in the future.
    public static Long parseReminderTime(String text) {
        // Now is read once and serves both as the calendar's base and as the cut-off, so every
        // comparison uses the same instant.
        long now = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(text, "text");
        // The first alternative matches "H:MM" with an optional meridiem (groups 1 to 3). The
        // second matches an hour from 1 to 12 with a required am or pm and an optional "at"
        // (groups 4 and 5). Kotlin returns the groups of the alternative not taken as empty
        // strings.
        Pattern timePattern =
                Pattern.compile("\\b([01]?\\d|2[0-3]):([0-5]\\d)\\s*(am|pm)?\\b|\\b(?:at\\s+)?(1[0-2]|[1-9])\\s*(am|pm)\\b",
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Intrinsics.checkNotNullExpressionValue(timePattern, "compile(...)");
        MatchResult timeMatch = new Regex(timePattern).find(text, 0);
        if (timeMatch == null) {
            return null;
        }
        List groups = timeMatch.getGroupValues();
        CharSequence hourGroup = (CharSequence) groups.get(1);
        // The hour comes from whichever alternative matched. Minutes default to 0 when only the
        // second matched, so "7pm" gives 7 with minute 0.
        int hour = Integer.parseInt((String) (StringsKt.isBlank(hourGroup) ? (String) groups.get(4) : hourGroup));
        CharSequence minuteGroup = (CharSequence) groups.get(2);
        int minute = Integer.parseInt((String) (StringsKt.isBlank(minuteGroup) ? "0" : minuteGroup));
        CharSequence meridiemGroup = (CharSequence) groups.get(3);
        String meridiem = ((String) (StringsKt.isBlank(meridiemGroup) ? (String) groups.get(5) : meridiemGroup)).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(meridiem, "toLowerCase(...)");
        // With a meridiem the hour must lie between 1 and 12, so "14:30 pm" returns null. The hour
        // then becomes hour % 12, plus 12 for pm: "12 am" is 0, "12 pm" is 12 and "9:15 pm" is 21.
        if (!StringsKt.isBlank(meridiem)) {
            if (1 > hour || hour >= 13) {
                return null;
            }
            hour = hour % 12 + (meridiem.equals("pm") ? 12 : 0);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // The time is placed on today's date with seconds and milliseconds cleared, so equal times
        // compare equal.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // An explicit date anywhere in the text overrides "today" and "tomorrow". A past date is
        // not rolled forward and ends up as null.
        Pattern datePattern = Pattern.compile("\\b(\\d{4})-(\\d{2})-(\\d{2})\\b");
        Intrinsics.checkNotNullExpressionValue(datePattern, "compile(...)");
        MatchResult dateMatch = new Regex(datePattern).find(text, 0);
        if (dateMatch != null) {
            calendar.setLenient(false);
            calendar.set(Integer.parseInt(dateMatch.getGroupValues().get(1)),
                    Integer.parseInt(dateMatch.getGroupValues().get(2)) - 1,
                    Integer.parseInt(dateMatch.getGroupValues().get(3)));
        } else {
            Pattern tomorrowPattern = Pattern.compile("\\btomorrow\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Intrinsics.checkNotNullExpressionValue(tomorrowPattern, "compile(...)");
            // "tomorrow" always adds a day. Otherwise a time already passed moves to the next day
            // unless the text says "today", which then yields null. For example, at 15:00 "call at
            // 9am" gives 9:00 tomorrow, while "call today at 9am" gives null.
            if (tomorrowPattern.matcher(text).find()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (calendar.getTimeInMillis() <= now) {
                Pattern todayPattern = Pattern.compile("\\btoday\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Intrinsics.checkNotNullExpressionValue(todayPattern, "compile(...)");
                if (!todayPattern.matcher(text).find()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }
        // An invalid explicit date makes the non-lenient calendar throw; that yields no reminder.
        Object outcome;
        try {
            long timeInMillis = calendar.getTimeInMillis();
            outcome = timeInMillis;
            // A time equal to or before now counts as no reminder.
            if (timeInMillis <= now) {
                outcome = null;
            }
        } catch (Throwable e) {
            outcome = new Result.Failure(e);
        }
        Long result = null;
        // A captured failure maps to null, so callers only ever get a future time or null.
        if (!(outcome instanceof Result.Failure)) {
            result = (Long) outcome;
        }
        return result;
    }

    public static ArrayList copyOpenTodos(ChatState state) {
        long now = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(state, "state");
        ArrayList todos = new ArrayList<>();
        Iterator iterator = state.messages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Message note = (Message) item;
            if (NoteBackup.isActiveAt(note, now) && Intrinsics.areEqual(note.category, "todos")) {
                todos.add(item);
            }
        }
        ArrayList copies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(todos, 10));
        for (Message note : (ArrayList<Message>) todos) {
            String id = note.id;
            String text = note.text;
            // Blank text falls back to the attachment's name, and then to an empty string when
            // there is no attachment or no name.
            if (StringsKt.isBlank(text)) {
                Attachment attachment = note.attachment;
                if (attachment != null) {
                    text = attachment.name;
                } else {
                    text = null;
                }
                if (text == null) {
                    text = "";
                }
            }
            String preview = StringsKt.take(text, 500);
            copies.add(new Message(id, preview, 0L, "todos", false, null, null, note.starred, note.done, null, false, null,
                    note.completedAt, note.starArchiveAt, null, 8289524));
        }
        return copies;
    }
}

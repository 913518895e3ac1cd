/*
 * Converts one category or chat of a ChatState to a Markdown file with a front-matter header, and
 * parses such a file back into notes. toMarkdown writes the header, a title heading and each
 * active message between opening and closing markers. parseMarkdown checks the header against a
 * baseline state, pulls the marked sections back out and turns any unmarked text, split at blank
 * lines by flushSection, into new notes without ids. fileNameFor picks the file for a category or
 * chat, first reusing a baseline file whose header matches.
 */
package app.jalnelor.ui;

import app.backup.NoteBackup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MarkdownSync {
    /**
     * Matches a whole opening-marker line, one line at a time because of (?m); group 1 is the
     * message id.
     */
    public static final Regex MESSAGE_MARKER =
        new Regex("(?m)^<!-- jalnelor:message ([A-Za-z0-9-]+) -->\\s*$");

    public static String parseChatId(String markdown) {
        Pattern pattern = Pattern.compile("(?m)^chat: ([A-Za-z0-9-]+)$");
        // Only the front matter is searched: everything before the first "\n---\n", or the whole
        // text if there is none. A missing "chat:" line gives null.
        String header = StringsKt.substringBefore(markdown, "\n---\n", markdown);
        MatchResult match = new Regex(pattern).find(header, 0);
        return match != null ? match.getGroupValues().get(1) : null;
    }

    public static String fileNameFor(ChatState state, String category, String chatId) {
        // The baseline maps each file name to its content, and each file's header is parsed again
        // here. A null category compares as "unassigned", matching what toMarkdown writes.
        for (Object item : state.markdown.baseline.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String headerCategory = (String) entry.getValue();
            if (Intrinsics.areEqual(parseCategory(headerCategory), category == null ? "unassigned" : category) && Intrinsics.areEqual(parseChatId(headerCategory), chatId)) {
                return (String) entry.getKey();
            }
        }
        if (chatId != null) {
            for (Chat candidate : state.chats) {
                if (Intrinsics.areEqual(candidate.id, chatId)) {
                    String slug = Pattern.compile("[^\\p{L}\\p{N} _-]").matcher(candidate.title).replaceAll("");
                    // Example: title "Trip: Rome!" with id "a1b2c3d4e5" gives "Chat-Trip
                    // Rome-a1b2c3d4.md"; the title is stripped to letters, digits, space,
                    // underscore and hyphen, then cut to 45 characters.
                    return "Chat-" + StringsKt.take(slug, 45) + "-" + StringsKt.take(chatId, 8) + ".md";
                }
            }
            // A chat id that is not among the state's chats throws instead of producing a name.
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        if (category == null) {
            return "Unsorted.md";
        }
        for (Category selectedCategory : state.categories) {
            if (Intrinsics.areEqual(selectedCategory.id, category)) {
                String safeTitle = sanitizeCategory(selectedCategory.title);
                // A title that clashes with the unsorted file or with another category gets the id appended.
                boolean duplicate = true;
                if (!safeTitle.equalsIgnoreCase("Unsorted")) {
                    // The count includes the category itself, so a value above 1 means another
                    // category sanitizes to the same title, ignoring case. Example: "Work" and
                    // "work!" both give "Work-" plus the first 8 characters of the id.
                    int sameTitle = 0;
                    for (Category other : state.categories) {
                        if (sanitizeCategory(other.title).equalsIgnoreCase(safeTitle)) {
                            sameTitle++;
                        }
                    }
                    duplicate = sameTitle > 1;
                }
                return duplicate ? safeTitle + "-" + StringsKt.take(category, 8) + ".md" : safeTitle + ".md";
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public static final String sanitizeCategory(String title) {
        // Example: "  ***  " loses every character, and the blank result becomes "Category".
        String safe = Pattern.compile("[^\\p{L}\\p{N} _-]").matcher(title).replaceAll("");
        safe = StringsKt.take(StringsKt.trim(safe).toString(), 60);
        return StringsKt.isBlank(safe) ? "Category" : safe;
    }

    /**
     * Returns null unless the file passes the opening "---" check and has a "jalnelor: 1" line.
     * Only then does it read the id from a "category: " line.
     */
    public static String parseCategory(String md) {
        if (!StringsKt.startsWith(md, "---\n", false)) return null;
        // The sync marker has to appear within the first ten lines.
        Iterator lines = SequencesKt.take(StringsKt.lineSequence(md), 10).iterator();
        // Counts the lines before the marker, or is -1 when it is missing; only its sign is used.
        int frontStart = 0;
        while (true) {
            if (!lines.hasNext()) {
                frontStart = -1;
                break;
            }
            if ("jalnelor: 1".equals(lines.next())) {
                break;
            }
            frontStart++;
        }
        if (frontStart >= 0) {
            // Category ids must consist of letters, digits and hyphens; any other "category:"
            // value gives null.
            Pattern sync = Pattern.compile("(?m)^category: ([A-Za-z0-9-]+)$");
            String header = StringsKt.substringBefore(md, "\n---\n", md);
            MatchResult match = new Regex(sync).find(header, 0);
            return match != null ? match.getGroupValues().get(1) : null;
        }
        return null;
    }

    public static String attachmentLink(Attachment attachment) {
        // Images get the "!" prefix so they embed. "]" is escaped so the name cannot close the
        // link text early. Example: image "a]b.png" gives "![a\]b.png](_attachments/…)".
        boolean image = StringsKt.startsWith(attachment.mime, "image/", false);
        String name = StringsKt.replace(attachment.name, "]", "\\]", false);
        String path = attachmentPath(attachment);
        return (image ? "!" : "") + "[" + name + "](" + path + ")";
    }

    public static String attachmentPath(Attachment attachment) {
        // Characters outside letters, digits, dot, underscore and hyphen become "_", and the name
        // is cut to 100 characters. Example: file "f1" with name "my photo.jpg" gives
        // "_attachments/f1-my_photo.jpg".
        String safeName = Pattern.compile("[^A-Za-z0-9._-]").matcher(attachment.name).replaceAll("_");
        String path = "media/" + attachment.file + "-" + StringsKt.take(safeName, 100);
        // Exported attachments live in the _attachments folder instead of media.
        int start = StringsKt.indexOf(path, "media/", 0, false);
        if (start >= 0) {
            int end = 6 + start;
            path = new StringBuilder().append(path, 0, start).append((CharSequence) "_attachments/").append(path, end, path.length()).toString();
        }
        return path;
    }

    public static Document parseMarkdown(String markdown, ChatState baseline) {
        // Checks run in this order: the chat must still exist, the sync header must be readable,
        // and chat and category cannot both be set. Chat files pass because toMarkdown writes
        // "unassigned" for them.
        String chatId = parseChatId(markdown);
        if (chatId != null) {
            boolean chatExists = false;
            for (Chat chat : baseline.chats) {
                if (Intrinsics.areEqual(chat.id, chatId)) {
                    chatExists = true;
                    break;
                }
            }
            if (!chatExists) {
                throw new IllegalArgumentException("Markdown chat no longer exists");
            }
        }
        String category = parseCategory(markdown);
        if (category == null) throw new IllegalStateException("Markdown sync header is missing or damaged");
        if (category.equals("unassigned")) category = null;
        if (chatId != null && category != null) throw new IllegalArgumentException("Private Markdown chat cannot also be a category");
        if (category != null) {
            boolean categoryExists = false;
            for (Category item : baseline.categories) {
                if (Intrinsics.areEqual(item.id, category)) {
                    categoryExists = true;
                    break;
                }
            }
            if (!categoryExists) {
                throw new IllegalArgumentException("Markdown category no longer exists");
            }
        }
        // The search starts at index 4, after the opening "---\n", so it finds the closing
        // separator; the body begins 5 characters later.
        int bodyStart = StringsKt.indexOf(markdown, "\n---\n", 4, false);
        if (bodyStart < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String body = markdown.substring(bodyStart + 5);
        // Drops the "# title" heading that toMarkdown writes above the messages.
        body = Pattern.compile("^# [^\n]*\n").matcher(body).replaceFirst("");
        var notes = new ArrayList<NoteEntry>();
        var cleaned = new StringBuilder();
        Iterator markers = MESSAGE_MARKER.findAll(body, 0).iterator();
        int cursor = 0;
        while (markers.hasNext()) {
            MatchResult match = (MatchResult) markers.next();
            // A marker that starts before the cursor lies inside the previous section, so nested
            // opening markers are rejected.
            if (match.getRange().getFirst() < cursor) throw new IllegalArgumentException("Overlapping Markdown message markers");
            // Text between marked sections keeps a blank-line gap, so unmarked fragments on either
            // side of a section never join into one note.
            cleaned.append(body, cursor, match.getRange().getFirst()).append("\n\n");
            int markerEnd = StringsKt.indexOf(body, "<!-- /jalnelor -->", match.getRange().getLast() + 1, false);
            if (markerEnd < 0) throw new IllegalArgumentException("A Markdown message is missing its closing marker");
            String noteId = match.getGroupValues().get(1);
            String section = StringsKt.trim(body.substring(match.getRange().getLast() + 1, markerEnd)).toString();
            // Strips the "## yyyy-MM-dd HH:mm" heading and the "^nc-<id>" anchor line that
            // toMarkdown writes. The id is quoted so it is matched literally.
            section = Pattern.compile("^## \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\\s*").matcher(section).replaceFirst("");
            section = Pattern.compile("(?m)^\\^nc-" + Pattern.quote(noteId) + "\\s*$").matcher(section).replaceAll("");
            String text = StringsKt.trim(section).toString();
            Message existing = null;
            for (Message note : baseline.messages) {
                if (Intrinsics.areEqual(note.id, noteId)) {
                    existing = note;
                    break;
                }
            }
            if (existing != null && existing.attachment != null) {
                // Removes the attachment link that toMarkdown appended, so the link does not end
                // up in the message text.
                text = StringsKt.trim(StringsKt.replace(text, attachmentLink(existing.attachment), "", false)).toString();
            }
            MatchResult checkbox = new Regex("^- \\[([ xX])][ \\t]?").find(text, 0);
            if (Intrinsics.areEqual(category, "todos") && checkbox != null) text = text.substring(checkbox.getRange().getLast() + 1);
            if (text.length() > 1000000) throw new IllegalArgumentException("A Markdown message exceeds 1,000,000 characters");
            boolean done = false;
            if (Intrinsics.areEqual(category, "todos") && checkbox != null) {
                String mark = checkbox.getGroupValues().get(1);
                done = mark != null && Intrinsics.areEqual(mark.toLowerCase(Locale.ROOT), "x");
            }
            notes.add(new NoteEntry(noteId, text, category, done, chatId));
            // 18 is the length of "<!-- /jalnelor -->", so scanning resumes right after the
            // closing marker.
            cursor = markerEnd + 18;
        }
        cleaned.append(body, cursor, body.length());
        // Any closing marker left outside the consumed sections had no opening marker.
        if (StringsKt.contains(cleaned, "<!-- /jalnelor -->", false)) throw new IllegalArgumentException("A Markdown message is missing its opening marker");
        var imported = new StringBuilder();
        String fence = null;
        // Outside code fences, blank lines split the unmarked text into separate notes.
        Iterator lines = SequencesKt.toList(StringsKt.lineSequence(cleaned)).iterator();
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // A line starting with three or more backticks or tildes opens a fence. Only the same
            // character, at least as long, closes it, so "```" does not close "````". Blank lines
            // inside a fence stay in the current note.
            MatchResult fenceMatch = new Regex("^\\s*(`{3,}|~{3,})").find(line, 0);
            String marker = fenceMatch == null ? null : fenceMatch.getGroupValues().get(1);
            if (marker != null) {
                if (fence == null) fence = marker;
                else if (StringsKt.first(marker) == StringsKt.first(fence) && marker.length() >= fence.length()) fence = null;
            }
            if (StringsKt.isBlank(line) && fence == null) flushSection(imported, notes, category, chatId);
            else imported.append(line).append('\n');
        }
        // Flushes whatever text follows the last blank line.
        flushSection(imported, notes, category, chatId);
        var ids = new ArrayList<String>();
        // New notes have null ids and are skipped here; only marked ids are checked for repeats.
        for (var note : notes) { if (note.id != null) ids.add(note.id); }
        int uniqueIds = CollectionsKt.distinct(ids).size();
        int idCount = 0;
        for (var note : notes) { if (note.id != null) idCount++; }
        if (uniqueIds != idCount) throw new IllegalArgumentException("Duplicate Markdown message IDs");
        return new Document(category, chatId, notes);
    }

    public static final void flushSection(StringBuilder source, ArrayList<NoteEntry> target, String category, String chatId) {
        // Blank text adds no note. The buffer is always cleared, so the next section starts empty.
        String text = StringsKt.trim(source.toString()).toString();
        if (text.length() > 0) {
            if (text.length() > 1000000) throw new IllegalArgumentException("Failed requirement.");
            MatchResult checkbox = new Regex("^- \\[([ xX])][ \\t]?").find(text, 0);
            if (Intrinsics.areEqual(category, "todos") && checkbox != null) text = text.substring(checkbox.getRange().getLast() + 1);
            boolean done = false;
            if (Intrinsics.areEqual(category, "todos") && checkbox != null) {
                String mark = checkbox.getGroupValues().get(1);
                done = mark != null && Intrinsics.areEqual(mark.toLowerCase(Locale.ROOT), "x");
            }
            // Unmarked text always becomes a new note with a null id; the checkbox handling
            // matches parseMarkdown.
            target.add(new NoteEntry(null, text, category, done, chatId));
        }
        source.setLength(0);
    }

    public static String toMarkdown(ChatState state, String category, String chatId) {
        long now = System.currentTimeMillis();
        String categoryName;
        if (chatId == null) {
            Category selected = null;
            for (Category item : state.categories) {
                if (Intrinsics.areEqual(item.id, category)) {
                    selected = item;
                    break;
                }
            }
            // An unknown category, no category, or a null title all fall back to "Unsorted". A
            // missing chat, in contrast, throws.
            if (selected == null || (categoryName = selected.title) == null) categoryName = "Unsorted";
        } else {
            Chat selected = null;
            for (Chat chat : state.chats) {
                if (Intrinsics.areEqual(chat.id, chatId)) {
                    selected = chat;
                    break;
                }
            }
            if (selected == null) throw new NoSuchElementException("Collection contains no element matching the predicate.");
            categoryName = selected.title;
        }
        // Minute precision, formatted in the default time zone, matches the heading pattern that
        // parseMarkdown strips.
        var dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);

        var front = new StringBuilder();
        front.append("---\n").append("jalnelor: 1\n").append("category: ").append(category == null ? "unassigned" : category).append("\n");
        if (chatId != null) front.append("chat: ").append(chatId).append("\n");
        // The title goes into aliases as a JSON-quoted string. In the heading its newlines become
        // spaces so it stays on one line.
        front.append("aliases: [").append(JSONObject.quote(categoryName)).append("]\n").append("---\n").append("# ").append(StringsKt.replace(categoryName, '\n', ' ', false)).append("\n\n");

        var out = new StringBuilder(front);
        var notes = new ArrayList<Message>();
        for (Message note : state.messages) {
            // Keeps messages active at this moment whose category and chat both match exactly;
            // null matches only null.
            if (NoteBackup.isActiveAt(note, now) && Objects.equals(note.category, category) && Objects.equals(note.chatId, chatId)) notes.add(note);
        }
        for (var note : notes) {
            var text = note.text;
            // Marker text inside a note would split or end its section on parsing, so such notes
            // stop the whole export.
            if (MESSAGE_MARKER.containsMatchIn(text) || text.contains("<!-- /jalnelor -->")) {
                throw new IllegalArgumentException("A note contains reserved Markdown sync markers.");
            }
            out.append("<!-- jalnelor:message ").append(note.id).append(" -->\n");
            out.append("## ").append(dateFormat.format(new Date(note.created))).append("\n\n");
            if (Objects.equals(category, "todos")) {
                out.append("- [").append(note.done ? "x" : " ").append("] ");
            }
            out.append(text);
            if (note.attachment != null) out.append("\n\n").append(attachmentLink(note.attachment));
            // The anchor and closing marker end each block, and parseMarkdown removes them again.
            out.append("\n\n^nc-").append(note.id).append("\n").append("<!-- /jalnelor -->\n\n");
        }
        return out.toString();
    }
}

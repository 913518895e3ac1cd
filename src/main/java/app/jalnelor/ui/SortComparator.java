/*
 * Comparator whose mode picks both the element type and the key. Modes 0 and 5 order messages by
 * creation time ascending, 2 and 4 by deletion time newest first, 3 and 6 put pinned categories
 * first, and 1 orders Triples by their second value. Any other mode ranks TextSnapshots by message
 * count, largest first.
 */
package app.jalnelor.ui;

import java.util.Comparator;
import kotlin.Triple;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.Regex;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(((Message) obj).created, ((Message) obj2).created);
            case 1:
                boolean z = true;
                // A second value of 1 maps to false and any other to true, and false sorts first,
                // so seconds [3, 1] order as [1, 3].
                return ComparisonsKt.compareValues(((Number) ((Triple) obj).getSecond()).intValue() != 1, ((Number) ((Triple) obj2).getSecond()).intValue() == 1 ? false : z);
            case 2:
            case 4:
                // The arguments are swapped for descending order; compareValues treats null as
                // smallest, so undeleted messages sort last.
                return ComparisonsKt.compareValues(((Message) obj2).deleted, ((Message) obj).deleted);
            case 3:
            case 6:
                return ComparisonsKt.compareValues(((Category) obj2).pinned, ((Category) obj).pinned);
            case 5:
                return ComparisonsKt.compareValues(((Message) obj).created, ((Message) obj2).created);
            default:
                // Flagged snapshots get a large offset so they rank apart from the rest.
                TextSnapshot right = (TextSnapshot) obj2;
                Regex regexHolder = ChatLogParser.DATE_LINE_PATTERN;
                // A flagged snapshot with 5 messages ranks 100005 and comes before an unflagged
                // one with 900.
                Integer rightRank = ChatLogParser.parse(right.source, true).transcript ? right.messages + 100000 : right.messages;
                TextSnapshot left = (TextSnapshot) obj;
                return ComparisonsKt.compareValues(rightRank, ChatLogParser.parse(left.source, true).transcript ? left.messages + 100000 : left.messages);
        }
    }
}

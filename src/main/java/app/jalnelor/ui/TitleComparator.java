/*
 * Orders messages by a sort key that NoteSorter derives from each message's text. compareValues
 * puts a null key before any non-null one, and equal keys compare as 0.
 */
package app.jalnelor.ui;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TitleComparator implements Comparator {
    public final NoteSorter owner;

    public TitleComparator(NoteSorter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Message a = (Message) obj;
        Message b = (Message) obj2;
        String title = a.text;
        NoteSorter sorter = this.owner;
        return ComparisonsKt.compareValues(NoteSorter.sortKey(sorter, title), NoteSorter.sortKey(sorter, b.text));
    }
}

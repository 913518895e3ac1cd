package app.jalnelor.ui;

import java.util.Comparator;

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
        return S0.k_2.k(NoteSorter.sortKey(sorter, title), NoteSorter.sortKey(sorter, b.text));
    }
}

/*
 * Routes a Kotlin one-argument callback to one of two activity actions, picked by the mode fixed
 * at construction. Mode 0 reads the argument as an index into the captured list and opens that
 * message's chat. Any other mode reads the argument as a search query and rebuilds the activity's
 * search matches over the same list.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ActionCallback implements Function1 {
    public final int mode;
    public final ArrayList currentList;
    public final MainActivity activity;

    public ActionCallback(MainActivity args, ArrayList chatsAt, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.activity = args;
        this.currentList = chatsAt;
    }

    @Override
    public final Object invoke(Object value) {
        MainActivity activity = this.activity;
        ArrayList items = this.currentList;
        switch (this.mode) {
            case 0:
                int selectFlag = MainActivity.FLAG_VALUE;
                // The argument is unboxed as an Integer index, and an index outside the list
                // throws.
                activity.openChat(((Message) items.get((Integer) value)).id, true);
                break;
            default:
                String query = (String) value;
                int searchFlag = MainActivity.FLAG_VALUE;
                Intrinsics.checkNotNullParameter(query, "it");
                activity.searchQuery = query;
                List matches = activity.findSearchMatches(items);
                activity.lockToken = matches;
                // getLastIndex is size minus one, so three matches select index 2 and no matches
                // select -1.
                activity.selectedIndex2 = CollectionsKt.getLastIndex(matches);
                activity.updateSearchResults(items, true);
        }

        return Unit.INSTANCE;
    }
}

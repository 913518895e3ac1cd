/*
 * Maps category names to drawable resource ids. The table has ten entries and is filled once, when
 * the class loads. iconResFor tries the name first, then the id, and otherwise returns a default
 * id.
 */
package app.jalnelor.ui;

import java.util.LinkedHashMap;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

public abstract class CategoryIcons {
    public static final LinkedHashMap<String, Integer> iconsByName;

    public static int iconResFor(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Integer byName = (Integer) iconsByName.get(name);
        if (byName != null) {
            return byName.intValue();
        }
        Integer byId = (Integer) iconsByName.get(id);
        // The fallback is the same value stored for "chat", so unknown categories get that icon.
        return byId != null ? byId.intValue() : 2131165325;
    }

    static {
        Pair[] entries = new Pair[10];
        Integer valueOf = Integer.valueOf(2131165331);
        entries[0] = new Pair("thoughts", valueOf);
        entries[1] = new Pair("ideas", Integer.valueOf(2131165326));
        entries[2] = new Pair("todos", Integer.valueOf(2131165332));
        entries[3] = new Pair("questions", Integer.valueOf(2131165329));
        entries[4] = new Pair("links", Integer.valueOf(2131165328));
        entries[5] = new Pair("junk", Integer.valueOf(2131165327));
        entries[6] = new Pair("work", Integer.valueOf(2131165334));
        entries[7] = new Pair("chat", Integer.valueOf(2131165325));
        entries[8] = new Pair("starred", Integer.valueOf(2131165330));
        entries[9] = new Pair("unsorted", Integer.valueOf(2131165333));
        // mapCapacity sizes the map for ten entries before toMap copies the pairs in, and the
        // LinkedHashMap keeps them in insertion order.
        LinkedHashMap output = new LinkedHashMap(MapsKt.mapCapacity(10));
        MapsKt.toMap(entries, output);
        iconsByName = output;
    }
}

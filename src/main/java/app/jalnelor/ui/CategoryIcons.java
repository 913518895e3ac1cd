package app.jalnelor.ui;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public abstract class CategoryIcons {
    public static final LinkedHashMap<String, Integer> iconsByName;

    /**
     * name is tried before id. If neither is a key, the result is the same icon as "chat", and a
     * null name simply misses.
     */
    public static int iconResFor(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Integer byName = (Integer) iconsByName.get(name);
        if (byName != null) {
            return byName.intValue();
        }
        Integer byId = (Integer) iconsByName.get(id);
        return byId != null ? byId.intValue() : 2131165325;
    }

    static {
        R0.b_2[] entries = new R0.b_2[10];
        Integer valueOf = Integer.valueOf(2131165331);
        entries[0] = new R0.b_2("thoughts", valueOf);
        entries[1] = new R0.b_2("ideas", Integer.valueOf(2131165326));
        entries[2] = new R0.b_2("todos", Integer.valueOf(2131165332));
        entries[3] = new R0.b_2("questions", Integer.valueOf(2131165329));
        entries[4] = new R0.b_2("links", Integer.valueOf(2131165328));
        entries[5] = new R0.b_2("junk", Integer.valueOf(2131165327));
        entries[6] = new R0.b_2("work", Integer.valueOf(2131165334));
        entries[7] = new R0.b_2("chat", Integer.valueOf(2131165325));
        entries[8] = new R0.b_2("starred", Integer.valueOf(2131165330));
        entries[9] = new R0.b_2("unsorted", Integer.valueOf(2131165333));
        // Keys stay in insertion order because the map is a LinkedHashMap.
        LinkedHashMap output = new LinkedHashMap(S0.y_2.F(10));
        S0.y_2.I(entries, output);
        iconsByName = output;
    }
}

/*
 * Immutable value pairing a nullable tree string with a baseline map, a synced counter and two
 * pending maps. A bitmask constructor and the static copy fill omitted fields with defaults or
 * with another instance's values, and equals, hashCode and toString cover all five fields.
 */
package app.jalnelor.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

public final class MarkdownState {
    public final String tree;
    public final Map baseline;
    public final long synced;
    public final Map pendingExternal;
    public final Map pendingRendered;

    /**
     * Bit 1 of i forces tree to null and bit 2 forces an empty baseline; synced is always 0 and
     * both pending maps start empty. For example i = 3 ignores both arguments and gives the
     * all-default state.
     */
    public MarkdownState(String str, LinkedHashMap linkedHashMap, int i) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? MapsKt.emptyMap() : linkedHashMap, 0L, MapsKt.emptyMap(), MapsKt.emptyMap());
    }

    public MarkdownState(String str, Map map, long j, Map map2, Map map3) {
        // Only the maps are null-checked here; tree may be null.
        Intrinsics.checkNotNullParameter(map, "baseline");
        Intrinsics.checkNotNullParameter(map2, "pendingExternal");
        Intrinsics.checkNotNullParameter(map3, "pendingRendered");
        this.tree = str;
        this.baseline = map;
        this.synced = j;
        this.pendingExternal = map2;
        this.pendingRendered = map3;
    }

    /**
     * tree is always taken from main; each set bit keeps main's value instead of the argument: 2
     * baseline, 4 synced, 8 pendingExternal, 0x10 pendingRendered. For example i = 0x1C replaces
     * just the baseline with map.
     */
    public static MarkdownState copy(MarkdownState main, Map map, long j, Map map2, Map map3, int i) {
        String tree = main.tree;
        if ((i & 2) != 0) {
            map = main.baseline;
        }
        Map baseline = map;
        if ((i & 4) != 0) {
            j = main.synced;
        }
        long synced = j;
        if ((i & 8) != 0) {
            map2 = main.pendingExternal;
        }
        Map pendingExternal = map2;
        if ((i & 0x10) != 0) {
            map3 = main.pendingRendered;
        }
        Map pendingRendered = map3;
        main.getClass();
        Intrinsics.checkNotNullParameter(baseline, "baseline");
        Intrinsics.checkNotNullParameter(pendingExternal, "pendingExternal");
        Intrinsics.checkNotNullParameter(pendingRendered, "pendingRendered");
        return new MarkdownState(tree, baseline, synced, pendingExternal, pendingRendered);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkdownState)) {
            return false;
        }
        MarkdownState markdownState = (MarkdownState) other;
        String str = markdownState.tree;
        return Intrinsics.areEqual(this.tree, str) && Intrinsics.areEqual(this.baseline, markdownState.baseline) && this.synced == markdownState.synced && Intrinsics.areEqual(this.pendingExternal, markdownState.pendingExternal) && Intrinsics.areEqual(this.pendingRendered, markdownState.pendingRendered);
    }

    @Override
    public final int hashCode() {
        String str = this.tree;
        // Folds the fields in declaration order with multiplier 31, a null tree counting as 0, so
        // states that are equal hash alike.
        return this.pendingRendered.hashCode() + ((this.pendingExternal.hashCode() + ((Long.hashCode(this.synced) + ((this.baseline.hashCode() + ((str == null ? 0 : str.hashCode()) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MarkdownState(tree=" + this.tree + ", baseline=" + this.baseline + ", synced=" + this.synced + ", pendingExternal=" + this.pendingExternal + ", pendingRendered=" + this.pendingRendered + ")";
    }
}

package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object for a navigation entry: a route, an optional anchor, and three int positions,
 * compared field by field.
 */
public final class Navigation {
    public final int index;
    public final String anchor;
    public final String route;
    public final int scroll;
    public final int offset;

    public Navigation(String str, String str2, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(str, "route");
        this.route = str;
        this.anchor = str2;
        this.index = i;
        this.offset = i2;
        this.scroll = i3;
    }

    public Navigation(String str, int i, int i2) {
        // Bit 1 of the flags replaces the route with "home"; bit 16 forces scroll to 0, otherwise
        // scroll takes i. The anchor is always null and index and offset are always 0 here.
        this((i2 & 1) != 0 ? "home" : str, null, 0, 0, (i2 & 16) != 0 ? 0 : i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Navigation)) return false;
        Navigation navigation = (Navigation) obj;
        // Both route and anchor take part in equality, and areEqual treats two null anchors as
        // equal.
        if (!Intrinsics.areEqual(this.route, navigation.route)) return false;
        if (!Intrinsics.areEqual(this.anchor, navigation.anchor)) return false;
        return this.index == navigation.index && this.offset == navigation.offset && this.scroll == navigation.scroll;
    }

    @Override
    public int hashCode() {
        // Folds route, anchor (0 when null), index, offset and scroll in that order, multiplying
        // by 31 at each step, so objects that are equal get the same hash.
        int hashCode = this.route.hashCode() * 31;
        String str = this.anchor;
        return Integer.hashCode(this.scroll) + ((Integer.hashCode(this.offset) + ((Integer.hashCode(this.index) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "Navigation(route=" + this.route + ", anchor=" + this.anchor + ", index=" + this.index + ", offset=" + this.offset + ", scroll=" + this.scroll + ")";
    }
}

/*
 * Holds one tile: a route, a title, a list of records and two display flags, with value equality
 * and hashing over all five fields.
 */
package app.jalnelor.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Tile {
    public final String route;
    public final String title;
    public final List records;
    public final boolean heading;
    public final boolean wide;

    // Bits of mask mark the flags that fall back to false.
    public Tile(String route, String title, List records, boolean heading, boolean wide, int mask) {
        // Only bits 8 and 16 are read: mask 24 makes heading and wide both false whatever was
        // passed, while mask 0 keeps both arguments. route and title are null-checked; records is
        // not.
        Intrinsics.checkNotNullParameter(route, "route");
        Intrinsics.checkNotNullParameter(title, "title");
        this.route = route;
        this.title = title;
        this.records = records;
        this.heading = (mask & 8) != 0 ? false : heading;
        this.wide = (mask & 16) != 0 ? false : wide;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tile)) {
            return false;
        }
        Tile tile = (Tile) obj;
        if (!Intrinsics.areEqual(this.route, tile.route)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, tile.title)) {
            return false;
        }
        // records is called directly, so equals and hashCode need it non-null.
        if (!this.records.equals(tile.records)) {
            return false;
        }
        if (this.heading != tile.heading) {
            return false;
        }
        return this.wide == tile.wide;
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier chain as equals' field order; title goes through Strings.hashCombine,
        // and the final flag is added without a multiply.
        int result = this.route.hashCode() * 31;
        result = Strings.hashCombine(this.title, result, 31);
        result = (this.records.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.heading) + result) * 31;
        return Boolean.hashCode(this.wide) + result;
    }

    @Override
    public final String toString() {
        return "Tile(route=" + this.route + ", title=" + this.title + ", records=" + this.records + ", heading=" + this.heading + ", wide=" + this.wide + ")";
    }
}

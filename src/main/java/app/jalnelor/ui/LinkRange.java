/*
 * Holds one link found in text as its start and end positions and its text. Equality, hashing and
 * toString all work on those values.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LinkRange {
    public final int start;
    public final int end;
    public final String text;

    public LinkRange(String text, int start, int end) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkRange)) {
            return false;
        }
        LinkRange linkRange = (LinkRange) obj;
        return this.start == linkRange.start && this.end == linkRange.end && Intrinsics.areEqual(this.text, linkRange.text);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (start * 31 + end) * 31 plus the text's hash. For start 2 and end
        // 5 this gives 67 * 31 = 2077 plus the text's hash. It uses the same three fields that
        // equals compares.
        int hash = Integer.hashCode(this.start) * 31;
        hash = (Integer.hashCode(this.end) + hash) * 31;
        return this.text.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Link(start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", text=");
        return Strings.appendBoth(sb, this.text, ")");
    }
}

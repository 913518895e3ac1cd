/*
 * A value pairing a numeric id with a preview function, with equality, hashing and a text form
 * built from both.
 */
package app.jalnelor.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PendingChange {
    public final long id;
    public final Function1 preview;

    public PendingChange(long id, Function1 preview) {
        this.id = id;
        this.preview = preview;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingChange)) {
            return false;
        }
        PendingChange other = (PendingChange) o;
        // Two changes are equal only when their ids match and their preview functions compare
        // equal.
        if (id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(preview, other.preview)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the id's hash plus the preview's hash, which agrees with equals.
        // The preview must be non-null here, or hashCode throws.
        int hash = Long.hashCode(id) * 31;
        return preview.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PendingChange(id=" + id + ", preview=" + preview + ")";
    }
}

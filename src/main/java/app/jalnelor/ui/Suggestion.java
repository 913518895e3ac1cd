/*
 * A value pairing an optional category with a required reason, with equality, hashing and a text
 * form over both.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Suggestion {
    public final String category;
    public final String reason;

    public Suggestion(String str, String str2) {
        // Only the reason is null-checked; a null category is allowed and equals only another null
        // category.
        Intrinsics.checkNotNullParameter(str2, "reason");
        this.category = str;
        this.reason = str2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Suggestion)) {
            return false;
        }
        Suggestion other = (Suggestion) o;
        if (!Intrinsics.areEqual(category, other.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(reason, other.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String category = this.category;
        // The hash is 31 times the category's hash, or 0 when the category is null, plus the
        // reason's hash. A null category therefore hashes to reason.hashCode() alone.
        int hash = (category == null ? 0 : category.hashCode()) * 31;
        return reason.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Suggestion(category=" + category + ", reason=" + reason + ")";
    }
}

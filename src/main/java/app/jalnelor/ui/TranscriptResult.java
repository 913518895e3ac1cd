/*
 * Holds a list of entries together with a transcript flag. Equality, hashing and the printed form
 * are all based on both fields.
 */
package app.jalnelor.ui;

import java.util.ArrayList;

public final class TranscriptResult {
    public final ArrayList entries;
    public final boolean transcript;

    public TranscriptResult(ArrayList entries, boolean transcript) {
        this.entries = entries;
        this.transcript = transcript;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TranscriptResult)) return false;
        return this.entries.equals(((TranscriptResult) obj).entries)
            && this.transcript == ((TranscriptResult) obj).transcript;
    }

    @Override
    public final int hashCode() {
        // Equal objects compare the same two fields, so they always get equal hashes.
        return Boolean.hashCode(this.transcript) + this.entries.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // The printed form is labelled "Result" and includes the list's own string form.
        return "Result(entries=" + this.entries + ", transcript=" + this.transcript + ')';
    }
}

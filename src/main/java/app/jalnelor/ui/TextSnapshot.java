/*
 * Value holder for a named text source and its message count. Equality, hashing and toString all
 * cover the same three fields.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TextSnapshot {
    public final String name;

    public final String source;
    public final int messages;

    public TextSnapshot(int messages, String name, String source) {
        this.name = name;
        this.source = source;
        this.messages = messages;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextSnapshot)) return false;
        TextSnapshot that = (TextSnapshot)other;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(source, that.source)) return false;
        if (messages != that.messages) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes name, source and messages in that order, each step multiplied by 31, so equal
        // snapshots get equal hashes.
        int result = name.hashCode();
        result = result * 31 + source.hashCode();
        result = result * 31 + Integer.hashCode(messages);
        return result;
    }

    @Override
    public final String toString() {
        return "Text(name=" + name + ", source=" + source + ", messages=" + messages + ")";
    }
}

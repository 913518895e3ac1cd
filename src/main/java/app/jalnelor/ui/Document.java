/*
 * Value record grouping a list of entries with an optional category and chat id, and comparing and
 * hashing by all three. category and chatId may be null, but entries must not be, since equals and
 * hashCode call methods on it.
 */
package app.jalnelor.ui;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class Document {
    public final String chatId;
    public final ArrayList entries;
    public final String category;

    public Document(String category, String chatId, ArrayList entries) {
        this.category = category;
        this.entries = entries;
        this.chatId = chatId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Document)) {
            return false;
        }
        Document document = (Document) obj;
        if (!Intrinsics.areEqual(this.category, document.category)) {
            return false;
        }
        // ArrayList equality needs the same elements in the same order.
        if (!this.entries.equals(document.entries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chatId, document.chatId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String category = this.category;
        // A null category contributes 0, in line with Intrinsics.areEqual treating two nulls as
        // equal in equals.
        int categoryHash = (category == null ? 0 : category.hashCode()) * 31;
        int entriesHash = (this.entries.hashCode() + categoryHash) * 31;
        String chatId = this.chatId;
        int chatIdHash = 0;
        if (chatId != null) {
            chatIdHash = chatId.hashCode();
        }
        // Example: a null category and chat id "x" give (0 * 31 + entries hash) * 31 +
        // "x".hashCode().
        return entriesHash + chatIdHash;
    }

    @Override
    public final String toString() {
        String category = this.category;
        ArrayList entries = this.entries;
        String chatId = this.chatId;
        return "Document(category=" + category + ", entries=" + entries + ", chatId=" + chatId + ")";
    }
}

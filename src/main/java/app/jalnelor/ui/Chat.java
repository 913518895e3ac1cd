/*
 * Immutable value type for a chat: id, title and an optional icon and photo. The static copy uses
 * a bit mask to keep chosen fields from the source. equals, hashCode and toString cover all four
 * fields in the same order.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Chat {
    public final String id;
    public final String title;
    public final String icon;
    public final Attachment photo;

    /**
     * Only title is null-checked here; copy also requires a non-null id, and hashCode calls
     * id.hashCode().
     */
    public Chat(String id, String title, String icon, Attachment photo) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.photo = photo;
    }

    // Fields whose bit is set in mask keep the current value.
    public static Chat copy(Chat chat, String title, String icon, Attachment photo, int mask) {
        // The id is always carried over, so a copy keeps the identity of its source.
        String id = chat.id;
        // Bit 2 keeps the title, 4 the icon and 8 the photo. For example, mask 6 (2 + 4) keeps the
        // title and icon and takes only the new photo.
        if ((mask & 2) != 0) {
            title = chat.title;
        }
        String newIcon = chat.icon;
        if ((mask & 4) == 0) {
            newIcon = icon;
        }
        Attachment newPhoto = chat.photo;
        if ((mask & 8) == 0) {
            newPhoto = photo;
        }
        chat.getClass();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        return new Chat(id, title, newIcon, newPhoto);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Chat)) {
            return false;
        }
        Chat chat = (Chat) other;
        return Intrinsics.areEqual(this.id, chat.id) && Intrinsics.areEqual(this.title, chat.title) && Intrinsics.areEqual(this.icon, chat.icon) && Intrinsics.areEqual(this.photo, chat.photo);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in equals order with a multiplier of 31; a null icon or photo adds
        // 0.
        int hash = this.id.hashCode() * 31;
        int r = (Strings.hashCombine(this.title, hash, 31) + (this.icon == null ? 0 : this.icon.hashCode())) * 31;
        Attachment attachment = this.photo;
        return r + (attachment != null ? attachment.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Chat(id=" + this.id + ", title=" + this.title + ", icon=" + this.icon + ", photo=" + this.photo + ")";
    }
}

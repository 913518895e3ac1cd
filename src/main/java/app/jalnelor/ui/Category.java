/*
 * Immutable value type for a category: id, title, description, a list of examples, a pinned flag
 * and an optional icon and photo. A second constructor and the static copy use bit masks to choose
 * which values are kept or dropped. equals, hashCode and toString cover all seven fields in the
 * same order, so two categories are equal only when every field matches.
 */
package app.jalnelor.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

public final class Category {
    public final String id;
    public final String title;
    public final String description;
    public final List examples;
    public final boolean pinned;
    public final String icon;
    public final Attachment photo;

    /**
     * Intrinsics rejects a null id, title, description or examples list with an exception; icon
     * and photo may be null.
     */
    public Category(String id, String title, String description, List examples, boolean pinned, String icon, Attachment photo) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(examples, "examples");
        this.id = id;
        this.title = title;
        this.description = description;
        this.examples = examples;
        this.pinned = pinned;
        this.icon = icon;
        this.photo = photo;
    }

    /**
     * Builds an unpinned category whose examples are EmptyList.INSTANCE. Mask bit 32 drops the icon to null
     * and bit 64 drops the photo, whatever arguments are passed.
     */
    public Category(String id, String title, String description, String icon, Attachment photo, int mask) {
        // With mask 96 (32 + 64) both icon and photo become null; with mask 0 both are kept as
        // passed; other bits have no effect.
        this(id, title, description, EmptyList.INSTANCE, false, (mask & 32) != 0 ? null : icon, (mask & 64) != 0 ? null : photo);
    }

    // Fields whose bit is set in mask keep the current value.
    public static Category copy(Category category, boolean pinned, String icon, Attachment photo, int mask) {
        // id, title, description and examples always come from the source category, so copy cannot
        // change them.
        String id = category.id;
        String title = category.title;
        String description = category.description;
        List examples = category.examples;
        boolean newPinned = category.pinned;
        // Bit 16 guards pinned, 32 the icon and 64 the photo. For example, mask 48 (16 + 32) keeps
        // pinned and the icon from the source and takes only the new photo.
        if ((mask & 16) == 0) {
            newPinned = pinned;
        }
        String newIcon = category.icon;
        if ((mask & 32) == 0) {
            newIcon = icon;
        }
        Attachment newPhoto = category.photo;
        if ((mask & 64) == 0) {
            newPhoto = photo;
        }
        category.getClass();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(examples, "examples");
        return new Category(id, title, description, examples, newPinned, newIcon, newPhoto);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category category = (Category) other;
        // The examples lists are compared with List equality, so two distinct lists holding equal
        // elements in the same order match.
        return Intrinsics.areEqual(this.id, category.id) && Intrinsics.areEqual(this.title, category.title) && Intrinsics.areEqual(this.description, category.description) && Intrinsics.areEqual(this.examples, category.examples) && this.pinned == category.pinned && Intrinsics.areEqual(this.icon, category.icon) && Intrinsics.areEqual(this.photo, category.photo);
    }

    @Override
    public final int hashCode() {
        // Folds fields in the order equals compares them, multiplying by 31 at each step, so equal
        // categories always hash alike.
        int idHash = this.id.hashCode() * 31;
        int titleHash = Strings.hashCombine(this.title, idHash, 31);
        int descriptionHash = Strings.hashCombine(this.description, titleHash, 31);
        int hash = (this.examples.hashCode() + descriptionHash) * 31;
        // true adds 1231 and false adds 1237, the constants Boolean.hashCode uses.
        int pinnedAsInt = 1231;
        if (!this.pinned) {
            pinnedAsInt = 1237;
        }
        int r = (hash + pinnedAsInt) * 31;
        String str = this.icon;
        // A null icon or photo adds 0 instead of being dereferenced.
        int hash2 = (r + (str == null ? 0 : str.hashCode())) * 31;
        Attachment attachment = this.photo;
        return hash2 + (attachment != null ? attachment.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", title=" + this.title + ", description=" + this.description + ", examples=" + this.examples + ", pinned=" + this.pinned + ", icon=" + this.icon + ", photo=" + this.photo + ")";
    }
}

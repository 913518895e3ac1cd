/*
 * A value holding a title, text, route and target, compared field by field and printed with all
 * four.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Step {
    public final String title;
    public final String text;
    public final String route;
    public final String target;

    public Step(String title, String text, String route, String target) {
        this.title = title;
        this.text = text;
        this.route = route;
        this.target = target;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Step)) {
            return false;
        }
        Step other = (Step) o;
        if (!Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(route, other.route)) {
            return false;
        }
        if (!Intrinsics.areEqual(target, other.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds title, text, route and target with multiplier 31, the middle two through
        // Strings.hashCombine. Title and target are dereferenced directly, so they must be
        // non-null for hashCode to succeed.
        int hash = title.hashCode() * 31;
        int withText = Strings.hashCombine(text, hash, 31);
        int withRoute = Strings.hashCombine(route, withText, 31);
        return target.hashCode() + withRoute;
    }

    @Override
    public final String toString() {
        return "Step(title=" + title + ", text=" + text + ", route=" + route + ", target=" + target + ")";
    }
}

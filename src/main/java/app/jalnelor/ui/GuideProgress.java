/*
 * Immutable value describing guide state: whether the guide is active, the current step number,
 * and the Navigation and tab name to return to. equals, hashCode and toString all cover these four
 * fields.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class GuideProgress {
    public final boolean active;
    public final int step;
    public final Navigation returnTo;
    public final String returnTab;

    /**
     * Defaults to an inactive guide at step 0, returning to a settings Navigation and the home
     * tab.
     */
    public GuideProgress() {
        this(false, 0, new Navigation("settings", 0, 30), "home");
    }

    public GuideProgress(boolean active, int step, Navigation returnTo, String returnTab) {
        Intrinsics.checkNotNullParameter(returnTo, "returnTo");
        Intrinsics.checkNotNullParameter(returnTab, "returnTab");
        this.active = active;
        this.step = step;
        this.returnTo = returnTo;
        this.returnTab = returnTab;
    }

    /**
     * Builds a copy with the given step. If bit 1 of mask is set, the old active value is kept;
     * otherwise active becomes false. returnTo and returnTab are always carried over. For example,
     * mask 1 with step 4 keeps p.active at step 4, while mask 0 gives an inactive copy at step 4.
     */
    public static GuideProgress copy$default(GuideProgress guideProgress, int step, int mask) {
        boolean active = (mask & 1) != 0 ? guideProgress.active : false;
        Navigation navigation = guideProgress.returnTo;
        String returnTab = guideProgress.returnTab;
        Intrinsics.checkNotNullParameter(navigation, "returnTo");
        Intrinsics.checkNotNullParameter(returnTab, "returnTab");
        return new GuideProgress(active, step, navigation, returnTab);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuideProgress)) {
            return false;
        }
        GuideProgress guideProgress = (GuideProgress) obj;
        return this.active == guideProgress.active && this.step == guideProgress.step && Intrinsics.areEqual(this.returnTo, guideProgress.returnTo) && Intrinsics.areEqual(this.returnTab, guideProgress.returnTab);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31. For active false (Boolean hash 1237) and step 0,
        // the running value is 38347 and then 1188757 before the two reference hashes are added.
        int result = Boolean.hashCode(this.active) * 31;
        result = (Integer.hashCode(this.step) + result) * 31;
        result = (this.returnTo.hashCode() + result) * 31;
        return this.returnTab.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "GuideProgress(active=" + this.active + ", step=" + this.step + ", returnTo=" + this.returnTo + ", returnTab=" + this.returnTab + ")";
    }
}

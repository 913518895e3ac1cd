/*
 * Computes a fixed palette for one combination of dark mode, notes mode and theme name, all in the
 * constructor. A theme found in ThemePalette.palettes is blended into the surface, accent, bubble
 * and highlight colors, and an unknown theme uses the built-in defaults. Equality, hashing and
 * toString use only the three inputs, so two instances built from equal inputs compare equal
 * without their colors being compared.
 */
package app.jalnelor.ui;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UiColors {
    public final int accent;
    public final int divider;
    public final boolean dark;
    public final int incomingBubble;
    public final int incomingHighlight;
    public final int onAccent;
    public final int outgoingBubble;
    public final int outgoingHighlight;
    public final int primaryText;
    public final int secondaryText;
    public final int surface;
    public final int tintedSurface;
    public final String theme;
    public final boolean notes;

    public UiColors(boolean z, boolean z2, String str) {
        int rgb;
        Intrinsics.checkNotNullParameter(str, "theme");
        this.dark = z;
        this.notes = z2;
        this.theme = str;
        Integer num = (Integer) ThemePalette.palettes.get(str);
        // -1 is opaque white as an ARGB int; it is both the light surface and the text color for
        // an accent with enough contrast.
        int i = -1;
        int rgb2 = (z2 && z) ? Color.rgb(24, 24, 27) : z ? Color.rgb(17, 27, 33) : -1;
        // The base tinted surface depends on both flags, giving four colors; a theme then blends
        // in 12% of its color in dark mode or 6% in light.
        int rgb3 = z2 ? z ? Color.rgb(12, 12, 14) : Color.rgb(246, 246, 248) : z ? Color.rgb(11, 20, 26) : Color.rgb(239, 234, 226);
        if (num != null) {
            rgb3 = ColorUtils.blendARGB(rgb3, num.intValue(), z ? 0.12f : 0.06f);
        }
        this.surface = rgb2;
        this.tintedSurface = rgb3;
        this.primaryText = z ? Color.rgb(233, 237, 239) : Color.rgb(17, 27, 33);
        this.secondaryText = z ? Color.rgb(166, 180, 189) : Color.rgb(102, 119, 129);
        if (num != null) {
            rgb = num.intValue();
            if (z) {
                // In dark mode the theme accent is lightened by blending it 38% toward white.
                rgb = ColorUtils.blendARGB(rgb, -1, 0.38f);
            }
        } else {
            rgb = z2 ? z ? Color.rgb(222, 96, 51) : Color.rgb(173, 68, 32) : z ? Color.rgb(37, 211, 166) : Color.rgb(0, 128, 105);
        }
        this.accent = rgb;
        // The accent must be fully opaque; a palette entry with alpha below 255 throws here,
        // before any bubble colors are set.
        if (Color.alpha(rgb) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #" + Integer.toHexString(rgb));
        }
        // White text is used on the accent when it reaches a 4.5:1 contrast ratio
        double d = ColorUtils.calculateLuminance(Color.alpha(-1) < 255 ? ColorUtils.compositeColors(-1, rgb) : -1) + 0.05;
        double d2 = ColorUtils.calculateLuminance(rgb) + 0.05;
        // Contrast is (lighter + 0.05) / (darker + 0.05). White gives 1.05, so an accent with
        // luminance 0.2 scores 1.05 / 0.25 = 4.2 and gets the dark text color instead.
        this.onAccent = !(Math.max(d, d2) / Math.min(d, d2) >= 4.5) ? Color.rgb(17, 27, 33) : i;
        int rgb4 = z ? Color.rgb(0, 92, 75) : Color.rgb(217, 253, 211);
        if (num != null) {
            // Outgoing bubbles take 45% of the theme color in dark mode and 12% in light; the
            // highlights below take a fixed 16% and 18%.
            rgb4 = ColorUtils.blendARGB(rgb4, num.intValue(), z ? 0.45f : 0.12f);
        }
        this.outgoingBubble = rgb4;
        this.incomingBubble = z ? Color.rgb(32, 44, 51) : Color.rgb(244, 245, 246);
        int rgb5 = z ? Color.rgb(0, 70, 58) : Color.rgb(201, 236, 196);
        if (num != null) {
            rgb5 = ColorUtils.blendARGB(rgb5, num.intValue(), 0.16f);
        }
        this.outgoingHighlight = rgb5;
        int rgb6 = z ? Color.rgb(42, 70, 75) : Color.rgb(193, 223, 217);
        if (num != null) {
            rgb6 = ColorUtils.blendARGB(rgb6, num.intValue(), 0.18f);
        }
        this.incomingHighlight = rgb6;
        this.divider = z ? Color.rgb(42, 55, 63) : Color.rgb(235, 238, 239);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiColors)) {
            return false;
        }
        UiColors uiColors = (UiColors) obj;
        return this.dark == uiColors.dark && this.notes == uiColors.notes && Intrinsics.areEqual(this.theme, uiColors.theme);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.theme;
        // Mixes dark, notes and theme with factor 31, the same three fields that equals compares.
        return str.hashCode() + (((Boolean.hashCode(this.dark) * 31) + Boolean.hashCode(this.notes)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("UiColors(dark=");
        sb.append(this.dark);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(", theme=");
        sb.append(this.theme);
        sb.append(")");
        return sb.toString();
    }
}

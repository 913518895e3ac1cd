package graphics;

import androidx.core.graphics.ColorUtils;

/** Stand-in for androidx.core.graphics.ColorUtils under another name. */
public final class Authorities {
    private Authorities() {
    }

    public static int blend(int color1, int color2, float ratio) {
        return ColorUtils.blendARGB(color1, color2, ratio);
    }

    public static double luminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}

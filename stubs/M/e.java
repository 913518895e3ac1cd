package M;

import android.widget.EdgeEffect;

import androidx.core.widget.EdgeEffectCompat;

/** Stand-in for androidx.core.widget.EdgeEffectCompat (API 31 part) under its obfuscated name. */
public final class e {
    private e() {
    }

    public static float b(EdgeEffect edgeEffect) {
        return EdgeEffectCompat.getDistance(edgeEffect);
    }

    public static float c(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return EdgeEffectCompat.onPullDistance(edgeEffect, deltaDistance, displacement);
    }
}

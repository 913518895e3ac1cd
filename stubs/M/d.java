package M;

import android.widget.EdgeEffect;

import androidx.core.widget.EdgeEffectCompat;

/** Stand-in for androidx.core.widget.EdgeEffectCompat (API 21 part) under its obfuscated name. */
public final class d {
    private d() {
    }

    public static void a(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement);
    }
}

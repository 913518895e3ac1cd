/*
 * Holds the named accent colours, the list of palette names shown to users and a helper that
 * capitalizes a name.
 */
package app.jalnelor.ui

import android.graphics.Color

object ThemePalette {
    @JvmField val palettes: LinkedHashMap<String, Int> = linkedMapOf(
        "forest" to Color.rgb(0, 107, 87),
        "ocean" to Color.rgb(21, 92, 148),
        "plum" to Color.rgb(117, 67, 147),
        "clay" to Color.rgb(167, 70, 32),
        "rose" to Color.rgb(162, 55, 89)
    )

    /**
     * "classic" comes first and has no entry in palettes.
     */
    @JvmField val paletteNames: ArrayList<String> = ArrayList(listOf("classic") + palettes.keys)

    /**
     * Example: "forest" becomes "Forest"; an empty key is returned unchanged.
     */
    @JvmStatic fun capitalize(key: String): String = if (key.isEmpty()) key else key[0].uppercase() + key.substring(1)
}

package app.jalnelor.ui

import android.view.View
import android.view.ViewGroup
import dev.jalnelor.MainActivity

// Yields the view itself, then every descendant, depth first.
fun walkChildViews(activity: MainActivity, root: View): Sequence<View> = sequence {
    yield(root)
    // Only ViewGroups have children, so any other view ends its branch after yielding itself.
    if (root !is ViewGroup) return@sequence
    for (v in 0 until root.childCount) {
        val child = root.getChildAt(v)
        yieldAll(walkChildViews(activity, child))
    }
}

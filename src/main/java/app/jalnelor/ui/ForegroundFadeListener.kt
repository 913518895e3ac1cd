/*
 * Fades a view's foreground colour by copying each animated value into its alpha. The animation
 * cancels itself once the view's tag or foreground no longer match.
 */
package app.jalnelor.ui

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View

class ForegroundFadeListener(
    val view: View,
    val tag: String,
    val color: ColorDrawable,
    val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A changed tag or replaced foreground means another update owns the view, so the fade
        // stops instead of changing it.
        if (view.tag != tag || view.foreground !== color) { animator.cancel(); return }
        color.alpha = animation.animatedValue as Int
    }
}

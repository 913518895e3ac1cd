/*
 * Reacts to view layout changes in one of two ways chosen by kind: kind 0 refreshes a
 * LatestMessageOverlay's visibility on every change, and any other kind re-lays out a
 * CarouselLayoutManager.
 */
package app.jalnelor.ui;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                ((LatestMessageOverlay) this.target).updateVisibility();
                return;
            default:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                carouselLayoutManager.getClass();
                // Only a real change of bounds triggers work; posting runs requestLayout after the
                // current layout pass.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(carouselLayoutManager::requestLayout);
                    return;
                }
                return;
        }
    }
}

/*
 * Gesture callbacks shared by two views, switched on kind. For kind 0 it drives a
 * TappableTextView: it records the touch-down point, sends single taps to handleTap, sends long
 * presses to the link menu or a long click, and runs the double-tap action. For any other kind it
 * drives a ZoomImageView: a confirmed single tap clicks the view and a double tap toggles zoom.
 * Which single-tap callback acts for the text view depends on its immediateTap flag, so each tap
 * is handled once.
 */
package app.jalnelor.ui;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {
    // 0: target is a TappableTextView, otherwise a ZoomImageView
    public final int kind;
    public final View target;

    public TapListener(View view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With immediateTap on, the tap is handled as the finger lifts and true is returned.
        // Otherwise false is returned and the tap waits for onSingleTapConfirmed.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "event");
                TappableTextView textView = (TappableTextView) this.target;
                if (textView.getImmediateTap()) {
                    TappableTextView.handleTap(textView);
                }
                return textView.getImmediateTap();
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "event");
                float x = event.getX();
                TappableTextView textView = (TappableTextView) this.target;
                // findTappedSpan reads these coordinates later to find the span under the finger.
                textView.downX = x;
                textView.downY = event.getY();
                // Returning true from onDown makes the view's onTouchEvent return true, so the
                // rest of the gesture keeps arriving.
                return true;
            default:
                Intrinsics.checkNotNullParameter(event, "event");
                return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "event");
                TappableTextView textView = (TappableTextView) this.target;
                ClickableSpan span = textView.findTappedSpan();
                // A long press that is not on a URL span, or that comes when no link menu is set,
                // falls back to the view's ordinary long click.
                if (!(span instanceof URLSpan) || textView.getLinkMenu() == null) {
                    textView.performLongClick();
                    return;
                }
                Function1 linkMenu = textView.getLinkMenu();
                if (linkMenu != null) {
                    String url = ((URLSpan) span).getURL();
                    Intrinsics.checkNotNullExpressionValue(url, "getURL(...)");
                    // The menu receives the raw URL string of the pressed span.
                    linkMenu.invoke(url);
                }
                return;
            default:
                super.onLongPress(event);
                return;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "event");
                TappableTextView textView = (TappableTextView) this.target;
                // Acts only when immediateTap is off, because onSingleTapUp already handled the
                // tap otherwise.
                if (!textView.getImmediateTap()) {
                    TappableTextView.handleTap(textView);
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(event, "event");
                ((ZoomImageView) this.target).performClick();
                return true;
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "event");
                TappableTextView textView = (TappableTextView) this.target;
                Function0 interceptTap = textView.getInterceptTap();
                // An interceptTap that returns true consumes the double tap, and the text view's
                // doubleTap action is skipped.
                if (interceptTap == null || !((Boolean) interceptTap.invoke()).booleanValue()) {
                    textView.doubleTap.invoke();
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(event, "event");
                ZoomImageView imageView = (ZoomImageView) this.target;
                // Scale 1.0 or below zooms to 2.5 at the tapped point; any scale above 1.0, such
                // as 3.0, goes back to 1.0.
                ZoomImageView.zoomAt(imageView, !(imageView.scale > 1.0f) ? 2.5f : 1.0f, event.getX(), event.getY());
                return true;
        }
    }
}

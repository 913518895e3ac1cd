/*
 * A text view that routes every touch through its own GestureDetector and a kind-0 TapListener. A
 * single tap clicks the ClickableSpan under the finger, or the view itself when there is none. A
 * double tap runs doubleTap, and a long press on a link passes its URL to linkMenu. interceptTap
 * can consume taps before any of this. immediateTap chooses between acting on touch-up and waiting
 * for double-tap detection.
 */
package app.jalnelor.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

public final class TappableTextView extends AppCompatTextView {
    public final Function0 doubleTap;
    public final TapListener tapListener;
    public final GestureDetector gestureDetector;
    public boolean immediateTap;
    public Function0 interceptTap;
    public Function1 linkMenu;
    public float downX;
    public float downY;
    public static final int DEFAULT_FLAG;

    public TappableTextView(Context context, Function0 doubleTap) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(doubleTap, "doubleTap");
        this.doubleTap = doubleTap;
        TapListener listener = new TapListener(this, 0);
        this.tapListener = listener;
        // The listener is also a double-tap listener, so GestureDetector starts out detecting
        // double taps and delaying single-tap confirmation.
        this.gestureDetector = new GestureDetector(context, listener);
    }

    public final boolean getImmediateTap() {
        return this.immediateTap;
    }

    public final Function0 getInterceptTap() {
        return this.interceptTap;
    }

    public final Function1 getLinkMenu() {
        return this.linkMenu;
    }

    public final void setImmediateTap(boolean z) {
        this.immediateTap = z;
        GestureDetector gestureDetector = this.gestureDetector;
        // Removing the double-tap listener stops double-tap detection; single taps are then
        // handled on touch-up by onSingleTapUp.
        gestureDetector.setOnDoubleTapListener(z ? null : this.tapListener);
    }

    public final void setInterceptTap(Function0 interceptTap) {
        this.interceptTap = interceptTap;
    }

    public final void setLinkMenu(Function1 linkMenu) {
        this.linkMenu = linkMenu;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the detector sees touch events and super.onTouchEvent is never called, so the text
        // view's default touch handling does not run.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        // Reports the click as handled whatever the superclass returns.
        super.performClick();
        return true;
    }

    public static final void handleTap(TappableTextView tappableTextView) {
        Function0 interceptTap = tappableTextView.interceptTap;
        // A null interceptTap, or one that returns false, lets the tap go through.
        if (interceptTap == null || !((Boolean) interceptTap.invoke()).booleanValue()) {
            ClickableSpan span = tappableTextView.findTappedSpan();
            if (span != null) {
                span.onClick(tappableTextView);
            } else {
                tappableTextView.performClick();
            }
        }
    }

    public final ClickableSpan findTappedSpan() {
        Spanned spanned;
        CharSequence text = getText();
        Object first = null;
        if (text instanceof Spanned) {
            spanned = (Spanned) text;
        } else {
            spanned = null;
        }
        if (spanned == null) {
            return null;
        }
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        // Turns the recorded touch point into layout coordinates by removing the total padding and
        // adding the scroll offset. For example, downX 50 with 16 of left padding and no scroll
        // gives 34.
        float x = this.downX - ((float) getTotalPaddingLeft()) + ((float) getScrollX());
        int y = (int) ((this.downY - ((float) getTotalPaddingTop())) + ((float) getScrollY()));
        // Touches above the text (negative y) or below the layout's height hit no span.
        if (y >= 0) {
            if (y > layout.getHeight()) {
                return null;
            }
            int line = layout.getLineForVertical(y);
            // Touches beside a short line, outside its drawn left and right edges, are rejected,
            // so a span ending that line is not hit from empty space.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                return null;
            }
            int off = layout.getOffsetForHorizontal(line, x);
            Object[] spans = spanned.getSpans(off, off, ClickableSpan.class);
            Intrinsics.checkNotNullExpressionValue(spans, "getSpans(...)");
            // When several clickable spans cover the offset, the first one getSpans returns is
            // used; an empty array gives null.
            if (!(spans.length == 0)) {
                first = spans[0];
            }
            return (ClickableSpan) first;
        } else {
            return null;
        }
    }

    static {
        DEFAULT_FLAG = 0;
    }
}

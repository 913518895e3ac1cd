package app.jalnelor.ui;

import kotlin.jvm.functions.Function0;

/**
 * Tap hook of a TappableTextView. Mode 2 (MessageTaskView): the tap runs the row's action and is
 * swallowed, so links in a task line do not open.
 */
public final class TapInterceptor implements Function0 {
    public final int mode;

    public final Object target;

    public TapInterceptor(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        ((Function0) this.target).invoke();
        return Boolean.TRUE;
    }
}

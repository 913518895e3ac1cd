package app.jalnelor.ui;

/**
 * Tap hook of a TappableTextView. Mode 2 (MessageTaskView): the tap runs the row's action and is
 * swallowed, so links in a task line do not open.
 */
public final class TapInterceptor implements d1.a_2 {
    public final int mode;

    public final Object target;

    public TapInterceptor(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object a() {
        ((d1.a_2) this.target).a();
        return Boolean.TRUE;
    }
}

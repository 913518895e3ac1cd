package app.jalnelor.ui;

import kotlin.jvm.functions.Function0;

/**
 * Tap hook of the reply preview's summary. Mode 1: the tap becomes a click on the whole
 * ReplyPreview (jump to the replied message) and is swallowed.
 */
public final class PreviewTapAction implements Function0 {
    public final int mode;

    public final Object target;

    public PreviewTapAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        ((ReplyPreview) this.target).performClick();
        return Boolean.TRUE;
    }
}

/*
 * Routes a click on a view to the target VoiceMessageView's data callback, with the kind fixed at
 * construction deciding whether the click depends on the view's selection mode.
 */
package app.jalnelor.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceMessageView target;

    public ButtonClickListener(VoiceMessageView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls data.invoke() only in selection mode. Any other kind always calls it.
        switch (this.kind) {
            case 0:
                VoiceMessageView voiceMessageView = this.target;
                // Outside selection mode a kind-0 click does nothing at all.
                if (voiceMessageView.selectionMode) {
                    voiceMessageView.data.invoke();
                }
                break;

            default:
                this.target.data.invoke();
                break;
        }
    }
}

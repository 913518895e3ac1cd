package app.jalnelor.ui;

import android.widget.LinearLayout;

/**
 * Holds one reusable container that MessageAdapter2 empties and refills on every bind.
 */
public final class MessageViewHolder extends X.l0_2 {
    
    public final LinearLayout container;

    public MessageViewHolder(LinearLayout container) {
        super(container);
        this.container = container;
    }
}

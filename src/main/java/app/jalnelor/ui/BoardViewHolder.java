/*
 * Keeps the row's LinearLayout as container so BoardAdapter can clear and refill it on each bind.
 */
package app.jalnelor.ui;

import android.widget.LinearLayout;

public final class BoardViewHolder extends X.l0_2 {
    public final LinearLayout container;

    public BoardViewHolder(LinearLayout linearLayout) {
        super(linearLayout);
        container = linearLayout;
    }
}

/*
 * Wraps a LinearLayout as a RecyclerView row holder, with full list width (-1, MATCH_PARENT) and
 * content height (-2, WRAP_CONTENT).
 */
package app.jalnelor.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;

    public LayoutHolder(LinearLayout linearLayout) {
        super(linearLayout);
        this.layout = linearLayout;
        linearLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}

/*
 * Fills a LinearLayout row from one child item and its index.
 */
package jalnelor.ui;

import android.widget.LinearLayout;

public interface ItemBinder {
    public void bind(LinearLayout row, Object childData, Integer index);
}

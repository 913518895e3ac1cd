/*
 * Tells a grid layout how many spans each tile occupies, reading the tile at the same position in
 * the list given at construction, so that list must stay in step with the adapter's data.
 */
package app.jalnelor.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import java.util.List;

public final class MessageViewTypeAdapter extends GridLayoutManager.SpanSizeLookup {
    public final List items;

    public MessageViewTypeAdapter(List boardList) {
        super();
        this.items = boardList;
    }

    // Wide tiles and headings take two units, all others one.
    @Override // GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int position) {
        boolean z = ((Tile) this.items.get(position)).wide;
        return (z || ((Tile) this.items.get(position)).heading) ? 2 : 1;
    }
}

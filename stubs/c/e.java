// Stand-in for appcompat's AlertController.CheckedItemAdapter: an ArrayAdapter of the items.
package c;

import android.content.Context;
import android.widget.ArrayAdapter;

public class e extends ArrayAdapter<CharSequence> {
    public e(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects == null ? new CharSequence[0] : objects);
    }
}

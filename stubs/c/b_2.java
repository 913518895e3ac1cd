// Stand-in for the item-click listener of appcompat's AlertParams list: hands the position to the
// params' listener and closes the dialog unless the list is single-choice.
package c;

import android.view.View;
import android.widget.AdapterView;

public class b_2 implements AdapterView.OnItemClickListener {
    public final c_2 params;
    public final f_2 controller;

    public b_2(c_2 params, f_2 controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.n.onClick(controller.dialog, position);
        if (!params.p) {
            controller.dialog.dismiss();
        }
    }
}

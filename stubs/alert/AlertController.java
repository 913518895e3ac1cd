// Stand-in for appcompat's AlertController (package-private there): holds what the dialog shows
// until AlertDialog.onCreate passes it on; the views iconView, titleView and messageView stay null.
package alert;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertController {
    public final AlertDialog dialog;
    public CharSequence title, message;
    public View customTitleView, view;
    public boolean viewSpacingSpecified;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView, messageView;
    public ListView listView;
    public ListAdapter adapter;
    public int checkedItem = -1, listLayout, singleChoiceItemLayout, listItemLayout;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Sets button which (DialogInterface.BUTTON_*) of the dialog. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }
}

// Stand-in for androidx.appcompat.app.AlertDialog with its controller in reach: the fields that
// MarkdownRenderer.buildDialog writes into controller go to the real dialog when it is created.
package alert;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    public final AlertController controller = new AlertController(this);

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The dialog theme: an explicit theme id as is, otherwise the context theme's alertDialogTheme. */
    public static int resolveDialogTheme(Context context, int themeResId) {
        if (((themeResId >>> 24) & 0xff) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (controller.customTitleView != null) {
            setCustomTitle(controller.customTitleView);
        } else {
            if (controller.title != null) setTitle(controller.title);
            if (controller.icon != null) setIcon(controller.icon);
        }
        if (controller.message != null) setMessage(controller.message);
        if (controller.view != null) {
            setView(controller.view);
        } else if (controller.listView != null) {
            controller.listView.setAdapter(controller.adapter);
            if (controller.checkedItem > -1) controller.listView.setItemChecked(controller.checkedItem, true);
            setView(controller.listView);
        }
        super.onCreate(savedInstanceState);
    }
}

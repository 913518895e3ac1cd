// Stand-in for appcompat's AlertController.AlertParams (unreachable there): what a dialog builder collects.
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public Drawable icon;
    public CharSequence title;
    public View customTitleView;
    /**
     * Message and button texts are Strings here, unlike appcompat's AlertParams, which holds
     * CharSequence.
     */
    public String message;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public Object adapter;
    public DialogInterface.OnClickListener onClickListener;
    public View view;
    public boolean isSingleChoice;
    public int checkedItem = -1;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}

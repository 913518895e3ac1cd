// Stand-in: the app's dialog builder (p0.b_2) under other member names; setView sets the negative button.
package pendingAction;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder extends dialogs.DialogBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }

    public void setView(DialogInterface.OnClickListener listener) {
        c(listener);
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        d(text, listener);
    }
}

// Stand-in: material's BottomSheetDialog under another name (the same dialog as dialogs.SheetDialog).
package dialog;

import android.content.Context;

public class SheetDialog extends dialogs.SheetDialog {
    public SheetDialog(Context context) {
        super(context);
    }
}

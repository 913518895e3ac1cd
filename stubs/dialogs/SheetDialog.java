// Stand-in: material's BottomSheetDialog under another name.
package dialogs;

import android.content.Context;

public class SheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public SheetDialog(Context context) {
        super(context);
    }
}

// Stand-in for appcompat's MenuDialogHelper in its role as the dialog's key listener.
package h;

import android.content.DialogInterface;

public interface n_2 extends DialogInterface.OnKeyListener {
}

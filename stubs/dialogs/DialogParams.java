// Stand-in: the dialog params (appcompat's AlertParams) under another name.
package dialogs;

public class DialogParams extends alert.DialogParams {
}

// Stand-in: the dialog params (appcompat's AlertParams) under another name; message is the message.
package alert;

public class DialogParams {
    public String message;
}

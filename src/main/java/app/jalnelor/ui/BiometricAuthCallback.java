/*
 * Handles the outcome of a biometric prompt for the activity. Both error and success clear the
 * activity's authInProgress flag. An error is shown as a toast only while isRefreshing is set, and
 * a success passes the unlocked Cipher to the given callback.
 */
package app.jalnelor.ui;

import android.hardware.biometrics.BiometricPrompt;

import dev.jalnelor.MainActivity;

import javax.crypto.Cipher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final MainActivity activity;
    public final Function1 callback;

    public BiometricAuthCallback(MainActivity activity, Function1 actionCallback) {
        this.activity = activity;
        this.callback = actionCallback;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "text");
        MainActivity mainActivity = this.activity;
        mainActivity.authInProgress = false;
        if (mainActivity.isRefreshing) {
            mainActivity.showToast(errString.toString());
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.activity.authInProgress = false;
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        // The callback runs only when the result carries a crypto object with a cipher. A success
        // without one just clears the flag.
        if (cryptoObject != null) {
            Cipher cipher = cryptoObject.getCipher();
            if (cipher != null) {
                this.callback.invoke(cipher);
            }
        }
    }
}

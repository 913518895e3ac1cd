package dev.jalnelor;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Test plumbing of the settings tests: long-press a row, fill the dialog's fields, read a widget row's fill-in. */
final class SettingsJobs {
    private SettingsJobs() {
    }

    /** Long-presses the row that holds the text shown. */
    static void longClick(MainActivity activity, String text) throws Exception {
        View view = NotesJobs.find(activity, text);
        while (!view.isLongClickable()) view = (View) view.getParent();
        view.performLongClick();
        MainActivityTest.settle(activity);
    }

    static View screen(MainActivity activity) {
        MainActivityTest.texts(activity);
        if (activity.activeDialog != null && activity.activeDialog.isShowing()) return activity.activeDialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    /** The index-th EditText of the open dialog (or screen). */
    static android.widget.EditText field(MainActivity activity, int index) {
        List<View> out = new ArrayList<>();
        collect(screen(activity), android.widget.EditText.class, out);
        return (android.widget.EditText) out.get(index);
    }

    static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The fill-in intent that rows set on a view (what the launcher merges into the list's template on a tap). */
    static android.content.Intent fillIn(android.widget.RemoteViews row, int viewId) throws Exception {
        java.lang.reflect.Field actions = android.widget.RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (java.util.List) actions.get(row)) {
            if (!action.getClass().getSimpleName().equals("SetOnClickResponse")) continue;
            if (field(action, "mViewId").equals(viewId)) return (android.content.Intent) field(field(action, "mResponse"), "mFillIntent");
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!f.getName().equals(name)) continue;
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The device's prompt: Robolectric's own answers without the crypto object, so this one keeps the app's cipher and
     * hands it back on success, as the system does once the user has authenticated.
     */
    @org.robolectric.annotation.Implements(android.hardware.biometrics.BiometricPrompt.class)
    public static class DevicePrompt {
        static android.hardware.biometrics.BiometricPrompt.CryptoObject crypto;
        static android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback;
        static java.util.concurrent.Executor executor;

        @org.robolectric.annotation.Implementation
        protected void authenticate(android.hardware.biometrics.BiometricPrompt.CryptoObject crypto, android.os.CancellationSignal cancel,
                java.util.concurrent.Executor executor, android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback) {
            DevicePrompt.crypto = crypto;
            DevicePrompt.executor = executor;
            DevicePrompt.callback = callback;
        }

        static void succeed() {
            android.hardware.biometrics.BiometricPrompt.AuthenticationResult result = org.robolectric.util.ReflectionHelpers.callConstructor(
                    android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class, crypto),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1));
            android.hardware.biometrics.BiometricPrompt.AuthenticationCallback done = callback;
            callback = null;
            executor.execute(() -> done.onAuthenticationSucceeded(result));
        }
    }
}

/*
 * Thin static wrappers over platform APIs, each one a single call: building a component enabled
 * setting, casting an object to a back callback, and registering a back callback.
 */
package app.jalnelor.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
    public static PackageManager.ComponentEnabledSetting createComponentEnabledSetting(ComponentName componentName, int i, int i2) {
        return new PackageManager.ComponentEnabledSetting(componentName, i, i2);
    }

    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /** Intentionally empty. */
    public static void noop() {}

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Registers the callback at the fixed priority 1000000. The dispatcher compares priorities
        // to decide which callback handles back.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}

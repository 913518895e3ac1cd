/*
 * Runs the Callable on the calling thread and posts its result to the Consumer through the
 * Handler; a thrown exception delivers null instead.
 */
package app.markdown;

import android.os.Handler;

public final class CallbackRunner implements Runnable {
    public java.util.concurrent.Callable task;
    public androidx.core.util.Consumer callback;
    public Handler handler;

    @Override
    public final void run() {
        Object obj = null;
        try {
            obj = this.task.call();
        } catch (Exception unused) {
        }
        final Object result = obj;
        this.handler.post(() -> this.callback.accept(result));
    }
}

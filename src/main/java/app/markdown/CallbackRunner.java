package app.markdown;

import android.os.Handler;

public final class CallbackRunner implements Runnable {
    public CallTask task;
    public ResultCallback callback;
    public Handler handler;

    @Override
    public final void run() {
        Object obj = null;
        // If call throws, the exception is dropped and null is still posted.
        try {
            obj = this.task.call();
        } catch (Exception unused) {
        }
        this.handler.post(new ResultDelivery(this.callback, obj, 1));
    }
}

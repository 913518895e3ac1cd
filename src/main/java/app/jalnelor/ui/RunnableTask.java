/*
 * Wraps a RestoredState's deleteStaging call as a Function0 so it can be passed where a callback
 * is expected; every variant value runs that same call and returns Unit.
 */
package app.jalnelor.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunnableTask implements Function0 {
    public final int variant;
    public final RestoredState restore;

    public RunnableTask(RestoredState restore, int variant) {
        this.variant = variant;
        this.restore = restore;
    }

    @Override
    public final Object invoke() {
        RestoredState restore = this.restore;
        switch (this.variant) {
            case 0:
                restore.deleteStaging();
                return Unit.INSTANCE;
            default:
                restore.deleteStaging();
                return Unit.INSTANCE;
        }
    }
}

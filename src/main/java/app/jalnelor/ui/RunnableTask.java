package app.jalnelor.ui;

import kotlin.Unit;

public final class RunnableTask implements d1.a_2 {
    public final int variant;
    public final RestoredState restore;

    public RunnableTask(RestoredState restore, int variant) {
        this.variant = variant;
        this.restore = restore;
    }

    @Override
    public final Object a() {
        RestoredState restore = this.restore;
        // Both branches call cleanup, so the variant value does not change the behaviour.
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

/*
 * Defers a route callback: the route is read from the Tile only when invoke runs, and both modes
 * call the callback the same way.
 */
package app.jalnelor.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands the tile's route to the callback. Mode 0 returns TRUE and the other modes return Unit.INSTANCE.
 */
public final class DeferredAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final Tile request;

    /**
     * doEditor1 selects the mode; the callback and Tile are stored as given, so a null one throws
     * only when invoke runs.
     */
    public DeferredAction(Function1 args, Tile args1, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.callback = args;
        this.request = args1;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                String route = this.request.route;
                this.callback.invoke(route);
                return Boolean.TRUE;
            default:
                String selectedRoute = this.request.route;
                this.callback.invoke(selectedRoute);
                return Unit.INSTANCE;
        }
    }
}

package app.jalnelor.ui;

import kotlin.Unit;

/**
 * Hands the tile's route to the callback. Mode 0 returns TRUE and the other modes return Unit.INSTANCE.
 */
public final class DeferredAction implements d1.a_2 {
    public final int mode;
    public final d1.l_2 callback;
    public final Tile request;

    public DeferredAction(d1.l_2 args, Tile args1, int doEditor1) {
        super();
        this.mode = doEditor1;
        this.callback = args;
        this.request = args1;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                String route = this.request.route;
                this.callback.c(route);
                return Boolean.TRUE;
            default:
                String selectedRoute = this.request.route;
                this.callback.c(selectedRoute);
                return Unit.INSTANCE;
        }
    }
}

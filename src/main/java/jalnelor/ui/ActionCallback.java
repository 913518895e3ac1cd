package jalnelor.ui;

/**
 * A one-argument callback (a Function1) whose implementers write invoke(Object); c(Object) reaches it.
 */
public interface ActionCallback extends d1.l_2 {
    Object invoke(Object arg);

    @Override
    default Object c(Object arg) {
        return invoke(arg);
    }
}

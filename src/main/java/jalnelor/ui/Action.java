package jalnelor.ui;

/**
 * A task without argument (a Function0). Each implementer writes one of run(), invoke() or execute();
 * the others, and a(), reach it through these defaults.
 */
public interface Action extends d1.a_2 {
    default Object invoke() {
        return run();
    }

    default Object run() {
        return execute();
    }

    default Object execute() {
        return invoke();
    }

    @Override
    default Object a() {
        return invoke();
    }
}

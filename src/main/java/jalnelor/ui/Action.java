package jalnelor.ui;

import kotlin.jvm.functions.Function0;

/**
 * A task without argument (a Function0). Each implementer writes one of run(), invoke() or execute();
 * the others reach it through these defaults.
 */
public interface Action extends Function0 {
    default Object invoke() {
        return run();
    }

    default Object run() {
        return execute();
    }

    default Object execute() {
        return invoke();
    }
}

package jalnelor.ui;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (a Function1) whose implementers write invoke(Object).
 */
public interface ActionCallback extends Function1 {
    Object invoke(Object arg);
}

/*
 * Turns a chosen position into an action. The integer argument indexes the values of a
 * LinkedHashMap in insertion order, and the action found at that position is run. The argument
 * must be an Integer, or the cast throws.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.Collection;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class IndexedActionCallback implements Function1 {
    public final int mode;
    /**
     * Insertion order decides which index runs which action. With entries added as A and then B,
     * index 0 runs A and index 1 runs B.
     */
    public final LinkedHashMap map;

    public IndexedActionCallback(LinkedHashMap linkedHashMap, int i) {
        this.mode = i;
        this.map = linkedHashMap;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Function0 action;
        Integer index = (Integer) obj;
        // Both modes perform the same lookup, so the mode value does not change which action runs.
        switch (this.mode) {
            case 0: {
                int intValue = index.intValue();
                int flag = MainActivity.flagValue;
                Collection values = this.map.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                action = (Function0) CollectionsKt.elementAtOrNull(values, intValue);
                break;
            }
            default: {
                int intValue = index.intValue();
                int flag = MainActivity.flagValue;
                Collection values = this.map.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                action = (Function0) CollectionsKt.elementAtOrNull(values, intValue);
                break;
            }
        }
        action.invoke();
        return Unit.INSTANCE;
    }
}

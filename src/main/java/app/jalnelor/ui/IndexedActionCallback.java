package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.Collection;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class IndexedActionCallback implements d1.l_2 {
    public final int mode;
    public final LinkedHashMap map;

    public IndexedActionCallback(LinkedHashMap linkedHashMap, int i) {
        this.mode = i;
        this.map = linkedHashMap;
    }

    @Override // d1.l_2
    public final Object c(Object obj) {
        d1.a_2 action;
        Integer index = (Integer) obj;
        switch (this.mode) {
            case 0: {
                int intValue = index.intValue();
                int flag = MainActivity.flagValue;
                Collection values = this.map.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                action = (d1.a_2) S0.l_2.Q(intValue, values);
                break;
            }
            default: {
                int intValue = index.intValue();
                int flag = MainActivity.flagValue;
                Collection values = this.map.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                action = (d1.a_2) S0.l_2.Q(intValue, values);
                break;
            }
        }
        // If the lookup yields null, this line throws NullPointerException.
        action.a();
        return Unit.INSTANCE;
    }
}

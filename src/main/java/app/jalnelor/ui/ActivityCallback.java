/*
 * Routes a one-argument callback to a method of a bound receiver, chosen by caseIndex. Number
 * samples go to a ClassifierStats receiver, a list goes to the activity's message forwarding, and
 * strings go either to openLink2 or to the link menu. The receiver is held by the
 * function-reference base class, so the object given to the constructor must be of the type that
 * its case casts to.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCallback extends FunctionReferenceImpl implements Function1 {
    public final int caseIndex;

    /**
     * index picks the branch. The other arguments go to the function-reference base class, and 0
     * is passed as its last argument.
     */
    public ActivityCallback(int i, Object context, Class owner, String name, String desc, int index) {
        super(i, context, owner, name, desc, 0);
        this.caseIndex = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
                // The argument must be a Number. It is converted to long, so a fractional value is
                // truncated before addSample.
                long longValue = ((Number) obj).longValue();
                ((ClassifierStats) this.receiver).addSample(longValue);
                return Unit.INSTANCE;
            case 3: {
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "p0");
                int flag = MainActivity.flagValue;
                ((MainActivity) this.receiver).forwardMessages2(list);
                return Unit.INSTANCE;
            }
            case 5:
            case 7:
            case 12:
            case 14: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "p0");
                int flag = MainActivity.flagValue;
                ((MainActivity) this.receiver).openLink2(str);
                return Unit.INSTANCE;
            }
            // Codes 6 and 13, and any code without a case, show the link menu. A null string
            // throws from the parameter check before the menu opens.
            case 6:
            case 13:
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "p0");
                MainActivity.showLinkMenu((MainActivity) this.receiver, str2);
                return Unit.INSTANCE;
        }
    }
}

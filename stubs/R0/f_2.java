/* Stand-in for kotlin.Unit (obfuscated name): c is kotlin.Unit.INSTANCE. */
package R0;

import kotlin.Unit;

public final class f_2 {
    public static final Unit c = Unit.INSTANCE;

    private f_2() {
    }
}

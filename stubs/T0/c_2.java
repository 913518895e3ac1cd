/* Stand-in for kotlin.collections.builders.ListBuilder (obfuscated name): a list filled with add();
 * a() is its size. */
package T0;

import java.util.ArrayList;

public final class c_2 extends ArrayList {
    public int a() {
        return size();
    }
}

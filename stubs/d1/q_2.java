/* Stand-in for kotlin.jvm.functions.Function3 (obfuscated name), with the parameter types its one
 * implementer and caller use: a(container, item, position). */
package d1;

import android.widget.LinearLayout;

public interface q_2 {
    void a(LinearLayout container, Object item, Integer position);
}

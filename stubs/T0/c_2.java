/* Stand-in for kotlin.collections.builders.ListBuilder (obfuscated name): a list filled with add();
 * a() is its size. */
package T0;

import java.util.AbstractList;
import java.util.ArrayList;

public final class c_2 extends AbstractList {
    private final ArrayList items = new ArrayList();

    public int a() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        items.add(index, element);
    }
}

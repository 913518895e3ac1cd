/* Stand-in for kotlin.Pair (obfuscated name): f first, g second. */
package R0;

public class b_2 {
    public final Object f;
    public final Object g;

    public b_2(Object first, Object second) {
        this.f = first;
        this.g = second;
    }

    @Override
    public String toString() {
        return "(" + f + ", " + g + ")";
    }
}

/* Stand-in for kotlin.Triple (obfuscated name): f first, g second, h third. */
package R0;

public final class e {
    public final Object f;
    public final Object g;
    public final Object h;

    public e(Object first, Object second, Object third) {
        this.f = first;
        this.g = second;
        this.h = third;
    }
}

/* Stand-in for kotlin.Unit under a renamed name: INSTANCE is kotlin.Unit.INSTANCE (as R0.f_2.c). */
package popupHolder;

public final class Unit {
    public static final kotlin.Unit INSTANCE = R0.f_2.c;

    private Unit() {
    }
}

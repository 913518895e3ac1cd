/* Stand-in for kotlin.Pair under a renamed name, as R0.b_2; destination is the first component. */
package popupHolder;

public final class ActionEntry extends R0.b_2 {
    public final Object destination;

    public ActionEntry(Object first, Object second) {
        super(first, second);
        this.destination = first;
    }
}

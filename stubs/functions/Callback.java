/* Stand-in for kotlin.jvm.functions.Function1 under a renamed name (method invoke); c(Object) hands on to it. */
package functions;

public interface Callback extends d1.l_2 {
    Object invoke(Object obj);

    @Override
    default Object c(Object obj) {
        return invoke(obj);
    }
}

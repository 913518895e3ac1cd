/* Stand-in for kotlin.jvm.functions.Function1 (obfuscated name): c(Object) is invoke(p1). */
package d1;

public interface l_2 {
    Object c(Object obj);
}

/* Stand-in for kotlin.jvm.functions.Function0 (obfuscated name): a() is invoke(). */
package d1;

public interface a_2 {
    Object a();
}

/* Stand-in for kotlin.jvm.functions.Function0<Boolean> under a renamed name; its a() answers whether to stop. */
package core;

public interface CancelCheck extends d1.a_2 {
}

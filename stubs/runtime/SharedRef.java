/* Stand-in for kotlin.jvm.internal.Ref.ObjectRef under a renamed name: one value shared by two lambdas. */
package runtime;

public final class SharedRef {
    public Object value;
}

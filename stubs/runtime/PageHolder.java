/* Stand-in for kotlin.jvm.internal.Ref.IntRef under a renamed name: an int shared by several listeners. */
package runtime;

public final class PageHolder {
    public int value;
}

/* Stand-in for kotlin.jvm.internal.Ref.ObjectRef<String> under a renamed name: a mutable holder a task
 * writes and its caller reads back. */
package runtime;

public final class Selection {
    public String value;
    public String chatId;
}

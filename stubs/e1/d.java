/* Stand-in for kotlin.jvm.internal.FunctionReferenceImpl (obfuscated name); g is the bound receiver.
 * Hands on to runtime.BoundReference. */
package e1;

import runtime.BoundReference;

public class d extends BoundReference {
    public final Object g;

    public d(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature);
        this.g = receiver;
    }
}

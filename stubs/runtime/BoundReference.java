/* Stand-in for kotlin.jvm.internal.FunctionReferenceImpl (a bound function reference) under a renamed
 * name; the protected field receiver comes from kotlin's CallableReference. */
package runtime;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class BoundReference extends FunctionReferenceImpl {
    public BoundReference(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature, 0);
    }
}

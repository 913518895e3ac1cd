/* Stand-in for kotlin.Result.Failure (obfuscated name): the failed outcome, f its exception. */
package R0;

public final class c_2 {
    public final Throwable f;

    public c_2(Throwable exception) {
        this.f = exception;
    }
}

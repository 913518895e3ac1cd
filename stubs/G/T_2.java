package G;

/** Stand-in for an androidx.core.view callback interface with two no-argument methods (obfuscated name). */
public interface T_2 {
    void b();

    void c();
}

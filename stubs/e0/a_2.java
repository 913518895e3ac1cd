package e0;

/**
 * Stand-in for material's R.styleable under its obfuscated name (material's R is not served): p is
 * MaterialTextAppearance {android:letterSpacing, android:lineHeight, lineHeight}.
 */
public final class a_2 {
    public static final int[] p = {android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight};

    private a_2() {
    }
}

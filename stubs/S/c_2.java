package S;

/** Stand-in for ExifInterface's attribute holder under its obfuscated name. */
public class c_2 {
    public final String value;

    public c_2(String value) {
        this.value = value;
    }

    /** The attribute as an int; NumberFormatException when it is not one. */
    public int e(Object byteOrder) {
        return Integer.parseInt(value.trim());
    }
}

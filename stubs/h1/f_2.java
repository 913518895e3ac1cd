/* Stand-in for kotlin.sequences.Sequence (obfuscated name). */
package h1;

import java.util.Iterator;

public interface f_2 {
    Iterator iterator();
}

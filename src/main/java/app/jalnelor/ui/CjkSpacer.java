/*
 * Feeds code points one at a time into the shared builder out. CJK ideographs, punctuation-class
 * characters and ASCII symbols get a space on each side, and whitespace and space separators
 * become one space. Non-spacing marks, non-whitespace controls, NUL and the replacement character
 * are dropped.
 */
package app.jalnelor.ui;

import kotlin.collections.SetsKt;

import java.util.function.IntConsumer;

/** Copies code points, padding ideographs and punctuation with spaces and turning whitespace into single spaces. */
public final class CjkSpacer implements IntConsumer {
   public final StringBuilder out;
   public final WidgetTaskStore typeTable;

   public CjkSpacer(StringBuilder out, WidgetTaskStore typeTable) {
      this.out = out;
      this.typeTable = typeTable;
   }

   @Override
   public final void accept(int codePoint) {
      // Type 6 is Character.NON_SPACING_MARK, and type 12 below is SPACE_SEPARATOR.
      int type = Character.getType(codePoint);
      // Non-spacing marks, NUL and the replacement character are dropped
      if (type != 6 && codePoint != 0 && codePoint != 65533) {
         boolean whitespace = Character.isWhitespace(codePoint);
         StringBuilder out = this.out;
         if (!whitespace && type != 12) {
            // ISO controls that are not whitespace, such as U+0001, are dropped without output.
            if (!Character.isISOControl(codePoint)) {
               typeTable.getClass();
               // The large numeric ranges are CJK ideograph blocks, and the small ones are the
               // ASCII punctuation and symbol runs 33–47, 58–64, 91–96 and 123–126. Types 20–24,
               // 29 and 30 are the dash, open, close, connector, other and quote punctuation
               // categories. Example: '中' gives " 中 " and 'a' stays "a".
               if (19968 <= codePoint && codePoint < 40960 || 13312 <= codePoint && codePoint < 19904
                     || 131072 <= codePoint && codePoint < 173792 || 173824 <= codePoint && codePoint < 177984
                     || 177984 <= codePoint && codePoint < 178208 || 178208 <= codePoint && codePoint < 183984
                     || 63744 <= codePoint && codePoint < 64256 || 194560 <= codePoint && codePoint < 195104
                     || SetsKt.setOf(new Integer[]{23, 20, 21, 22, 24, 29, 30}).contains(type)
                     || 33 <= codePoint && codePoint < 48 || 58 <= codePoint && codePoint < 65
                     || 91 <= codePoint && codePoint < 97 || 123 <= codePoint && codePoint < 127) {
                  out.append(' ').appendCodePoint(codePoint).append(' ');
               } else {
                  out.appendCodePoint(codePoint);
               }
            }
         } else {
            // Spaces are not collapsed here, so '中' followed by '文' yields " 中  文 " with two
            // spaces in the middle.
            out.append(' ');
         }
      }
   }
}

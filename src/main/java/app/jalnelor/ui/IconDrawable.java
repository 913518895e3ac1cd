/*
 * Draws small line icons as an Android Drawable. draw scales a 24-by-24 unit grid to the largest
 * square that fits the bounds and centers it. It then strokes the shape picked by name with
 * round-capped lines in the given color. Shapes are built from canvas primitives and the static
 * drawPolyline helper, which joins coordinate pairs with straight segments. Alpha and color
 * filters are ignored, so the constructor's color is the only tint, and an unknown name draws
 * nothing.
 */
package app.jalnelor.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

// Stroke icon drawn on a 24-unit grid, selected by name.
public final class IconDrawable extends Drawable {
   /**
    * Picks the shape in draw; it is checked to be non-null and is matched exactly, case included.
    */
   public final String name;
   public final int color;

   public IconDrawable(String name, int color) {
      super();
      Intrinsics.checkNotNullParameter(name, "name");
      this.name = name;
      this.color = color;
   }

   // Draws a connected line through the given x/y pairs.
   public static final void drawPolyline(Canvas canvas, Paint paint, float... points) {
      Path path = new Path();
      // points must hold x/y pairs, at least one of them; fewer than two values throws here.
      path.moveTo(points[0], points[1]);
      int length = points.length;
      int step = 2;
      // until gives 2..length-1 with step 1, so the branch below never fires and step stays 2.
      IntRange range = RangesKt.until(2, length);
      Intrinsics.checkNotNullParameter(range, "<this>");
      if (range.getStep() <= 0) {
         step = -2;
      }

      int index;
      // For six values the range 2..5 with step 2 ends at 4, so segments are drawn to the pairs at
      // indexes 2 and 4.
      int last = IntProgression.Companion.fromClosedRange(index = range.getFirst(), range.getLast(), step).getLast();
      // With a single pair the range is empty, the loop is skipped, and only the starting point is
      // in the path.
      if (step > 0 && index <= last || step < 0 && last <= index) {
         while (true) {
            // With an odd count the final x has no y, and reading points[index + 1] throws.
            path.lineTo(points[index], points[index + 1]);
            if (index == last) {
               break;
            }

            index += step;
         }
      }

      canvas.drawPath(path, paint);
   }

   @Override
   public final void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      // save is restored at the end so the translate and scale never carry over into the caller's
      // canvas.
      int save = canvas.save();
      // Using the smaller side keeps the grid square, and float division keeps fractions; for
      // example, 30 pixels gives a scale of 1.25.
      float scale = Math.min(getBounds().width(), getBounds().height()) / 24.0F;
      float left = getBounds().left;
      float width = getBounds().width();
      float size = 24 * scale;
      float divisor = 2;
      float top = getBounds().top;
      // Example: bounds 48 wide and 96 high give scale 2 and size 48, so the shift is 0 across and
      // 24 down, which centers the icon vertically.
      canvas.translate((width - size) / divisor + left, (getBounds().height() - size) / divisor + top);
      canvas.scale(scale, scale);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      Paint paint = new Paint(1);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      // Stroke width is in grid units, so it scales with the icon: 3.6 pixels at scale 2.
      paint.setStrokeWidth(1.8F);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      switch (name) {
         case "attach": {
            Path path = new Path();
            path.moveTo(8.0F, 14.0F);
            path.lineTo(16.0F, 6.0F);
            // Control points may fall outside the grid, such as x 25 here and x 0 below, while the
            // endpoints stay inside.
            path.cubicTo(20.0F, 2.0F, 25.0F, 7.0F, 21.0F, 11.0F);
            path.lineTo(11.0F, 21.0F);
            path.cubicTo(6.0F, 26.0F, 0.0F, 20.0F, 5.0F, 15.0F);
            path.lineTo(15.0F, 5.0F);
            canvas.drawPath(path, paint);
            break;
         }
         case "camera":
            canvas.drawRoundRect(3.0F, 6.0F, 21.0F, 21.0F, 2.0F, 2.0F, paint);
            drawPolyline(canvas, paint, 7.0F, 6.0F, 9.0F, 3.0F, 15.0F, 3.0F, 17.0F, 6.0F);
            canvas.drawCircle(12.0F, 13.0F, 4.0F, paint);
            break;
         case "delete":
            drawPolyline(canvas, paint, 4.0F, 6.0F, 20.0F, 6.0F);
            drawPolyline(canvas, paint, 9.0F, 3.0F, 15.0F, 3.0F);
            drawPolyline(canvas, paint, 6.0F, 6.0F, 7.0F, 21.0F, 17.0F, 21.0F, 18.0F, 6.0F);
            drawPolyline(canvas, paint, 10.0F, 10.0F, 10.0F, 17.0F);
            drawPolyline(canvas, paint, 14.0F, 10.0F, 14.0F, 17.0F);
            break;
         case "latest":
            drawPolyline(canvas, paint, 5.0F, 6.0F, 12.0F, 13.0F, 19.0F, 6.0F);
            drawPolyline(canvas, paint, 5.0F, 12.0F, 12.0F, 19.0F, 19.0F, 12.0F);
            break;
         case "search":
            canvas.drawCircle(10.0F, 10.0F, 6.0F, paint);
            drawPolyline(canvas, paint, 15.0F, 15.0F, 21.0F, 21.0F);
            break;
         case "switch":
            // Android arcs start at 3 o'clock and sweep clockwise in degrees, so 205 with a 145
            // sweep ends at 350; the second arc is the same one turned 180 degrees.
            canvas.drawArc(4.0F, 4.0F, 20.0F, 20.0F, 205.0F, 145.0F, false, paint);
            drawPolyline(canvas, paint, 15.0F, 3.0F, 20.0F, 5.0F, 19.0F, 10.0F);
            canvas.drawArc(4.0F, 4.0F, 20.0F, 20.0F, 25.0F, 145.0F, false, paint);
            drawPolyline(canvas, paint, 9.0F, 21.0F, 4.0F, 19.0F, 5.0F, 14.0F);
            break;
         case "forward":
            drawPolyline(canvas, paint, 14.0F, 4.0F, 22.0F, 11.0F, 14.0F, 18.0F);
            drawPolyline(canvas, paint, 22.0F, 11.0F, 12.0F, 11.0F);
            // Sweeping from 180 to 270 draws the top-left quarter of the oval, from (2, 17) to (8,
            // 11).
            canvas.drawArc(2.0F, 11.0F, 14.0F, 23.0F, 180.0F, 90.0F, false, paint);
            break;
         case "up":
            drawPolyline(canvas, paint, 5.0F, 15.0F, 12.0F, 8.0F, 19.0F, 15.0F);
            break;
         case "add":
            drawPolyline(canvas, paint, 12.0F, 4.0F, 12.0F, 20.0F);
            drawPolyline(canvas, paint, 4.0F, 12.0F, 20.0F, 12.0F);
            break;
         case "mic":
            canvas.drawRoundRect(8.0F, 3.0F, 16.0F, 14.0F, 4.0F, 4.0F, paint);
            // A sweep from 0 to 180 covers the lower half of the oval, the cup under the rounded
            // body.
            canvas.drawArc(5.0F, 6.0F, 19.0F, 19.0F, 0.0F, 180.0F, false, paint);
            drawPolyline(canvas, paint, 12.0F, 19.0F, 12.0F, 22.0F, 8.0F, 22.0F, 16.0F, 22.0F);
            break;
         case "pin":
            drawPolyline(canvas, paint, 8.0F, 3.0F, 16.0F, 3.0F, 15.0F, 10.0F, 19.0F, 15.0F, 5.0F, 15.0F, 9.0F, 10.0F, 8.0F,
                  3.0F);
            drawPolyline(canvas, paint, 12.0F, 15.0F, 12.0F, 22.0F);
            break;
         case "back":
            drawPolyline(canvas, paint, 20.0F, 12.0F, 4.0F, 12.0F);
            drawPolyline(canvas, paint, 11.0F, 5.0F, 4.0F, 12.0F, 11.0F, 19.0F);
            break;
         case "chat":
            canvas.drawRoundRect(3.0F, 3.0F, 21.0F, 17.0F, 3.0F, 3.0F, paint);
            drawPolyline(canvas, paint, 6.0F, 17.0F, 6.0F, 22.0F, 12.0F, 17.0F);
            drawPolyline(canvas, paint, 7.0F, 8.0F, 17.0F, 8.0F);
            drawPolyline(canvas, paint, 7.0F, 12.0F, 14.0F, 12.0F);
            break;
         case "copy":
            canvas.drawRoundRect(8.0F, 7.0F, 21.0F, 22.0F, 1.0F, 1.0F, paint);
            drawPolyline(canvas, paint, 16.0F, 3.0F, 3.0F, 3.0F, 3.0F, 17.0F);
            break;
         case "down":
            drawPolyline(canvas, paint, 5.0F, 9.0F, 12.0F, 16.0F, 19.0F, 9.0F);
            break;
         case "edit":
            drawPolyline(canvas, paint, 4.0F, 16.0F, 16.0F, 4.0F, 20.0F, 8.0F, 8.0F, 20.0F, 4.0F, 20.0F, 4.0F, 16.0F);
            drawPolyline(canvas, paint, 14.0F, 6.0F, 18.0F, 10.0F);
            break;
         case "lock":
            canvas.drawRoundRect(4.0F, 10.0F, 20.0F, 22.0F, 2.0F, 2.0F, paint);
            // Starting at 180 and sweeping 180 draws the upper half, the shackle above the body.
            canvas.drawArc(7.0F, 2.0F, 17.0F, 16.0F, 180.0F, 180.0F, false, paint);
            drawPolyline(canvas, paint, 12.0F, 15.0F, 12.0F, 18.0F);
            break;
         case "more": {
            // The three dots are filled instead of stroked; the style change stays local to this
            // Paint, which is created on each draw.
            paint.setStyle(Paint.Style.FILL);
            Iterator iterator = CollectionsKt.listOf(new Float[]{5.0F, 12.0F, 19.0F}).iterator();
            while (iterator.hasNext()) {
               canvas.drawCircle(12.0F, ((Number) iterator.next()).floatValue(), 1.5F, paint);
            }
            break;
         }
         case "play":
            // Repeating the first point closes the outline, since drawPolyline never closes a path
            // itself.
            drawPolyline(canvas, paint, 8.0F, 4.0F, 20.0F, 12.0F, 8.0F, 20.0F, 8.0F, 4.0F);
            break;
         case "send":
            drawPolyline(canvas, paint, 3.0F, 3.0F, 21.0F, 12.0F, 3.0F, 21.0F, 6.0F, 12.0F, 3.0F, 3.0F);
            drawPolyline(canvas, paint, 6.0F, 12.0F, 21.0F, 12.0F);
            break;
         case "star":
            drawPolyline(canvas, paint, 12.0F, 2.0F, 15.0F, 8.0F, 22.0F, 9.0F, 17.0F, 14.0F, 18.0F, 22.0F, 12.0F, 18.0F, 6.0F,
                  22.0F, 7.0F, 14.0F, 2.0F, 9.0F, 9.0F, 8.0F, 12.0F, 2.0F);
            break;
         case "stop":
            canvas.drawRect(5.0F, 5.0F, 19.0F, 19.0F, paint);
            break;
         case "check":
            drawPolyline(canvas, paint, 4.0F, 12.0F, 9.0F, 17.0F, 20.0F, 6.0F);
            break;
         case "close":
            drawPolyline(canvas, paint, 5.0F, 5.0F, 19.0F, 19.0F);
            drawPolyline(canvas, paint, 19.0F, 5.0F, 5.0F, 19.0F);
            break;
         case "notes":
            canvas.drawRoundRect(4.0F, 2.0F, 20.0F, 22.0F, 2.0F, 2.0F, paint);
            drawPolyline(canvas, paint, 8.0F, 7.0F, 16.0F, 7.0F);
            drawPolyline(canvas, paint, 8.0F, 12.0F, 16.0F, 12.0F);
            drawPolyline(canvas, paint, 8.0F, 17.0F, 13.0F, 17.0F);
            break;
         case "pause":
            drawPolyline(canvas, paint, 8.0F, 5.0F, 8.0F, 19.0F);
            drawPolyline(canvas, paint, 16.0F, 5.0F, 16.0F, 19.0F);
            break;
         case "reply":
            drawPolyline(canvas, paint, 10.0F, 5.0F, 3.0F, 12.0F, 10.0F, 19.0F);
            drawPolyline(canvas, paint, 3.0F, 12.0F, 14.0F, 12.0F);
            // A 270 start with a 90 sweep traces the top-right quarter, from (16, 12) to (22, 18).
            canvas.drawArc(10.0F, 12.0F, 22.0F, 24.0F, 270.0F, 90.0F, false, paint);
            break;
         case "share":
            canvas.drawCircle(5.0F, 12.0F, 2.5F, paint);
            canvas.drawCircle(19.0F, 5.0F, 2.5F, paint);
            canvas.drawCircle(19.0F, 19.0F, 2.5F, paint);
            drawPolyline(canvas, paint, 7.0F, 11.0F, 17.0F, 6.0F);
            drawPolyline(canvas, paint, 7.0F, 13.0F, 17.0F, 18.0F);
            break;
         case "settings":
            canvas.drawCircle(12.0F, 12.0F, 7.0F, paint);
            canvas.drawCircle(12.0F, 12.0F, 2.5F, paint);
            // Eight teeth around the gear
            for (int i = 0; i < 8; i++) {
               // Teeth sit every 45 degrees, from radius 7 to radius 10; for example, i = 2 gives
               // angle pi/2 and a tooth from about (12, 19) to (12, 22).
               double angle = i * 3.141592653589793 / 4;
               double center = 12;
               double inner = 7;
               float startX = (float) (Math.cos(angle) * inner + center);
               float startY = (float) (Math.sin(angle) * inner + center);
               double outer = 10;
               drawPolyline(canvas, paint, startX, startY, (float) (Math.cos(angle) * outer + center), (float) (Math.sin(angle) * outer + center));
            }
            break;
         default:
            break;
      }
      canvas.restoreToCount(save);
   }

   @Override
   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT, since only the strokes are painted and the rest of the
      // bounds stays transparent.
      return -3;
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }
}

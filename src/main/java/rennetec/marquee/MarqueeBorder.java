package rennetec.marquee;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;

/**
 * Draws an animated outline around the bound node. The outline starts at a point that circles the
 * bounds once per duration, and its alpha ramps up with distance from that point.
 */
public class MarqueeBorder extends BaseDrawable {
  /**
   * Milliseconds per lap. This must be non-zero, because draw takes the current time modulo
   * this value.
   */
  public long duration = 4000L;

  /**
   * Hue, saturation and value passed to Color.HSVToColor. It must hold three entries before the
   * first draw.
   */
  public float[] hsv;

  protected void drawBorder(Canvas canvas, RectF bounds, float start, float[] hsv) {
    float[] p = pointOnPerimeter(bounds, start);
    float x = p[0], y = p[1];
    int side = (int)p[2];
    float perimeter = 2 * (bounds.width() + bounds.height());
    float[] rect;
    // Remaining corners in clockwise order, starting with the corner that ends the start point's
    // side, so the four segments plus the closing one trace the outline exactly once.
    if (side == 0) rect = new float[] { bounds.right, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom, bounds.left, bounds.top };
    else if (side == 1) rect = new float[] { bounds.right, bounds.bottom, bounds.left, bounds.bottom, bounds.left, bounds.top, bounds.right, bounds.top };
    else if (side == 2) rect = new float[] { bounds.left, bounds.bottom, bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom };
    else rect = new float[] { bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom };
    float s1x = x, s1y = y, s2x = 0, s2y = 0;
    float offset = 0;
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(ScreenMetrics.toPixels(0.008f, 3));
    for (int i = 0; i < 4; i++) {
      s2x = rect[i * 2];
      s2y = rect[i * 2 + 1];
      // Segment colors depend on how far around the perimeter the segment starts and ends.
      int endColor = Color.HSVToColor((int)(255 * (offset + (Math.abs(s2x - s1x) + Math.abs(s2y - s1y)) / perimeter)), hsv);
      int startColor = Color.HSVToColor((int)(255 * offset), hsv);
      LinearGradient gradient = new LinearGradient(s1x, s1y, s2x, s2y, startColor, endColor, Shader.TileMode.MIRROR);
      paint.setShader(gradient);
      canvas.drawLine(s1x, s1y, s2x, s2y, paint);
      // Fraction of the perimeter covered so far. Example: on a 100x50 rectangle the perimeter is
      // 300, so a full 100-wide edge adds 1/3, giving alpha 85 on the next segment.
      offset += (Math.abs(s2x - s1x) + Math.abs(s2y - s1y)) / perimeter;
      s1x = s2x;
      s1y = s2y;
    }
    // Closing segment from the last corner back to the start point.
    int endColor = Color.HSVToColor((int)(255 * (offset + (Math.abs(x - s1x) + Math.abs(y - s1y)) / perimeter)), hsv);
    int startColor = Color.HSVToColor((int)(255 * offset), hsv);
    LinearGradient gradient = new LinearGradient(s1x, s1y, x, y, startColor, endColor, Shader.TileMode.MIRROR);
    paint.setShader(gradient);
    canvas.drawLine(s1x, s1y, x, y, paint);
    // The paint comes from the node, so the shader is cleared here. The white color and stroke
    // width stay set.
    paint.setShader(null);

  }

  @Override
  public void draw(Canvas canvas, SceneNode shape) {
    // Lap fraction in [0, 1). Example: with duration 4000 and time modulo 4000 equal to 1000,
    // start is 0.25.
    float start = (float)((System.currentTimeMillis() % duration) * 1.0 / duration);
    RectF bounds = shape.getDrawBounds();
    drawBorder(canvas, bounds, start, hsv);
  }

  /**
   * Returns the x,y coordinate of the point this far around the perimeter of the rectangle (measured clockwise),
   * followed by the number of sides passed.
   * @param progress - decimal scalar between 0 and 1, where 1 represents a traversal of the entire perimeter.
   * @return x, y and side index.
   */
  protected float[] pointOnPerimeter(RectF rect, float progress) {
    float w = rect.width();
    float h = rect.height();
    float x = rect.left, y = rect.top;
    // Example: a 100x50 rectangle with progress 0.5 gives dist 150. That is 100 across and 50
    // down, ending at (right, bottom) with side 1.
    float dist = progress * (2 * (w + h));
    boolean downOrAcross = true;
    boolean right = false;
    int side = 0;
    // Traverses the perimeter of the rectangle clockwise.
    while (dist > 0 && side < 4) {
      if (downOrAcross) { // Go across.
        // The strict > keeps a point exactly on a corner on the earlier side. Progress 1 ends back
        // at the top-left with side 3, so side stays in 0..3 for progress up to 1.
        if (dist > w) {
          dist -= w;
          x += right ? -w : w;
          side++;
          downOrAcross = !downOrAcross;
        }
        else {
          x += right ? -dist : dist;
          dist = 0;
        }
      }
      else { // Go along a vertical side.
        if (dist > h) {
          dist -= h;
          y = y + (right ? -h : h);
          downOrAcross = !downOrAcross;
          side++;
          // After the right edge, horizontal moves go left and vertical moves go up.
          right = !right;
        }
        else {
          y += right ? -dist : dist;
          dist = 0;
        }
      }
    }
    return new float[] { x, y, side };
  }

}

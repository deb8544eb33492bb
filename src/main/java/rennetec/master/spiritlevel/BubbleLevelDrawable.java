/*
 * Draws a spirit-level dial and two bar gauges from a LevelSensor model onto a canvas. The
 * constructor takes the smaller display dimension as minSize, which sets stroke widths, text size,
 * padding and bar thickness. Each draw first has the model update its angles. It rebuilds the bar
 * rectangles and the shaded bubble bitmap when there is none yet or when dirty is set. It then
 * draws the round dial with the bubble moved by tilt, then the horizontal roll bar and the
 * vertical pitch bar through drawScale. One shared Paint is changed through every step, so each
 * step sets the color, style, stroke and shader it needs.
 */
package rennetec.master.spiritlevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

import rennetec.chart.BitmapCache;

public class BubbleLevelDrawable extends Drawable {
  protected LevelSensor model;
  protected Paint paint;
  protected int lineColor = 0xFF000000;
  protected int fillColor = 0xFFFFFFFF;
  /**
   * Smaller of display width and height in pixels, fixed at construction; draw declares a local of
   * the same name for the dial, so the field is reached there as this.minSize.
   */
  protected float minSize;
  /**
   * One decimal place, e.g. 3.14159 is shown as "3.1".
   */
  private DecimalFormat degreeFormat = new DecimalFormat("0.0");
  /**
   * Shared by the dial and both bars; its side equals the bar thickness.
   */
  private Bitmap bubbleBitmap;
  private RectF verticalRect;
  private RectF horizontalRect;
  /**
   * Set by both setBounds overloads so the next draw rebuilds the rectangles and the bubble for
   * the new bounds.
   */
  public boolean dirty;

  public BubbleLevelDrawable(LevelSensor model) {
    paint = new Paint();
    paint.setAntiAlias(true);
    this.model = model;
    DisplayMetrics metrics = new DisplayMetrics();
    // Needs BaseLevelActivity.instance2 to be set before construction; sizes come from the default
    // display, not from the drawable bounds.
    BaseLevelActivity.instance2.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
  }

  /**
   * Paints a square translucent bubble: a radial gradient lighter toward the upper left, then a
   * darker outline. For size 100 the centre is 50, the radius 48.7 (leaving room for the stroke),
   * the highlight sits at (35, 35) and the gradient reaches 60.
   */
  private void createBubble(int size) {
    // The previous bitmap is held until the new one exists and is handed to BitmapCache.recycle
    // only at the end.
    Bitmap oldBitmap = bubbleBitmap != null ? bubbleBitmap : null;
    bubbleBitmap = BitmapCache.create(size, size, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bubbleBitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    float xy = size * 0.5f;
    float radius = size * 0.487f;
    float offset = size * 0.15f;
    Shader shader = new RadialGradient(xy - offset, xy - offset, size * 0.6f,
          0x99FFFFFF, 0x66000000, Shader.TileMode.CLAMP);
    paint.setStyle(Paint.Style.FILL);
    paint.setShader(shader);
    c.drawCircle(xy, xy, radius, paint);
    // Clearing the shader lets the outline use the plain 0x99000000 color.
    paint.setShader(null);

    paint.setColor(0x99000000);
    paint.setStyle(Paint.Style.STROKE);
    c.drawCircle(xy, xy, radius, paint);
    paint.setStyle(Paint.Style.FILL);
    if (oldBitmap != null) BitmapCache.recycle(oldBitmap);
  }

  /**
   * Draws one bar gauge: a rounded outline, a gradient fill, four tick lines about the centre, the
   * bubble placed by scale, and the unsigned degree label. scale 0 centres the bubble, and scale 1
   * puts it flush against the bottom or right end.
   */
  private void drawScale(Canvas canvas, float scale, float degrees,
    boolean vertical, RectF rect) {
    float absDegrees = Math.abs(degrees);
    float size;
    // Within 0.5 degrees of either sign the outline turns 2 px and takes the starfield hue color;
    // otherwise it is 1 px in the current paint color, which draw and drawLabel leave at
    // fillColor.
    if (absDegrees <= 0.5f) {
      size = 2.f;
      paint.setStrokeWidth(size);
      paint.setColor(BaseLevelActivity.instance2.starfieldView.hueColor);
    } else {
      size = 1.f;
      paint.setStrokeWidth(size);
    }

    // thickness of the scale strip
    final float radius = vertical ? rect.width() : rect.height();
    // A corner radius of 0.45 of the thickness gives nearly round ends.
    final float scaleSize = radius * 0.45f;
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRoundRect(rect, scaleSize, scaleSize, paint);

    // The gradient runs across the strip's thickness, brighter in the middle, so that the strip
    // looks like a tube.
    int argb = 0x11999999;
    int argb2 = 0x22FFFFFF;
    int[] colors = new int[] { argb, argb2, argb };
    float[] positions = new float[] { 0.f, 0.5f, 1.0f };

    Shader shader;
    if (vertical) {
      shader = new LinearGradient(rect.left, 0, rect.right, 0,
        colors, positions, Shader.TileMode.CLAMP);
    } else {
      shader = new LinearGradient(0, rect.top, 0,
        rect.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setShader(shader);
    canvas.drawRoundRect(rect, scaleSize, scaleSize, paint);
    // Without this reset the ticks and bubble would be drawn with the gradient.
    paint.setShader(null);

    // A centred bubble is one thickness wide, so the ticks at 0.5 times the thickness frame its
    // edges and those at 0.6 sit just outside.
    float offset = radius * 0.5f;
    float scaleOffset = radius * 0.6f;

    float bubbleX;
    float bubbleY;
    float labelX;
    float labelY;
    if (vertical) {
      float centerY = rect.centerY();
      // Travel is half of the length minus the bubble size. For height 500 and thickness 50 this
      // gives 225, so scale 1 puts labelY at centre + 225 and bubbleY at bottom - 50.
      float scaledY = (rect.height() - radius) * 0.5f;
      bubbleX = rect.left;
      labelY = centerY + scaledY * scale;
      canvas.drawLine(rect.left, centerY - offset, rect.right, centerY - offset, paint);
      canvas.drawLine(rect.left, centerY - scaleOffset, rect.right, centerY - scaleOffset, paint);
      canvas.drawLine(rect.left, centerY + offset, rect.right, centerY + offset, paint);
      canvas.drawLine(rect.left, centerY + scaleOffset, rect.right, centerY + scaleOffset, paint);
      // bubbleY is the bitmap's top edge; labelX is the middle of the strip, because draw set the
      // text alignment to CENTER.
      bubbleY = labelY - 0.5f * radius;
      labelX = bubbleX + 0.5f * radius;
    } else {
      float scaledX = (rect.width() - radius) * 0.5f;
      float centerX = rect.centerX();
      bubbleY = rect.top;
      labelX = centerX + scaledX * scale;
      canvas.drawLine(centerX - offset, rect.top, centerX - offset, rect.bottom, paint);
      canvas.drawLine(centerX - scaleOffset, rect.top, centerX - scaleOffset, rect.bottom, paint);
      canvas.drawLine(centerX + offset, rect.top, centerX + offset, rect.bottom, paint);
      canvas.drawLine(centerX + scaleOffset, rect.top, centerX + scaleOffset, rect.bottom, paint);
      // offset is half the thickness, so the bubble is centred on labelX, and labelY is the middle
      // of the strip.
      bubbleX = labelX - offset;
      labelY = bubbleY + offset;
    }

    canvas.drawBitmap(bubbleBitmap, bubbleX, bubbleY, paint);

    paint.setTextSize(radius * 0.45f);
    float textY;
    // Moving the baseline down 0.35 of the text size centres the digits near labelY.
    textY = labelY + 0.35f * paint.getTextSize();
    drawLabel(canvas, degreeFormat.format(absDegrees) + "\u00B0", labelX, textY);
  }

  /**
   * Strokes the text in lineColor at 1% of minSize, then fills it in fillColor on top. It leaves
   * the paint in FILL style with fillColor; the size and alignment come from the caller.
   */
  private void drawLabel(Canvas canvas, String text, float x, float y) {
    paint.setColor(lineColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(minSize * 0.01f);
    canvas.drawText(text, x, y, paint);
    paint.setColor(fillColor);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawText(text, x, y, paint);
  }

  /**
   * Dial geometry scales with the local minSize, the smaller side of the bounds. Padding, bar
   * thickness and text scale with this.minSize.
   */
  @Override
  public void draw(Canvas canvas) {
    paint.setColor(fillColor);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(minSize * 0.09f);
    float minSize = Math.min(getBounds().width(), getBounds().height());

    // Must run before gravity, tilt, roll and pitch are read below.
    model.updateAngles();

    float padding = this.minSize * 0.01f;
    float scaleSize = this.minSize * 0.05f;
    // The horizontal bar runs along the top and stops short of the right edge. The vertical bar
    // runs down the right edge, starting below it. Both are scaleSize * 2.8 thick; a display
    // minimum of 1000 gives padding 10, scaleSize 50 and thickness 140.
    if (bubbleBitmap == null || dirty) {
      horizontalRect = new RectF(padding, padding,
        getBounds().width() - 2 * padding - scaleSize * 2.8f, padding + scaleSize * 2.8f);
      verticalRect = new RectF(getBounds().width() - padding - scaleSize * 2.8f, scaleSize * 2.8f + 2 * padding,
        getBounds().width() - padding, getBounds().height() - padding);
      int bubbleSize = Math.round(horizontalRect.height());
      createBubble(bubbleSize);
    }
    // The dial sits left of centre at 0.38 of the smaller side and is centred vertically.
    float centerX = minSize * 0.38f;
    float centerY = getBounds().exactCenterY();
    // Alpha applies to the fillColor set at the top, giving a translucent disc behind the dial.
    paint.setAlpha(0x60);
    canvas.drawCircle(centerX, centerY, minSize * 0.34f, paint);
    paint.setColor(lineColor);

    // Direction of the bubble from the gravity components in the screen plane.
    double angle = Math.atan2(model.gravityY, model.gravityX);
    float size = minSize * 0.32f - scaleSize;
    // Tilt folds past 90 degrees: 0 gives 0, 90 gives 1, 135 gives 0.5 and 180 gives 0, scaling
    // the displacement from the centre.
    float percent =
      model.tiltAngle > 90 ?
      (180.f - model.tiltAngle) / 90.f :
      model.tiltAngle / 90.f;
    size *= percent;

    float x, y;
    // For odd displayRotation, cos(PI + angle) equals -cos(angle), which mirrors x while y keeps
    // its sign.
    if (model.displayRotation % 2 == 1) {
      x = (float) (size * Math.cos(Math.PI + angle));
    } else {
      x = (float) (size * Math.cos(angle));
    }
    y = (float) (size * Math.sin(angle));

    // 1.4 * scaleSize is half the bubble's side, so this ring matches a centred bubble, and the
    // next ring is 10% larger.
    float radius = scaleSize * 1.4f;

    // Subtracting half the bitmap size centres the bubble on its displaced point.
    canvas.drawBitmap(bubbleBitmap, centerX + x - bubbleBitmap.getWidth() * 0.5f,
      centerY + y - bubbleBitmap.getHeight() * 0.5f, paint);

    paint.setStyle(Paint.Style.STROKE);
    float width;
    // Under 0.5 degrees of tilt, the crosshair and rings are drawn 2 px in the hue color.
    if (model.tiltAngle <= 0.5f) {
      width = 2.f;
      paint.setStrokeWidth(width);
      paint.setColor(BaseLevelActivity.instance2.starfieldView.hueColor);
    } else {
      width = 1.f;
      paint.setStrokeWidth(width);
      paint.setColor(lineColor);
    }
    // Both crosshair lines run 0.34 of the smaller side either way from the centre, matching the
    // background disc.
    canvas.drawLine(minSize * 0.04f, centerY, minSize * 0.72f, centerY, paint);
    canvas.drawLine(centerX, centerY - minSize * 0.34f,
      centerX, centerY + minSize * 0.34f, paint);

    canvas.drawCircle(centerX, centerY, minSize * 0.32f, paint);
    canvas.drawCircle(centerX, centerY, radius, paint);
    canvas.drawCircle(centerX, centerY, radius * 1.1f, paint);
    paint.setStyle(Paint.Style.FILL);

    // The tilt label is 60% of the current text size and is centred on the bubble; the size and
    // color are reset afterward for the bars.
    paint.setTextSize(paint.getTextSize() * 0.6f);
    drawLabel(canvas, degreeFormat.format(model.tiltAngle) + "\u00B0",
      centerX + x, centerY + y + 0.35f * paint.getTextSize());
    paint.setTextSize(this.minSize * 0.09f);
    paint.setColor(fillColor);
    // Roll drives the horizontal bar and pitch drives the vertical bar.
    drawScale(canvas, model.normalizedX, model.rollDegrees, false, horizontalRect);
    drawScale(canvas, model.normalizedY, model.pitchDegrees, true, verticalRect);
  }

  /**
   * Alpha and color-filter requests are ignored; colors come from the fields and the sensor state.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
  }

  @Override
  public int getOpacity() {
    return 0;
  }

  /**
   * Marking dirty makes the next draw rebuild the bars and bubble for the new bounds.
   */
  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);
    dirty = true;
  }

  @Override
  public void setBounds(Rect bounds) {
    super.setBounds(bounds);
    dirty = true;
  }
}

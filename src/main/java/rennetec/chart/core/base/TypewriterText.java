package rennetec.chart.core.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import rennetec.chart.Ether;

/**
 * Text object that animates appearing over time.
 */
public class TypewriterText extends Drawable {

  protected String[] lines;
  protected String text;
  protected boolean masked;
  protected int color = 0xff00ffff;
  protected int strokeColor = 0;
  protected boolean offsetEnabled;
  protected float offset;
  /**
   * Milliseconds between character appearances.
   */
  protected int charDelay = 12;
  /**
   * Skip the animation and show all the text instantly.
   */
  protected boolean instant = false;
  /**
   * Number of characters currently visible onscreen.
   */
  protected int visibleChars;
  /**
   * If non-negative, Y overflow is cut off after this many lines.
   */
  protected int maxLines = -1;
  /**
   * Draw a cursor after the last character while text is being typed.
   */
  protected boolean cursorEnabled = true;

  /**
   * A value of zero means the animation has never started. setTextAndRestart then starts it even
   * when restart is false.
   */
  public long startTime;
  public long charDuration;
  public long endTime;
  public boolean finished;
  public Paint paint = new Paint();
  protected boolean ready = false;
  protected Matrix matrix;

  protected Align align = Align.LEFT;

  /**
   * Size set explicitly; when not positive, the size is derived from the bounds height.
   */
  protected float textSize;

  protected int alpha = 255;

  public TypewriterText() {
    paint.setAntiAlias(Ether.instance.getScene().antialias);
  }

  /**
   * Returns the lines of text, separated to fit within the specified rectangle. Returns a new string
   * array that contains each resulting line of text. Final size of the word-wrapped, multiline string is
   * returned in <code>size</code>.
   * 
   * @param textToWrap - Text to size-fit.
   * @param paint - The normal graphics Paint object used for text styling/measurement.
   * @param width - Target width that is the maximum width of the resulting lines. Final horizontal size
   *          of the word-wrapped, multiline string is returned in <code>size</code>.
   * @return array of text lines that fits in the passed in rectangle.
   */
  public static String[] wrapText(String textToWrap, Paint paint, float width, float height, PointF size) {
    // Null gives a single empty line and leaves size unchanged.
    if (textToWrap == null) { return new String[] { "" }; }
    // Trailing new line appends a space to solve sizing issue.
    if (textToWrap.endsWith("\n")) {
      // String.split drops trailing empty strings, so the added space keeps the final blank line
      // counted.
      textToWrap = textToWrap + " ";
    }

    // Text is manually split into lines by the newline character.
    String[] manualLines = textToWrap.split("\\r?\\n");
    // Fit the lines into the target rectangle.
    return fitText(manualLines, paint, width, height, size, 1234567, 0);
  }

  /**
   * Wraps to the width without shrinking the text size. Unlike wrapText, a null input resets size
   * to zero.
   */
  public static String[] wrapTextLines(String textToWrap, Paint paint, float width, int lineCount, PointF size) {
    if (textToWrap == null) {
      size.set(0, 0);
      return new String[] { "" };
    }
    String[] manualLines = textToWrap.split("\\r?\\n");
    // Fit the lines into the target rectangle.
    return splitLines(manualLines, paint, width, lineCount, size);
  }

  /*
   * Maximum number of times the text size is reduced while fitting.
   */
  private static int MAX_FIT_DEPTH = 15;

  /*
   * Final size of the word-wrapped, multiline string is returned in <code>size</code>.
   */
  private static String[] fitText(String[] manualLines, Paint paint, float width, float height, PointF size,
      int maxLines, int depth) {
    PointF wrappedSize = new PointF();
    // Shrinks the paint's text size in place, so the caller's paint keeps the final size. If the
    // text still does not fit after MAX_FIT_DEPTH steps, size is left as passed and the last
    // wrapping is returned.
    String[] results = splitLines(manualLines, paint, width, maxLines, wrappedSize);

    // Recursively reducing font size repeatedly until it fits within the bounds specified by the user and the current device.
    if (wrappedSize.x > width || wrappedSize.y > height) {
      if (depth < MAX_FIT_DEPTH) {
        depth++;
        // Font size is scaled by the fourth root of the height ratio, at most 0.9.
        float scalar = (float)Math.sqrt(Math.sqrt((float)height / wrappedSize.y));
        // The cap forces at least a 10% shrink per step, so overflow in width only (ratio of 1 or
        // more) still makes progress. Example: height 100 and wrapped height 400 give a ratio of
        // 0.25, whose fourth root is about 0.71.
        if (scalar >= 0.9f) scalar = 0.9f;
        paint.setTextSize(paint.getTextSize() * scalar);
        results = fitText(manualLines, paint, width, height, size, maxLines, depth);
      }
    }
    else {
      // Font size is confirmed as a good one, and the calculated dimension is returned.
      size.set(wrappedSize.x, wrappedSize.y);
    }
    return results;
  }

  /**
   * Word-wraps the lines to the given width, limited by <code>maxLines</code>. The resulting size is returned
   * in <code>size</code>.
   */
  public static String[] splitLines(String[] manualLines, Paint paint, float width, int maxLines, PointF size) {
    List<String> fittedLines = new ArrayList<String>();
    // Width is at least 1.
    width = width < 1 ? 1 : width;
    float lineWidth, wrappedWidth = 0;
    // Number of lines currently in the result.
    int lineCount = 0;

    for (String textToSize : manualLines) {
      String[] allWords = textToSize.split("\\s");
      // A single paragraph of atomic words comprise this string to be sized.
      String processedText = "";
      for (int i = 0; i < allWords.length; i++) {
        // Word is examined and appended to the current line.
        String word = allWords[i];
        String withNext = new String(processedText);
        if (withNext.length() > 0) {
          withNext += " ";
        }
        withNext += word;

        // The maximum width is exceeded, so the manualLines are split.
        float widthWithNext = paint.measureText(withNext);
        // Wrapping stops once maxLines - 1 lines are stored. Later words keep extending the
        // current line, which can push wrappedWidth past width.
        boolean overflowing = widthWithNext > width && lineCount < maxLines - 1;
        if (overflowing) {
          // Add current set of words as one line.
          fittedLines.add(processedText);
          lineCount++;
          lineWidth = paint.measureText(processedText);

          wrappedWidth = wrappedWidth < lineWidth ? lineWidth : wrappedWidth;
          // The word starts the next line.
          processedText = word;
        }
        else {
          // Word can be added to the current line because we're still underneath the target width.
          processedText = withNext;
          wrappedWidth = wrappedWidth < widthWithNext ? widthWithNext : wrappedWidth;
        }
      }
      // The line that closes the paragraph may be the last of maxLines; once the cap is reached,
      // later paragraphs add no lines.
      if (lineCount < maxLines) {
        // Final line is added.
        fittedLines.add(processedText);
        lineCount++;
        lineWidth = paint.measureText(processedText);
        wrappedWidth = wrappedWidth < lineWidth ? lineWidth : wrappedWidth;
      }
    }

    size.x = wrappedWidth;
    // Height counts one text size per line, with no extra line spacing.
    size.y = paint.getTextSize() * fittedLines.size();
    return fittedLines.toArray(new String[fittedLines.size()]);
  }

  private void drawWithMatrix(Canvas canvas, float x, float y) {
    if (matrix != null) {
      canvas.save();
      // setMatrix replaces the canvas matrix instead of concatenating with it. save and restore
      // put the previous one back.
      canvas.setMatrix(matrix);
      drawLines(canvas, x, y);
      canvas.restore();
    }
    else {
      drawLines(canvas, x, y);
    }
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void drawLines(Canvas canvas, float x, float y) {
    boolean lastLineDrawn = false;
    // ready is false while setTextAndRestart rebuilds the lines.
    if (text == null || lines == null || !ready) { return; }
    if (offsetEnabled) {
      y += offset;
    }
    int lcount = maxLines >= 0 ? maxLines : lines.length;
    int charCount = 0;
    // Arbitrary max lines specified by user.
    for (int i = 0; i < lines.length && i < lcount; i++) {
      // Text that will be drawn on the current line.
      String currentLine = lines[i];
      // Number of characters left to draw.
      int leftToDraw = visibleChars - currentLine.length() - charCount;
      // Example: with lines "hello" and "world" and visibleChars 7, line 0 gives 2 and is drawn
      // whole. Line 1 gives -3, so only "wo" is drawn. Line breaks and dropped spaces use no
      // characters.
      if (leftToDraw < 0) {
        // Partially typed line.
        currentLine = currentLine.substring(0, currentLine.length() + leftToDraw);
      }

      // Text is now ready to be drawn, following word wrap and animation processes.
      paint.setAlpha(alpha);
      // Counted before masking. The masks have the same length as the text.
      charCount += currentLine.length();
      if (masked) {
        String masks = "";
        for (int j = 0; j < currentLine.length(); j++)
          masks = masks + "*";
        currentLine = masks;
      }
      // Drawing stops at the first partially typed line, which carries the cursor.
      if (leftToDraw < 0 || i == lines.length - 1) {
        // Last line is drawn, with a blinking cursor.
        String displayed = currentLine;
        // The cursor shows for 400 ms of every 800 ms.
        if (cursorEnabled && System.currentTimeMillis() % 800 > 400) {
          displayed = currentLine + "|";
        }
        // drawText takes the baseline, so line i sits (i + 1) text sizes below y.
        float pillY = (i + 1) * paint.getTextSize() + y;
        canvas.drawText(displayed, x, pillY, paint);
        lastLineDrawn = true;
        break;
      }
      else {
        // Line is drawn.
        canvas.drawText(currentLine, x, (i + 1) * paint.getTextSize() + y, paint);
      }
    }
    // True whenever the loop reached a partial or final line. It stays false if maxLines ends the
    // loop first.
    this.finished = lastLineDrawn;
  }

  /**
   * @param align - text alignment, also applied to the paint.
   */
  public void setAlign(Align align) {
    this.align = align;
    paint.setTextAlign(this.align);
  }

  /**
   * Replaces the text with <code>text</code> and restarts the typewriter animation.
   */
  public void setText(String text) {
    setTextAndRestart(text, true);
  }

  /**
   * @param newText
   * @param restart
   */
  public void setTextAndRestart(String newText, boolean restart) {
    ready = false;
    text = newText;
    // Bounds must be set before the text, because the size and the wrapping come from them.
    int w = getBounds().width(), h = getBounds().height();
    PointF size = new PointF();
    // Without an explicit size, text starts at 10% of the bounds height, and fitText may shrink
    // it.
    if (textSize > 0) paint.setTextSize(textSize);
    else paint.setTextSize(0.1f * h);
    lines = wrapText(newText, paint, w, h, size);
    // Vertical centering, applied only when offsetEnabled is set. Example: h 200 with three lines
    // at size 20 (size.y 60) gives 70 - 1.67 = 68.33.
    offset = 0.5f * (h - size.y) - 0.25f * paint.getTextSize() / lines.length;
    if (restart || startTime == 0) {
      // Scrawling animation resets back at beginning of text.
      startTime = System.currentTimeMillis();
      // newText must be non-null on this path. Example: 50 characters at 12 ms each take 600 ms.
      charDuration = newText.length() * charDelay;
      endTime = startTime + charDuration;
      instant = false;
    }
    ready = true;
  }

  /**
   * Replaces the text of the text field and shows it immediately without the usual typing delays.
   * 
   * @param text to set, instantly.
   */
  public void setTextInstant(String text) {
    // setText clears instant, so instant is set afterwards.
    setText(text);
    instant = true;
  }

  public void setCursorEnabled(boolean cursorEnabled) {
    this.cursorEnabled = cursorEnabled;
  }

  public void setOffsetEnabled(boolean offsetEnabled) {
    this.offsetEnabled = offsetEnabled;
  }

  public void setMasked(boolean masked) {
    this.masked = masked;
  }

  @Override
  public void draw(Canvas canvas) {
    // Draw text after the current time has been handled as a variable.
    if (instant) visibleChars = text.length() * 2;
    else visibleChars = (int)(Math.max(0.0, System.currentTimeMillis() - startTime) / charDelay);
    // Keeps the x-coordinate left-aligned by default, but offers a center option too.
    float x = align.equals(Align.LEFT) ? getBounds().left : getBounds().centerX(), y = getBounds().top;
    if (paint.getTextAlign().equals(Align.RIGHT)) x = getBounds().right;
    else if (paint.getTextAlign().equals(Align.CENTER)) x = getBounds().centerX();
    /*
     * If an outline color is set, two passes are used, first for the outline, then the fill.
     */
    if (strokeColor != 0) {
      // A strokeColor of 0 means no outline. The outline pass runs first, so the fill covers its
      // inner half. Stroke width is 10% of the text size.
      paint.setStyle(Style.STROKE);
      paint.setStrokeWidth(0.1f * paint.getTextSize());
      paint.setColor(strokeColor);
      drawWithMatrix(canvas, x, y);
      paint.setStyle(Style.FILL);
      paint.setColor(color);
    }
    else {
      paint.setColor(color);
    }
    drawWithMatrix(canvas, x, y);
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  /**
   * Not currently used for typewriter animator.
   */
  @SuppressWarnings("deprecation")
  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
  }
}

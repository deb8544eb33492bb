/*
 * Reveals wrapped text one character at a time, with an optional outline and a blinking cursor.
 * setText must follow setBounds: it fits the text to the bounds through wrapText, which shrinks
 * the paint's size until the lines fit, and it records the start time. Each draw computes how many
 * characters have elapsed, then drawLines prints the fully typed lines plus the partly typed one
 * and updates complete. The alpha given to setAlpha is applied to every line, so the text stays
 * invisible until it is set above zero.
 */
package rennetec.commons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import rennetec.chart.Ether;

/**
 * Displays a text with a typewriter effect. Draws only into its bounds and
 * shrinks the text size until the wrapped lines fit into them.
 */
public class TypewriterDrawable extends Drawable {

	public Paint paint;
	public boolean complete;
	public long startTime;
	public long duration;
	public long endTime;
	/**
	 * Characters typed so far, one per charDelayMs since startTime: for example, 1000 ms at 25 ms
	 * gives 40.
	 */
	protected int visibleChars;
	protected int fillColor = Color.CYAN;
	protected int strokeColor = Color.TRANSPARENT;
	protected float textSize;
	protected int charDelayMs = 25;
	protected boolean skipAnimation = false;
	/**
	 * A negative value means no line limit.
	 */
	protected int maxLines = -1;
	protected Matrix matrix;
	protected String text;
	protected String[] lines;
	protected boolean textReady = false;
	protected Align align = Align.LEFT;
	protected boolean blinkCursor = true;
	protected int alpha = 0;

	public TypewriterDrawable() {
		paint = new Paint();
		paint.setAntiAlias(Ether.instance.getScene().antialias);
		paint.setTypeface(Typeface.MONOSPACE);
	}

	/**
	 * Wraps given text into lines that fit the given width. Shrinks the
	 * paint's text size until the lines also fit the given height.
	 * @param text
	 * @param paint
	 * @param width
	 * @param height
	 * @param result receives the width and height of the wrapped text
	 * @return lines
	 */
	public static String[] wrapText(String text, Paint paint, float width, float height, PointF result) {
		ArrayList<String> lines = new ArrayList<String>();
		// Newlines force line breaks, and each paragraph wraps separately.
		String[] paragraphs = text.split("\n");
		float resultWidth = 0f;
		if (width < 1) {
			width = 1;
		}
		if (height < 1) {
			height = 1;
		}
		for (String paragraph : paragraphs) {
			String[] words = paragraph.split("\\s");
			String line = "";
			for (int j = 0; j < words.length; j++) {
				String word = words[j];
				String testLine = new String(line);
				if (testLine.length() > 0) {
					testLine += " ";
				}
				testLine += word;
				float measured = paint.measureText(testLine);
				boolean tooLong = measured > width;
				// A word is always accepted onto an empty line, so a word wider than width gets a
				// line of its own rather than being split.
				if (!tooLong || line.length() == 0) {
					line = testLine;
					resultWidth = Math.max(measured, resultWidth);
				} else {
					lines.add(line);
					line = word;
				}
			}
			lines.add(line);
			resultWidth = Math.max(paint.measureText(line), resultWidth);
		}
		String[] result2 = lines.toArray(new String[lines.size()]);
		float resultHeight = lines.size() * paint.getTextSize();
		result.set(resultWidth, resultHeight);
		// The result height is the line count times the text size. When it is too tall, the size
		// shrinks by 10% and the wrap repeats: 3 lines at size 40 give 120 against a height of
		// 100, so the size goes to 36 (108), then 32.4 (97.2), which fits.
		if (resultHeight > height) {
			paint.setTextSize(paint.getTextSize() * 0.9f);
			result2 = wrapText(text, paint, width, height, result);
		}
		return result2;
	}

	@Override
	public void draw(Canvas canvas) {
		// With skipAnimation the count is twice the text length; the wrapped lines hold no more
		// characters than the text, so every line counts as fully typed.
		visibleChars = skipAnimation ? text.length() * 2 : (int) (Math.max(
				0, (System.currentTimeMillis() - startTime)) / charDelayMs);
		float x = align.equals(Paint.Align.LEFT) ? getBounds().left : getBounds().centerX();
		float y = getBounds().top;
		// stroke behind
		if (paint.getTextAlign().equals(Paint.Align.RIGHT)) {
			x = getBounds().right;
		} else if (paint.getTextAlign().equals(Paint.Align.CENTER)) {
			x = getBounds().centerX();
		}
		if (strokeColor != Color.TRANSPARENT) {
			paint.setStyle(Paint.Style.STROKE);
			// The outline is drawn first with a width of 10% of the text size, and the fill is
			// drawn over it.
			paint.setStrokeWidth(paint.getTextSize() * 0.1f);
			paint.setColor(strokeColor);
			drawWithMatrix(canvas, x, y);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
		} else {
			paint.setColor(fillColor);
		}
		drawWithMatrix(canvas, x, y);
	}

	private void drawWithMatrix(Canvas canvas, float x, float y) {
		if (matrix != null) {
			canvas.save();
			canvas.setMatrix(matrix);
			drawLines(canvas, x, y);
			canvas.restore();
		} else {
			drawLines(canvas, x, y);
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void drawLines(Canvas canvas, float x, float y) {
		if (text != null && lines != null && textReady) {
			boolean complete = false;
			int limit = maxLines >= 0 ? Math.min(lines.length, maxLines) : lines.length;
			int offset = 0;
			for (int i = 0; i < lines.length; i++) {
				if (i >= limit) {
					complete = true;
					break;
				}
				String line = lines[i];
				int chars = visibleChars - line.length() - offset;
				if (chars < 0) {
					line = line.substring(0, line.length() + chars);
				}
				// This replaces the alpha that setColor took from the fill or stroke colour, so
				// both passes use this drawable's alpha.
				paint.setAlpha(alpha);
				offset += line.length();
				// Drawing stops at the first partly typed line or at the last line, and only that
				// line gets the cursor; it is complete only if that line is fully typed.
				if (chars < 0 || i == lines.length - 1) {
					// The cursor shows for 400 ms of every 800 ms, only on the last line drawn.
					if (blinkCursor && (System.currentTimeMillis() % 800) > 400) line += "_";
					canvas.drawText(line, x, y + paint.getTextSize()
							* (1 + i), paint);
					complete = chars >= 0;
					break;
				} else {
					canvas.drawText(line, x, y + paint.getTextSize() * (1 + i),
                            paint);
				}
			}
			this.complete = complete;
		}
	}

	/**
	 * Pre-wraps the text.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		textReady = false;
		this.text = text;
		int width = getBounds().width();
		int height = getBounds().height();
		PointF dimensions = new PointF();
		if (textSize > 0) {
			paint.setTextSize(textSize);
		} else {
			// Without a set size, the text starts at 20% of the bounds width before wrapText
			// shrinks it.
			paint.setTextSize(0.2f * width);
		}
		lines = wrapText(text, paint, width, height, dimensions);
		startTime = System.currentTimeMillis();
		// duration and endTime assume one charDelayMs per character of the raw text.
		duration = text.length() * charDelayMs;
		endTime = startTime + duration;
		skipAnimation = false;
		textReady = true;
	}

}

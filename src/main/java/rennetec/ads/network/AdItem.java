/*
 * Holds one banner's content and draws it: texts, colours, icon, background, link, button text,
 * display time and outgoing transition. layout() derives text sizes and positions from the banner
 * size. draw() paints the fill, background, icon, title and description under an optional matrix
 * that transitions set to move, rotate or scale the item.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class AdItem {
	protected String title;
	protected Drawable icon;
	protected String description;
	protected String linkUrl;
	protected Drawable background;
	protected float titleSize, descriptionSize;
	protected PointF titlePosition, descriptionPosition;
	protected int textColor = Color.WHITE;
	protected int descriptionColor = 0xFFBBBBBB;
	/**
	 * 0 means unset, so fully transparent black cannot be chosen as a gradient colour.
	 */
	protected int gradientStartColor;
	protected int gradientEndColor;
	protected String buttonText;
	protected int width, height;
	/**
	 * Set by transitions for each frame; null draws the item in place, and transitions reset it to
	 * null when they finish.
	 */
	protected Matrix matrix;
	/**
	 * Milliseconds the auto-advance timer waits while this item is current.
	 */
	protected int duration = 2000;
	/**
	 * Used when leaving this item; when null, the view uses a NoTransition.
	 */
	protected Transition transition;

	public int getDuration() {
		return duration;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void layout(int width, int height) {
		// Banners wider than 9:1 put title and description on one line with larger text; 728x50
		// (14.56) goes side by side, while 320x50 (6.4) stacks them.
		boolean onSideBySide = ((float) width / height) > 9;
		this.width = width;
		this.height = height;

		if (onSideBySide) {
			titleSize = 0.42F * height;
			descriptionSize = 0.35F * height;
		} else {
			titleSize = 0.3F * height;
			descriptionSize = 0.25F * height;
		}
		// The left margin is 10% of the height.
		int left = (int) (height * 0.1F), top = 0;

		if (icon != null) {
			// The icon is a square as tall as the item; text then starts after it plus another 10%
			// gap. At height 50 the icon spans x 5 to 55 and text starts at 60.
			Rect bounds = new Rect(left, top, left + height, top + height);
			icon.setBounds(bounds);
			left += (int) (top + height + (height * 0.1F));
		}

		if (title != null) {
			if (description != null) {
				if (onSideBySide) {
					// A baseline of mid-height plus 0.35 of the text size roughly centres the text
					// vertically.
					titlePosition = new PointF(left, height * 0.5F
							+ titleSize * 0.35F);
					Paint paint = new Paint();
					paint.setTextSize(titleSize);
					float leftShift;

					if (title != null) {
						// The description starts after the title's measured width plus two spaces.
						leftShift = paint.measureText(title + "  ");
					} else {
						leftShift = (width - left) * 0.5F;
					}

					descriptionPosition = new PointF(left + leftShift, height
							* 0.5F + descriptionSize * 0.35F);
				} else {
					// Stacked text is centred near 30% and 70% of the height. At height 50: title
					// size 15 with baseline 20.25, description size 12.5 with baseline 39.375.
					titlePosition = new PointF(left, height * 0.3F + titleSize
							* 0.35F);
					descriptionPosition = new PointF(left, 0.7F * height
							+ descriptionSize * 0.35F);
				}
			} else {
				titlePosition = new PointF(left, height * 0.5F + titleSize
						* 0.35F);
			}
		}

		if (background != null) {
			// The background is stretched over the whole item.
			background.setBounds(0, 0, width, height);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// The matrix is applied before anything is drawn so the whole item moves as one; restore
		// at the end pairs with this save.
		if (matrix != null) {
			canvas.save();
			canvas.concat(matrix);
		}

		if (titlePosition == null) {
			// An item never laid out gets laid out at the canvas size on its first draw.
			layout(canvas.getWidth(), canvas.getHeight());
		}

		// Both colours give a top-to-bottom gradient, only the start colour gives a solid fill,
		// and a start of 0 gives no fill.
		if (gradientStartColor != 0) {
			if (gradientEndColor != 0) {
				Shader shader = new LinearGradient(0, 0, 0, height,
						gradientStartColor, gradientEndColor,
						Shader.TileMode.CLAMP);
				paint.setShader(shader);
				canvas.drawRect(0, 0, width, height, paint);
				// The shader is cleared because the paint is shared with the view and the other
				// items.
				paint.setShader(null);
			} else {
				paint.setColor(gradientStartColor);
				canvas.drawRect(0, 0, width, height, paint);
			}
		}

		if (background != null) {
			background.draw(canvas);
		}

		if (icon != null) {
			icon.draw(canvas);
		}

		if (title != null && titlePosition != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(textColor);
			paint.setTextSize(titleSize);
			canvas.drawText(title, titlePosition.x, titlePosition.y, paint);

			// The description is drawn only alongside a title.
			if (description != null && descriptionPosition != null) {
				paint.setColor(descriptionColor);
				paint.setTextSize(descriptionSize);
				canvas.drawText(description, descriptionPosition.x,
						descriptionPosition.y, paint);
			}
		}

		if (matrix != null) {
			canvas.restore();
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setDescriptionColor(int color) {
		this.descriptionColor = color;
	}

	public void setBackground(Drawable drawable) {
		background = drawable;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setGradientStartColor(int color) {
		gradientStartColor = color;
	}

	public void setGradientEndColor(int color) {
		gradientEndColor = color;
	}
}

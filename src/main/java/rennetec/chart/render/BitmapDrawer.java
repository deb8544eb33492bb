/*
 * Draws a scene node's image into a rectangle: its Drawable icon if it has one, otherwise its
 * bitmap, in both cases centered and sized by the node's bitmap scale. draw goes through drawItem,
 * which uses the node's draw bounds, and does nothing while the drawer is hidden. Bitmaps keep
 * their aspect ratio and are drawn half transparent when the node's state is 0, using the paint
 * inherited from the base drawable.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;

public class BitmapDrawer extends BaseDrawable {
	protected int disabledAlpha = 128;
	protected boolean visible;
	protected int[] shadowColors;
	protected int[] highlightColors;
	
	public BitmapDrawer() {
	    this.visible = true;
	    this.shadowColors = new int[] { -1721342362, -1721342362, 150994944, -1728053248 };
	    this.highlightColors = new int[] { -10066330, -10066330, 268435455, -1 };
	}
	
	@Override
	public void draw(Canvas canvas, SceneNode node) {
		if (this.visible) {
			this.drawItem(canvas, node);
		}
	}

	protected void drawDrawable(Canvas canvas, SceneNode node, Rect rect) {
		// The icon keeps these bounds after drawing, and each call sets them again.
		node.getIcon().setBounds(rect);
		node.getIcon().draw(canvas);
	}

	public void drawInRect(Canvas canvas, SceneNode node, RectF rect) {
		if (node.getIcon() != null) {
			float cx = rect.centerX(), cy = rect.centerY();
			// Half extents of the target box: a 100 x 60 rect at scale 0.5 gives 25 x 15, so the
			// icon spans 50 x 30 around the center; the int casts then truncate.
			float width = rect.width() * 0.5F * node.getBitmapScale();
			float height = rect.height() * 0.5F * node.getBitmapScale();
	        Rect tempRect = new Rect((int) (cx - width), (int) (cy - height),
	    					(int) (cx + width), (int) (cy + height));
	        this.drawDrawable(canvas, node, tempRect);
		}
		else if (node.getBitmap() != null) {
			this.drawBitmapScaled(canvas, node, rect);
		}
	}

	public void setVisible(boolean i) {
		this.visible = i;
	}
	
	protected void drawBitmapScaled(Canvas canvas, SceneNode node, RectF rect) {
		int bmpWidth = node.getBitmap().getWidth();
		int bmpHeight = node.getBitmap().getHeight();
		float areaWidth = rect.width() * node.getBitmapScale();
		float areaHeight = rect.height() * node.getBitmapScale();
		// Takes the smaller ratio so the whole bitmap fits: a 200 x 100 bitmap in a 100 x 100 area
		// at scale 1 gets min(0.5, 1.0) = 0.5 and is drawn 100 x 50.
		float scale = Math.min(areaWidth / bmpWidth, areaHeight / bmpHeight);
		float centerX = rect.centerX();
		float centerY = rect.centerY();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Shifts the bitmap so its scaled center lands on the rect center; in the example above,
		// the shift is centerX - 50 and centerY - 25.
		matrix.postTranslate(
			centerX - bmpWidth * (0.5F * scale), 
			centerY - bmpHeight * (scale * 0.5F));
		// State 0 draws at disabledAlpha (128 of 255); alpha goes back to 255 because later draws
		// reuse the same paint.
		if (node.getState() == 0) {
		    this.paint.setAlpha(this.disabledAlpha);
			canvas.drawBitmap(node.getBitmap(), matrix, this.paint);
		    this.paint.setAlpha(255);
		}
        else {
            this.paint.setAlpha(255);
			canvas.drawBitmap(node.getBitmap(), matrix, this.paint);
        }
	}

	public void drawItem(Canvas canvas, SceneNode node) {
		this.drawInRect(canvas, node, node.getDrawBounds());
	}
}

/*
 * Toggle node that, when it has an icon drawable, lays out a square box at its left edge and the
 * text to its right, then draws the toggle followed by the icon over it. Without an icon, drawing
 * is left entirely to the parent. Setting a bitmap turns automatic sizing off, and clearing it
 * turns it back on.
 */
package rennetec.chart.core.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;

public class CheckBoxWidget extends ToggleNode {
	
	/**
	 * Null until a draw with an icon has run, because the box is only computed inside onDraw.
	 */
	public RectF getBoxBounds() {
		return iconBounds;
	}



	protected RectF iconBounds;

	public CheckBoxWidget() {
		super();
		this.alignment = Paint.Align.LEFT;
		this.wrap = true;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		super.setBitmap(bitmap);
		if(bitmap!=null)
			this.autoSize = false;
		else
			this.autoSize = true;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(icon!=null) {
			// The box side is 70% of the shorter side and the inset 15%: for a 200x40 area the box
			// is 28 square at inset 6, and the text starts at left+40.
			float iconSize = Math.min(drawBounds.width()*0.7f,drawBounds.height()*0.7f);
			float iconOff = Math.min(drawBounds.width()*0.15f,drawBounds.height()*0.15f);
			iconBounds = new RectF(drawBounds.left+iconOff,
					drawBounds.top + iconOff,
					drawBounds.left+iconSize+iconOff,
					iconSize+drawBounds.top+iconOff);
			textBounds = new RectF( iconBounds.right+iconOff, iconOff+drawBounds.top,
					drawBounds.right, drawBounds.bottom);
			super.onDraw(canvas);
			this.drawDrawable(canvas,icon);
		}
		else
			super.onDraw(canvas);
	}

	/**
	 * Only stores the drawable; it takes effect at the next draw.
	 */
	public void setContentRenderer(BaseDrawable force) {
		this.icon = force;
	}
		
	protected BaseDrawable icon;
	
}

/*
 * Holds constants only. Nothing here computes or checks them, so each value must match the
 * resource it names wherever it is used.
 */
package rennetec.master.spiritlevel;

/**
 * Drawable resource ids of the level screen's buttons and the settings panel, passed to
 * BitmapCache.get.
 */
public final class DrawableIds {
	public static final int colors = 2130837557;
	public static final int landscape = 2130837589;
	public static final int pause = 2130837590;
	public static final int play = 2130837591;
	public static final int portrait = 2130837592;
	public static final int settings2 = 2130837605;
	public static final int stars = 2130837607;
}

/*
 * Drawable resource ids kept as int constants; SplashView passes the splash logo and the two
 * social logo ids to BitmapCache.get.
 */
package rennetec.commons;

public final class DrawableIds {
	public static final int arrow_down = 2130837555;
	public static final int banner_rennetec = 2130837556;
	public static final int facebook_logo = 2130837585;
	public static final int ic_action_search = 2130837587;
	public static final int ic_launcher = 2130837588;
	public static final int rennetec_splash = 2130837603;
	public static final int rennetec_white = 2130837604;
	public static final int twitter_logo = 2130837606;
}

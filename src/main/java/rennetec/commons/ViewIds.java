/*
 * View id constants: RennetecActivity adds the scene view to linearLayoutMain, and SplashView
 * looks up linearLayoutAd on its first draw.
 */
package rennetec.commons;

public final class ViewIds {
	public static final int buttonBack = 2131492967;
	public static final int buttonFacebook = 2131492970;
	public static final int buttonMoreApps = 2131492968;
	public static final int buttonMoreGames = 2131492969;
	public static final int buttonTwitter = 2131492971;
	public static final int buttonWww = 2131492972;
	public static final int linearLayoutAd = 2131492948;
	public static final int linearLayoutButtons1 = 2131492966;
	public static final int linearLayoutMain = 2131492947;
	public static final int relativeLayoutMain = 2131492965;
}

package rennetec.commons;

/**
 * Layout resource ids; rennetec is set as the activity's content view.
 */
public final class LayoutIds {
	public static final int rennetec = 2130903065;
	public static final int rennetec2 = 2130903066;
}

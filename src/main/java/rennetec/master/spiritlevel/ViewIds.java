/*
 * Integer view ids; linearLayoutMain is the one BaseLevelActivity.setupView looks up.
 */
package rennetec.master.spiritlevel;

public final class ViewIds {

	/**
	 * Static final ints, so each value is inlined into the classes that read it and a change needs
	 * them recompiled. All 109 values are distinct and together cover one run with no gaps, from
	 * home at the low end to buttonWww at the high end.
	 */
	public static final int production = 2131492882;
	public static final int checkBoxColoredButtons = 2131492961;
	public static final int end = 2131492912;
	public static final int action_bar_container = 2131492932;
	public static final int never = 2131492907;
	public static final int linearLayout3 = 2131492958;
	public static final int withText = 2131492908;
	public static final int seekBarColorCyclone = 2131492964;
	public static final int match_parent = 2131492887;
	public static final int search_mag_icon = 2131492940;
	public static final int homeAsUp = 2131492899;
	public static final int sandbox = 2131492883;
	public static final int up = 2131492865;
	public static final int buttonSettings = 2131492950;
	public static final int scrollView1 = 2131492951;
	public static final int listMode = 2131492896;
	public static final int linearLayout1 = 2131492952;
	public static final int middle = 2131492913;
	/**
	 * setupView casts the found view to LinearLayout and adds to it at once, so the layout set
	 * from LayoutIds.main must hold a LinearLayout with this id; otherwise the cast or the add
	 * throws.
	 */
	public static final int linearLayoutMain = 2131492947;
	public static final int action_bar_spinner = 2131492866;
	public static final int action_bar_subtitle = 2131492915;
	public static final int seekBarHue = 2131492954;
	public static final int edit_query = 2131492935;
	public static final int search_badge = 2131492937;
	public static final int linearLayoutAd = 2131492948;
	public static final int beginning = 2131492911;
	public static final int action_menu_divider = 2131492869;
	public static final int dialog = 2131492909;
	public static final int hybrid = 2131492876;
	public static final int search_src_text = 2131492942;
	public static final int buttonTwitter = 2131492971;
	public static final int linearLayout2 = 2131492955;
	public static final int collapseActionView = 2131492905;
	public static final int ifRoom = 2131492906;
	public static final int strict_sandbox = 2131492884;
	public static final int action_menu_presenter = 2131492870;
	public static final int seekBarTextSize = 2131492960;
	public static final int imageView2 = 2131492956;
	public static final int image = 2131492919;
	public static final int buttonBack = 2131492967;
	public static final int buttonMoreApps = 2131492968;
	public static final int always = 2131492904;
	public static final int action_bar_activity_content = 2131492867;
	public static final int wrap_content = 2131492888;
	public static final int search_button = 2131492938;
	public static final int linearLayoutButtons1 = 2131492966;
	public static final int disableHome = 2131492898;
	public static final int default_activity_button = 2131492920;
	public static final int search_plate = 2131492941;
	public static final int action_mode_bar_stub = 2131492929;
	public static final int classic = 2131492893;
	public static final int adjust_width = 2131492874;
	public static final int checkBoxRoundStars = 2131492962;
	public static final int normal = 2131492877;
	public static final int submit_area = 2131492944;
	public static final int useLogo = 2131492903;
	public static final int icon = 2131492922;
	public static final int expand_activities_button = 2131492918;
	public static final int imageView1 = 2131492953;
	public static final int buttonFacebook = 2131492970;
	public static final int list_item = 2131492921;
	public static final int dropdown = 2131492910;
	public static final int title = 2131492923;
	public static final int buy_now = 2131492890;
	public static final int buy_with_google = 2131492891;
	public static final int search_voice_btn = 2131492946;
	public static final int progress_horizontal = 2131492872;
	public static final int shortcut = 2131492926;
	public static final int expanded_menu = 2131492924;
	public static final int action_bar_root = 2131492928;
	public static final int split_action_bar = 2131492868;
	public static final int selectionDetails = 2131492886;
	public static final int activity_chooser_view_content = 2131492917;
	public static final int showCustom = 2131492900;
	public static final int imageView3 = 2131492959;
	public static final int action_bar = 2131492933;
	public static final int decor_content_parent = 2131492931;
	public static final int action_context_bar = 2131492934;
	public static final int none = 2131492875;
	public static final int action_bar_title = 2131492914;
	public static final int progress_circular = 2131492871;
	public static final int checkBoxColorCyclone = 2131492963;
	public static final int tabMode = 2131492897;
	public static final int textView1 = 2131492949;
	public static final int search_close_btn = 2131492943;
	public static final int buttonMoreGames = 2131492969;
	public static final int showTitle = 2131492902;
	public static final int adjust_height = 2131492873;
	public static final int search_go_btn = 2131492945;
	public static final int radio = 2131492927;
	public static final int holo_dark = 2131492880;
	public static final int action_mode_close_button = 2131492916;
	public static final int search_edit_frame = 2131492939;
	public static final int checkbox = 2131492925;
	public static final int buttonWww = 2131492972;
	public static final int showHome = 2131492901;
	public static final int search_bar = 2131492936;
	public static final int holo_light = 2131492881;
	public static final int action_mode_bar = 2131492930;
	public static final int book_now = 2131492889;
	public static final int buyButton = 2131492885;
	public static final int donate_with_google = 2131492892;
	public static final int grayscale = 2131492894;
	public static final int home = 2131492864;
	public static final int monochrome = 2131492895;
	public static final int relativeLayoutMain = 2131492965;
	public static final int satellite = 2131492878;
	public static final int seekBarStars = 2131492957;
	public static final int terrain = 2131492879;

}

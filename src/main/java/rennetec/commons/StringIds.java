/*
 * String resource ids as int constants; SplashView labels its buttons with back, rennetec_apps,
 * rennetec_games and remove_ads.
 */
package rennetec.commons;

/**
 * String resource ids; several are passed to ButtonWidget.setTextId as button labels.
 */
public final class StringIds {

    public static final int app_name = 2131165219;
    public static final int back = 2131165228;
    public static final int cancel = 2131165230;
    public static final int error = 2131165224;
    public static final int error_no_network = 2131165226;
    public static final int error_offline = 2131165225;
    public static final int error_unknown = 2131165227;
    public static final int hello = 2131165220;
    public static final int offline_mode = 2131165223;
    public static final int okay = 2131165229;
    public static final int reload_drag_down = 2131165221;
    public static final int reload_release = 2131165222;
    /**
     * Label for the pro button, which is built only when a distinct pro id is given and the
     * isNokia check is false.
     */
    public static final int remove_ads = 2131165233;
    public static final int rennetec_apps = 2131165231;
    public static final int rennetec_games = 2131165232;
}

/*
 * PageView subclass whose error-page hook only defers to the base class; SplashView embeds it to
 * open a remote page.
 */
package rennetec.commons;

import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.PageView;

public class SceneAdapter extends PageView {
    @Override
    protected ElementGroup buildErrorPage(int code) {
		return super.buildErrorPage(code);
	}
}

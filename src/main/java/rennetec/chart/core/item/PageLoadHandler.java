/*
 * Passes a fetched text body to its page, which parses it into the callback's target and caches
 * it.
 */
package rennetec.chart.core.item;

class PageLoadHandler extends PageLoadCallback {
	
	final PageView page;
	
	PageLoadHandler(PageView page) {
		this.page= page;
	}
	
	@Override
	public void onResult(String url, String body) {
		page.loadFromSource(url, target, body, true);
	}

}

/*
 * Text callback that passes the url and body to its SceneLoader's loadNode, with the last argument
 * true.
 */
package rennetec.chart.core.item;

import rennetec.network.TextCallback;

class ReloadCallback extends TextCallback {
	
	final SceneLoader loader;

	ReloadCallback(SceneLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void onResult(String url, String body) {
		loader.loadNode(url, body, true);
		
	}

}

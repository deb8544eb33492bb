/*
 * Text callback that also carries the element group a loaded page should be placed into.
 */
package rennetec.chart.core.item;

import rennetec.network.TextCallback;

public abstract class PageLoadCallback extends TextCallback {
	
	public ElementGroup target;
	
}

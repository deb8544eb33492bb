/*
 * Base view with wrapping turned on at construction; Dialog uses it for its text button.
 */
package rennetec.chart.core.item;

public class ButtonWidget extends BaseView {
	
	public ButtonWidget() {
		super();
		this.wrap = true;
	}

}

/*
 * Number paired with a unit code; resolve multiplies the number by the unit length ScreenMetrics
 * returns for that code and the given parent size.
 */
package rennetec.chart.core.item;

import rennetec.chart.ScreenMetrics;

public class LengthValue {
	
	public LengthValue(float value, int unit) {
		this.value = value;
		this.unit = unit;
	}

	LengthValue(LengthValue lv) {
		this(lv.value,lv.unit);
	}

	public int unit;
	public float value;

	public float resolve(float pw, float ph) {
		float unitLength = ScreenMetrics.resolveUnit(unit,pw,ph);
		return unitLength * value;
	}

}

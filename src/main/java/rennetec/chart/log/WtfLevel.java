/*
 * WTF level whose print goes through Log.wtf, Android's call for conditions that should never
 * happen.
 */
package rennetec.chart.log;

import android.util.Log;

class WtfLevel extends LogLevel {

	WtfLevel(String label, int color, int severity) {
		super(label, color, severity);
	}
	
	@Override
	public void print(String tag, String message) {
		Log.wtf(tag, message);
	}
}

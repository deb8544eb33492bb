/*
 * Verbose level whose print writes the tag and message to Android's verbose log through Log.v.
 */
package rennetec.chart.log;

import android.util.Log;

class VerboseLevel extends LogLevel {

	VerboseLevel(String label, int color, int order) {
		super(label, color, order);
	}

	@Override
	public void print(String tag, String message) {
		Log.v(tag, message);
	}
}

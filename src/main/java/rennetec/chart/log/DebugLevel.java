/*
 * Debug level whose print writes the tag and message to Android's debug log through Log.d.
 */
package rennetec.chart.log;

import android.util.Log;

class DebugLevel extends LogLevel {

	DebugLevel(String label, int color, int severity) {
		super(label, color, severity);
	}

	@Override
	public void print(String tag, String message) {
		Log.d(tag, message);
	}
}

/*
 * Warn level whose print writes the tag and message to Android's warning log through Log.w.
 */
package rennetec.chart.log;

import android.util.Log;

class WarnLevel extends LogLevel {

	WarnLevel(String label, int color, int severity) {
		super(label, color, severity);
	}

	@Override
	public void print(String tag, String message) {
		Log.w(tag, message);
	}
}

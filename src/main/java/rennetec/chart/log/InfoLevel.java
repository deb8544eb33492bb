/*
 * Info level whose print writes the tag and message to Android's info log through Log.i.
 */
package rennetec.chart.log;

import android.util.Log;

class InfoLevel extends LogLevel {

	InfoLevel(String label, int color, int severity) {
		super(label, color, severity);
	}

	@Override
	public void print(String tag, String message) {
		Log.i(tag, message);
	}
}

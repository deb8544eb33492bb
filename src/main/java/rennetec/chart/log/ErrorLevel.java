/*
 * Error level whose print writes the tag and message to Android's error log through Log.e.
 */
package rennetec.chart.log;

import android.util.Log;

class ErrorLevel extends LogLevel {

	ErrorLevel(String label, int color, int severity) {
		super(label, color, severity);
	}
	
	@Override
	public void print(String tag, String message) {
		Log.e(tag, message);
	}
}

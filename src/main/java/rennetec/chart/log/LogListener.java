/*
 * Callback that Logger.log hands every new record to, whatever its level.
 */
package rennetec.chart.log;

public abstract class LogListener {

	public abstract void onRecord(LogRecord record);
}

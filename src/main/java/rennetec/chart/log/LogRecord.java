/*
 * One logged event: tag, message, optional exception and level, stamped at construction with the
 * current time in milliseconds since the epoch.
 */
package rennetec.chart.log;

public class LogRecord {
	public String tag;
	public String message;
	public Exception throwable;
	public LogLevel level;
	public long timestamp;

	public LogRecord(String tag, String message, Exception throwable, LogLevel level) {
		this.tag = tag;
		this.message = message;
		this.throwable = throwable;
		this.level = level;
		this.timestamp = System.currentTimeMillis();
	}
}

/*
 * Collects log records in memory, passes each one to an optional listener, and echoes those at or
 * above a minimum level to Android's log. Every level-specific method funnels into log, which
 * stores the record, notifies the listener, prints, then dumps any attached exception's stack
 * trace. The six static levels carry ascending severities 1 to 6, and the static instance is the
 * shared logger that callers such as the network queue use.
 */
package rennetec.chart.log;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Logger {
	public static LogLevel VERBOSE = new VerboseLevel("Verbose", Color.argb(0xFF, 0x66, 0x66, 0xFF), 1);
	public static LogLevel DEBUG = new DebugLevel("Debug", Color.argb(0xFF, 0x00, 0xFF, 0xCC), 2);
	public static LogLevel INFO = new InfoLevel("Info", Color.argb(0xFF, 0x00, 0xFF, 0x00), 3);
	public static LogLevel WARN = new WarnLevel("Warn", Color.argb(0xFF, 0xFF, 0x99, 0x00), 4);
	public static LogLevel ERROR = new ErrorLevel("Error", Color.argb(0xFF, 0xFF, 0x00, 0x00), 5);
	public static LogLevel WTF = new WtfLevel("WTF", Color.argb(0xFF, 0xFF, 0x00, 0x99), 6);
	/**
	 * Ordered by severity, so LEVELS[i] has severity i + 1.
	 */
	public static LogLevel[] LEVELS = { VERBOSE, DEBUG, INFO, WARN, ERROR, WTF };
	public static Logger instance = new Logger();
	protected List records;
	protected LogListener listener;
	protected boolean consoleEnabled;
	protected boolean stackTraceEnabled;
	protected int maxRecords;
	protected LogLevel minLevel;

	public Logger() {
		this.records = new ArrayList();
		this.consoleEnabled = true;
		this.stackTraceEnabled = true;
		this.maxRecords = 1000;
		// With the default threshold of WARN (severity 4), Warn, Error and WTF are printed, while
		// lower levels are only stored and passed to the listener.
		this.minLevel = WARN;
	}

	public void logVerbose(String tag, String message) {
		this.log(tag, message, Logger.VERBOSE, null);
	}

	public void logWarnException(String tag, String message, Exception throwable) {
		this.log(tag, message, Logger.WARN, throwable);
	}

	public void log(String tag, String message, LogLevel level, Exception throwable) {
		if (tag == null) {
			tag = "SpaceLog";
		}
		LogRecord record = new LogRecord(tag, message, throwable, level);
		// Bounded buffer: at the cap, the oldest record (index 0) is dropped before the new one is
		// added, so the list stays at 1000 entries once it is full.
		if (this.records.size() >= this.maxRecords) {
			this.records.remove(0);
		}
		this.records.add(record);
		if (this.listener != null) {
			this.listener.onRecord(record);
		}
		// level must be non-null here while console output is on, because its severity is
		// compared; for example, INFO (3) against WARN (4) is not printed.
		if (this.consoleEnabled && this.minLevel.severity <= level.severity) {
			level.print(tag, message);
		}
		// Runs regardless of minLevel, so a record below the threshold that carries an exception
		// still prints its trace.
		if (this.stackTraceEnabled && throwable != null) {
			throwable.printStackTrace();
		}
	}

	public void logDebug(String tag, String message) {
		this.log(tag, message, DEBUG, null);
	}

	public void logInfo(String tag, String message) {
		this.log(tag, message, INFO, null);
	}

	public void logWarn(String tag, String message) {
		this.log(tag, message, WARN, null);
	}

	public void logError(String tag, String message) {
		this.log(tag, message, ERROR, null);
	}
}

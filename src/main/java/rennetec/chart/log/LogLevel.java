/*
 * Subclasses supply print. The package-private constructor keeps subclasses within this package,
 * and the public fields stay mutable.
 */
package rennetec.chart.log;

/**
 * A log level: its name, its colour, its severity (1 verbose to 6 wtf), and how it prints.
 */
public abstract class LogLevel {
	public String label;
	public int color;
	public int severity;

	LogLevel(String label, int color, int severity) {
		this.label = label;
		this.color = color;
		this.severity = severity;
	}

	public abstract void print(String tag, String message);
}

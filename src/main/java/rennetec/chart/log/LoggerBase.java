/*
 * Abstract base holding one static, shared LoggerBase slot.
 */
package rennetec.chart.log;

public abstract class LoggerBase {

	public static LoggerBase instance;
}

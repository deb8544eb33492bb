/*
 * Concrete subclass of LoggerBase that adds no members of its own.
 */
package rennetec.chart.log;

public class DefaultLogger extends LoggerBase {

}

/*
 * Base for key-bound page states, whose key serves as their registry lookup key.
 */
package rennetec.chart.core.state;

public abstract class PageState {

    public int key;

}

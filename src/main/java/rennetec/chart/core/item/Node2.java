/*
 * An ElementGroup subclass with no members of its own.
 */
package rennetec.chart.core.item;

public class Node2 extends ElementGroup
{

}

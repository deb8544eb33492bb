/*
 * Declares an empty final class with no fields or methods.
 */
package rennetec.master.spiritlevel;

public final class SpiritLevelConstants {
}

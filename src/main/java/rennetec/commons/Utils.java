/*
 * Empty final class with no members, state or behaviour.
 */
package rennetec.commons;

public final class Utils {
}

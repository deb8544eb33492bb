/*
 * Declares an empty final class with no members or behavior.
 */
package rennetec.drawing;

public final class Helpers {

}

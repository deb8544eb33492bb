/*
 * Checked exception without a message, thrown for any failed or refused request.
 */
package rennetec.network;

public class NetworkException extends Exception {
}

/*
 * Holds a single integer constant, score_bing2, fixed at compile time.
 */
package rennetec.drawing;

public final class ScoreIds {

	public static final int score_bing2 = 2131034113;
	
}

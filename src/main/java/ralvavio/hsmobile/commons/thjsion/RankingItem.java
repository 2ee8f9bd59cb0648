/*
 * One row of RankingData: a player's name and score.
 */
package ralvavio.hsmobile.commons.thjsion;

public class RankingItem {
	public String name;
	public int score;
}

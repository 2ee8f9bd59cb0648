/*
 * Data passed to ScreenRanking.F_Loaded; a new one's Ranking list is null.
 */
package ralvavio.hsmobile.commons.thjsion;

import com.badlogic.gdx.utils.Array;

public class RankingData {
	public Array<RankingItem> Ranking;
}

/*
 * A click listener that passes the package string given at construction to the game's
 * mLeaderboard.F_OpenMoreAppStore on each click, and does nothing when the game or its leaderboard
 * is null.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class AppClickListenner extends ClickListener {
    String strPackage;
    public AppClickListenner(MyGame mGame,String strPackage)
    {
        this.strPackage = strPackage;
        this.mGame = mGame;
    }
    MyGame mGame;
    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if(mGame != null && mGame.mLeaderboard != null)
        {
            mGame.mLeaderboard.F_OpenMoreAppStore(strPackage);
        }
    }
}

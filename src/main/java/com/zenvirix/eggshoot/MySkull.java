/*
 * Actor that draws one of six hole frames at a fixed 114 by 122 size, choosing the frame in
 * f_updatestate from a time value.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MySkull extends Actor {
	ScreenPlay screenPlay;
	TextureRegion[] trskulls;
	TextureRegion tr;
	public MySkull(ScreenPlay screenPlay) {
		this.screenPlay = screenPlay;
		setBounds(0, 0, 114, 122);
		setOrigin(getWidth()/2, getHeight()/2);
		
		trskulls=new TextureRegion[6];
		trskulls[0]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole0");
		trskulls[1]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole1");
		trskulls[2]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole2");
		trskulls[3]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole3");
		trskulls[4]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole4");
		trskulls[5]=screenPlay.mGame.mAssetManager.getIcons().findRegion("hole5");
		tr=trskulls[0];
	}
	/**
	 * 自分の表示座標を指定
	 * @param x X座標
	 * @param y Y座標
	 */
	public void setPositionCenter(float x, float y) {
		setPosition(x - getWidth() / 2.0f, y - getHeight() / 2.0f);
	}
	/**
	 * number is 500/time, and larger numbers pick later frames: time 1000 gives 0.5 and
	 * trskulls[2], and time 400 gives 1.25 and trskulls[5]. Time 500 gives exactly 1, which is not
	 * above 1, so it picks trskulls[4]. A time of zero gives float infinity and trskulls[5]; a
	 * negative time gives trskulls[0].
	 */
	public void f_updatestate(float time){
		float number=500f/time;
		if(number>1)
			tr=trskulls[5];
		else if(number>0.8f)
			tr=trskulls[4];
		else if(number>0.6f)
			tr=trskulls[3];
		else if(number>0.4f)
			tr=trskulls[2];
		else if(number>0.2f)
			tr=trskulls[1];
		else
			tr=trskulls[0];
		
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Draws with the actor's own origin, scale and rotation.
		if (tr != null)
			batch.draw(tr, 
					getX(), getY(),
					getOriginX(), getOriginY(), 
					getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
	}
}

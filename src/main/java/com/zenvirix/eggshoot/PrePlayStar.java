/*
 * A spinning star that moves along the level's ballpoints path as part of a chain linked through
 * pre and next. The star with no pre advances by speed*delta each call, and any star ahead of it
 * that gets closer than the two radii is pushed to that spacing, passing the push on through next.
 * A star with no next that is on the last point removes itself; when the star with no pre is
 * removed, pre-play ends and the game state switches to play. A path position is held as a point
 * index, the path length up to that point (current_s1) and the distance past it (current_s2).
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.MyUntil;
import ralvavio.hsmobile.commons.thjsion.BallPoint;

public class PrePlayStar extends Actor {
	int current_index=0;
	float current_s1=0f,current_s2=0f,speed=1000f;
	public float r=40f;
	public float scale=1f;
	BallPoint current_Point;
	PrePlayStar next,pre;
	TextureRegion tr;
	ScreenPlay screenPlay;
	public PrePlayStar(ScreenPlay screenPlay,Boolean acceptPlaySound){
		this.acceptPlaySound=acceptPlaySound;
		this.screenPlay=screenPlay;
		
		tr=screenPlay.tr_star_yellow;
		if(tr!=null){
			setBounds(0, 0, 60, 60);
			setOrigin(getWidth()/2, getHeight() / 2);
			addAction(Actions.forever(Actions.rotateBy(-360, 1)));
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (tr != null)
			batch.draw(tr, 
					getX(), getY(),
					getOriginX(), getOriginY(), 
					getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	public void goNext(float delta){
		// The start point is taken lazily on the first move, from current_index.
		if(current_Point==null){
			current_Point=screenPlay.levelData.ballpoints.get(current_index);
		}
        if(pre!=null){
            // Gap along the path from pre; when it is smaller than the two radii, this star is
            // placed exactly pre.r+r ahead of pre.
            if((current_s1+current_s2-pre.current_s1-pre.current_s2)<(pre.r+r)){
                setPointOnLine(pre.current_index,pre.current_Point, pre.current_s1, pre.current_s2+pre.r+r);
                if(next!=null)
                    next.goNext(delta);
                else
                    if(current_index==screenPlay.levelData.ballpoints.size-1){
                        f_remove();
                        // Only followers that are removed on reaching the last point play this
                        // sound, and only when sound was accepted.
                        if(screenPlay.mGame.mAudioManager != null && acceptPlaySound)
            			{
            				screenPlay.mGame.mAudioManager.playStartSound();
            			}
                    }
            }
        }
        else{
            // The star with no pre is the one that drives the chain forward at speed units per
            // second.
            setPointOnLine(current_index,current_Point, current_s1, current_s2+speed*delta);
            if(next!=null && (next.current_s1+next.current_s2-current_s1-current_s2)<(r+next.r))
                next.goNext(delta);
            else
                if(current_index==screenPlay.levelData.ballpoints.size-1){
                    f_remove();
                }
        }
	}
	/**
	 * Unlinks from the star behind; if there is none, this star ends pre-play.
	 */
	public void f_remove(){
		this.remove();
		if(pre!=null)
			pre.next=null;
		else{
			screenPlay.isPrePlay=false;
			screenPlay.mGame.mGameState=GameState.isPlay;
		}
	}
	public void setPointOnLine(int current_index,BallPoint current_Point,float current_s1,float current_s2){
		// Forward case: each loop step with d below s2 moves to the next point, adding d to s1 and
		// taking it from s2. With points (0,0), (100,0) and (100,100), index 0 and s2 150: the
		// first d is 100, so the index becomes 1 with s1 100 and s2 50, and the second d of 100 is
		// at least 50, so the star lands on that segment.
		if(current_s2>=0){
			if(current_index<screenPlay.levelData.ballpoints.size-1){
				for(int i=current_index+1;i<screenPlay.levelData.ballpoints.size;i++){
					BallPoint p=screenPlay.levelData.ballpoints.get(i);
					float d=Vector2.dst(current_Point.x,current_Point.y, p.x, p.y);
					if((current_s1+d)>=(current_s1+current_s2)){
						Vector2 vector=MyUntil.getPosition(new Vector2(current_Point.x,current_Point.y), new Vector2(p.x,p.y), current_s2);
						setPositionCenter(vector.x, vector.y);
						setScale(current_Point.scale*scale);
						// Visibility is never changed while on point 0; otherwise the star is
						// hidden where the point's scale is below 0.2.
						if(current_index>0)
						if(screenPlay.levelData.ballpoints.get(current_index).scale<0.2f){
							setVisible(false);
						}
						else
							setVisible(true);
						break;
					}
					current_index=i;
					current_s1=current_s1+d;
					current_s2=current_s2-d;
					current_Point=p;
				}
			}
			else{
				setPositionCenter(current_Point.x,current_Point.y);
				setScale(current_Point.scale*scale);
				if(current_index>0)
				if(screenPlay.levelData.ballpoints.get(current_index).scale<=0.2f){
					setVisible(false);
				}
				else
					setVisible(true);
				// On the last point the star rests on that point and its overshoot is dropped.
				current_s2=0;
			}
		}
		else{
			// Backward case: steps back one segment at a time, adding each length to s2 and taking
			// it from s1, until s2 is no longer negative, then places the star with the forward
			// case. If s2 is still negative before the first point, the position is clamped to the
			// start.
			float s1=current_s1;
			for(int i=this.current_index-1;i>=0;i--){
				BallPoint p=screenPlay.levelData.ballpoints.get(i);
				BallPoint p_next=screenPlay.levelData.ballpoints.get(i+1);
				float d=Vector2.dst(p.x,p.y, p_next.x, p_next.y);
				current_s2=current_s2+d;
				s1=s1-d;
				if(current_s2>=0){
					this.current_index=i;
					this.current_Point=p;
					this.current_s1=s1;
					this.current_s2=current_s2;
					break;
				}
			}
			if(current_s2<0)
			{
				this.current_index=0;
				this.current_Point=screenPlay.levelData.ballpoints.get(this.current_index);
				this.current_s1=0;
				this.current_s2=0;
			}
			else{
				setPointOnLine(this.current_index, this.current_Point, this.current_s1, this.current_s2);
			}
		}
		this.current_index = current_index;
		this.current_Point = current_Point;
		this.current_s1 = current_s1;
		this.current_s2 = current_s2;
	}
	/**
	 * 自分の表示座標を指定
	 * 
	 * @param x X座標
	 * @param y Y座標
	 */
	public void setPositionCenter(float x, float y) {
		setPosition(x - getWidth() / 2.0f, y - getHeight() / 2.0f);
	}
	/**
	 * 中央のX座標を取得
	 */
	public float getCenterX() {
		return getX() + getWidth() / 2.0f;
	}
	/** 
	 * 中央のy座標を取得
	 */
	public float getCenterY() {
		return getY() + getHeight() / 2.0f;
	}
	/**
	 * Defaults to false, but the constructor always sets it.
	 */
	private Boolean acceptPlaySound=false;
}

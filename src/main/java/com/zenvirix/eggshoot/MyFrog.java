/*
 * Builds an aimable shooter from a background image, two frog layers and two balls, all centred on
 * the point kept in vCenter. Each change of rotation recomputes four points along the aim
 * direction at fixed distances from that centre, then moves the current and next balls onto them.
 * Shooting hands the current ball to the play screen's shoot_balls list, promotes the next ball
 * and creates a new next ball. vCenter starts at (0,0), so setPositionCenter is needed to place
 * the shooter before aiming.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyUntil;

public class MyFrog extends Group {
	/**
	 * These z-indices put the current ball between the two frog layers, so frog2 draws over it and
	 * frog1 under it.
	 */
	int	zIndex_Frog1=1,
		zIndex_BallCurrent=2,
		zIndex_Frog2=3;
	float rotation=0f;
	/**
	 * Distances from vCenter along the aim direction: sNext is negative so the next ball sits on
	 * the opposite side of the centre, and sShoot gives a distant point used as the shot target.
	 */
	float sNext=-25,sCurrent0=28,sCurrent=32,sShoot=2000;
	/**
	 * Chooses how f_rotation places the current ball: true puts it at vCurrent at scale 1, false
	 * at vCurrent0 at scale 0.9.
	 */
	public Boolean isCurrent=true;
	ScreenPlay screenPlay;
	MyImage mi_bg;
	MyImage mi_frog1,mi_frog2;
	Vector2 vCenter,vCurrent0,vCurrent, vNext,vShoot;
	MyBall mb_next, mb_current;

	public MyFrog(ScreenPlay screenPlay){
		this.screenPlay=screenPlay;
		
		setBounds(0, 0, screenPlay.groupPlay.getWidth(), screenPlay.groupPlay.getHeight());
		setOrigin(getWidth()/2, getHeight() / 2);
		// Transform is enabled so rotation and scale set on this group apply to its children
		// around the group's origin.
		setTransform(true);
		
		mi_bg=new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("frog_bg"));
		
		mi_frog1=new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("frog1"));
		mi_frog2=new MyImage(screenPlay.mGame.mAssetManager.getIcons().findRegion("frog2"));
		
		mi_bg.setOriginCenter();
		mi_frog1.setOriginCenter();
		mi_frog2.setOriginCenter();
		
		addActor(mi_bg);
		addActor(mi_frog1);
		addActor(mi_frog2);
		
		mi_frog1.setZIndex(zIndex_Frog1);
		mi_frog2.setZIndex(zIndex_Frog2);
		
		vCenter=new Vector2(0,0);vCurrent0=new Vector2(0,0);
		vCurrent=new Vector2(0,0); vNext=new Vector2(0,0);vShoot=new Vector2(0, 0);
		
		mb_next=new MyBall(screenPlay,true);mb_next.setScale(0.5f);
		mb_current=new MyBall(screenPlay,true);
		addActor(mb_current);addActor(mb_next);
		// Set after both balls are added, because mb_next was added last and would otherwise be
		// the top child.
		mb_current.setZIndex(zIndex_BallCurrent);
		
		f_rotation(0f);
	}
	/**
	 * Rebuilds the children from scratch: clearChildren drops both balls and any other child, such
	 * as shot balls still attached here, then the same images and two new balls are added. vCenter
	 * is reset to (0,0), so setPositionCenter must be called again.
	 */
	public void f_reset(){
		isCurrent=true;
		
		mb_next=null;mb_current=null;
		clearChildren();
		
		addActor(mi_bg);
		addActor(mi_frog1);
		addActor(mi_frog2);
		
		mi_frog1.setZIndex(zIndex_Frog1);
		mi_frog2.setZIndex(zIndex_Frog2);
		
		vCenter=new Vector2(0,0);vCurrent0=new Vector2(0,0);
		vCurrent=new Vector2(0,0); vNext=new Vector2(0,0);vShoot=new Vector2(0, 0);
		
		mb_next=new MyBall(screenPlay,true);mb_next.setScale(0.5f);
		mb_current=new MyBall(screenPlay,true);
		addActor(mb_current);addActor(mb_next);
		mb_current.setZIndex(zIndex_BallCurrent);
		
		f_rotation(0f);
	}
	public void setPositionCenter(float x, float y) {
		vCenter.x=x;vCenter.y=y;
		if(mi_bg!=null)
			mi_bg.setPositionCenter(x, y);
		
		if(mi_frog1!=null)
			mi_frog1.setPositionCenter(x, y);
		
		if(mi_frog2!=null)
			mi_frog2.setPositionCenter(x, y);
		// Re-applies the current rotation so the balls follow the moved centre.
		f_rotation(rotation);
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
	public void f_rotation(Vector2 v){
		float rotation=MyUntil.AngleToPoint(vCenter.x, vCenter.y, v.x, v.y);
		f_rotation(rotation);
	}
	public void f_rotation(float rotation){
		this.rotation=rotation;
		mi_frog1.setRotation(this.rotation);
		mi_frog2.setRotation(this.rotation);
		
		// Adding 90 degrees makes rotation 0 aim straight up: with vCenter (100,100), cosDeg(90)=0
		// and sinDeg(90)=1, giving vCurrent (100,132), vCurrent0 (100,128), vNext (100,75).
		vNext.x=vCenter.x+(MathUtils.cosDeg(this.rotation + 90f) * sNext);
		vNext.y=vCenter.y+(MathUtils.sinDeg(this.rotation + 90f) * sNext);
		
		vCurrent0.x=vCenter.x+(MathUtils.cosDeg(this.rotation + 90f) * sCurrent0);
		vCurrent0.y=vCenter.y+(MathUtils.sinDeg(this.rotation + 90f) * sCurrent0);
		
		vCurrent.x=vCenter.x+(MathUtils.cosDeg(this.rotation + 90f) * sCurrent);
		vCurrent.y=vCenter.y+(MathUtils.sinDeg(this.rotation + 90f) * sCurrent);
		
		vShoot.x=vCenter.x+(MathUtils.cosDeg(this.rotation + 90f) * sShoot);
		vShoot.y=vCenter.y+(MathUtils.sinDeg(this.rotation + 90f) * sShoot);
		
		if(isCurrent){
			if(mb_current!=null){
				mb_current.setPositionCenter(vCurrent.x, vCurrent.y);
				mb_current.setScale(1);
			}
			if(mb_next!=null){
				mb_next.setPositionCenter(vNext.x, vNext.y);
				mb_next.setScale(0.5f);
			}
		}
		else{
			if(mb_current!=null){
				mb_current.setPositionCenter(vCurrent0.x, vCurrent0.y);
				mb_current.setScale(0.9f);
			}
			if(mb_next!=null){
				mb_next.setPositionCenter(vNext.x, vNext.y);
				mb_next.setScale(0.5f);
			}
		}
	}
	/**
	 * Does nothing when there is no current ball. The fired ball stays a child of this group and
	 * is also added to the screen's shoot list.
	 */
	public void f_shoot(){
		if(mb_current!=null){
			MyBall b= mb_current;
			
			mb_current=mb_next;
			mb_next=new MyBall(screenPlay,true);
			
			addActor(mb_next);
			
			f_rotation(rotation);
			// The new mb_next was just added on top, so the current ball's z-index is set again to
			// keep it between the frog layers.
			mb_current.setZIndex(zIndex_BallCurrent);
			
			b.setScale(1f);
			// The shot target is vShoot offset by half the ball's width and height.
			b.f_shoot(vShoot.x-b.getWidth()/2, vShoot.y-b.getHeight()/2);
			
			screenPlay.shoot_balls.add(b);
		}
	}
}

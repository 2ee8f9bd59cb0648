/*
 * Models one ball, either part of a chain that travels along the level's polyline of ballpoints or
 * a ball fired by the player. Chain balls form a doubly linked list through ballPre and ballNext,
 * whose ends screenPlay keeps as ballFirst and ballLast. goNext, called on the back ball, advances
 * it and pushes the overlapping balls ahead. The front ball ends the game on reaching the last
 * point. A fired ball flies toward its target in act until a chain ball within contact distance
 * catches it and f_insert links it in. f_checkboom counts the same-id run, and f_remove deletes
 * runs of three or more, relinks the gap and flags the front part to slide back with goPre, where
 * touching its own colour can give a doubled-score match.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ralvavio.hsmobile.commons.GameState;
import ralvavio.hsmobile.commons.MyUntil;
import ralvavio.hsmobile.commons.thjsion.BallPoint;

public class MyBall extends  Actor{

	/**
	 * Path position: current_index is the path point the ball's segment starts from, current_s1
	 * the path length up to that point and current_s2 the distance past it. So
	 * current_s1+current_s2 is the ball's distance along the path, and every gap check compares
	 * these sums.
	 */
	int current_index=0; float current_s1= 0; float current_s2=0;

	/**
	 * With radius 25 the actor is 50 by 50, and chain neighbours sit 2*radius = 50 apart along the
	 * path.
	 */
	float radius = 25f;
	private Boolean isBallShoot =  false;

	/**
	 * ballPre is the neighbour further back along the path (smaller s1+s2) and ballNext the one
	 * further ahead; null marks an end of the chain.
	 */
	MyBall ballPre; MyBall ballNext; 
	
	
	/**
	 * Selects the texture from screenPlay.atr_balls and is the value compared when counting
	 * matching runs.
	 */
	public int id = 0;
	public float shootTime = 0;
	public float shootSpeed = 200f;

	/**
	 * shootTo is the target centre; shootCurrent starts at the ball's centre in f_shoot and is
	 * advanced every frame in act.
	 */
	public Vector2 shootTo; public Vector2 shootCurrent;
	
	public Boolean isShooting = false;
	/**
	 * Set by f_remove on the first ball ahead of a removed gap; while true, act moves that ball
	 * and the ones ahead back through goPre.
	 */
	public Boolean isGoPre = false;
	

	ScreenPlay screenPlay;
	TextureRegion textureRegion;
	
	BallPoint current_Point; 
	
	public MyBall(ScreenPlay screenPlay, Boolean isBallShoot) {

		this.isBallShoot = isBallShoot;
		setBounds(0, 0, radius*2,radius*2);
		setOrigin(getWidth()/2, getHeight()/2);
		
		this.screenPlay = screenPlay;
	
		id = screenPlay.getRandomID(isBallShoot);

		textureRegion = screenPlay.atr_balls.get(id);
		
		// A -360 degree turn every 3 seconds keeps the ball spinning for its whole life; draw
		// passes getRotation so the texture turns with it.
		addAction(Actions.forever(Actions.rotateBy(-360, 3f)));

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		if (textureRegion!=null){
			// Draws about the centre origin set in the constructor, so path scale and spin apply
			// around the ball's middle.
			batch.draw(textureRegion, getX(),getY(),getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),getScaleY(), getRotation());		}	
		
	
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Chain balls (isBallShoot false) act only while the state is isPlay; shot balls take the
		// else branch.
		if (!isBallShoot && screenPlay.mGame.mGameState==GameState.isPlay) {
			// Only the front ball reports the remaining path length to the skull, e.g. path_s 3000
			// and s1+s2 2800 give ds 200.
			if (isVisible() && ballNext==null)
			{	float ds = screenPlay.path_s - (current_s1 + current_s2);
				if (screenPlay.mSkull!=null)
					screenPlay.mSkull.f_updatestate(ds);
			}
		
			
			// Each visible chain ball tests every in-flight shot; contact means a centre distance
			// under 2*radius+1 = 51.
			if (screenPlay.shoot_balls!=null && screenPlay.shoot_balls.size>0 && isVisible() && screenPlay.mGame.mGameState==GameState.isPlay){
				MyBall shootBall=null;
				for (MyBall sBall : screenPlay.shoot_balls)
					if (sBall.isBallShoot==true && sBall.isShooting==true && this.isBallShoot==false &&
					MyUntil.KhoanCachTuADenB(this.getCenterX(), this.getCenterY(), sBall.getCenterX(), sBall.getCenterY()) < radius*2+1  )
					{   
						// Clearing isShooting stops the shot's own act from moving or removing it
						// once it is caught.
						sBall.isShooting=false;
						shootBall = sBall;
						break;
					}
				
				// Taking the shot out of shoot_balls before f_insert keeps later chain balls from
				// finding it again.
				if (shootBall!=null && screenPlay.shoot_balls!=null && screenPlay.shoot_balls.contains(shootBall, true)){
					screenPlay.shoot_balls.removeValue(shootBall, true);
					
					f_insert(shootBall);
					
				}	
			}
			
			if (isGoPre) goPre(this,delta);
			
		}
		else
			if (isShooting && this.isBallShoot==true && shootTo!=null && shootCurrent!=null && screenPlay.mGame.mGameState==GameState.isPlay) {
			shootTime+=delta;
			
			// dst is the remaining distance; each frame covers the fraction
			// shootTime*shootSpeed/dst of it, e.g. dst 400, speed 200 and a first delta of 0.02
			// move the ball 4 units.
			float dst =  shootTo.dst(shootCurrent);
			
			// shootCurrent itself is moved towards the target
			Vector2 position = shootCurrent.add(shootTo.cpy().sub(shootCurrent).scl(shootTime*shootSpeed/dst));
			setPosition(position.x -getWidth()/2, position.y -getHeight()/2);
			// The flight ends once shootTime passes the remaining distance's travel time; a shot
			// no chain ball caught by then leaves shoot_balls and the stage.
			if (shootTime>dst/shootSpeed)
			{
				isShooting = false;
				
				if (screenPlay.shoot_balls!=null && screenPlay.shoot_balls.contains(this, true))
					screenPlay.shoot_balls.removeValue(this, true);
				remove();	
			}
			
			
		}
		
	}

	/**
	 * Pushes the chain forward by speed*delta; balls flagged isGoPre are skipped. The back ball
	 * moves freely, then recurses into ballNext only while they overlap, so a gap ahead stops the
	 * push. A ball with a ballPre moves only when that ballPre has come within 2*radius, snapping
	 * to exactly 2*radius ahead of it. With no ball ahead, reaching the last path point sets
	 * isOver and calls f_over.
	 */
	public void goNext(float delta, float speed)
	{
		
		if (!isGoPre){
			// Fetched on first move; it is point 0, since current_index starts at 0.
			if (current_Point==null)
				current_Point = screenPlay.levelData.ballpoints.get(current_index);
			
			
			if (ballPre==null){
				setPointOnLine(current_index,current_Point,current_s1,current_s2+speed*delta);
				// E.g. this ball at 100 and ballNext at 140: the gap 40 is under 50, so ballNext
				// is pushed, ending at 150.
				if (ballNext!=null && (ballNext.current_s1+ballNext.current_s2 - current_s1 - current_s2)<radius*2){
					ballNext.goNext(delta,speed);
				}
				else if (current_index==screenPlay.levelData.ballpoints.size-1) 
				{	screenPlay.mGame.mGameState = GameState.isOver;
					f_over();}

			}
			else  {
				
				
				if (((current_s1+current_s2)-(ballPre.current_s1+ballPre.current_s2))<radius*2)
				{	setPointOnLine(ballPre.current_index,ballPre.current_Point,ballPre.current_s1,ballPre.current_s2+radius*2);
					
				if (ballNext!=null){
					ballNext.goNext(delta,speed);
				}
				else if (current_index==screenPlay.levelData.ballpoints.size-1) 
				{	screenPlay.mGame.mGameState = GameState.isOver;
					f_over();
				}	
							
				}
			}
		}
	}

		public void f_over() {
	screenPlay.groupOver.f_show();		
	}

	// Moves the ball backwards along the path until it touches the previous ball
	public void goPre(MyBall mBall, float delta){
		
		// With a ballPre, the ball steps back by speedFast*delta while the gap exceeds 2*radius; a
		// step that would close the gap snaps it to exactly 2*radius ahead instead.
		if (ballPre!=null)
		{
			if ((current_s1+current_s2)-(ballPre.current_s1+ballPre.current_s2)>radius*2)
			{				
				float current_s2_Tam = current_s2 - screenPlay.speedFast*delta;
				float current_s1_Tam = current_s1 ;
				
				if ((current_s1_Tam+current_s2_Tam) - (ballPre.current_s1+ballPre.current_s2) > radius*2	)
				{	if (current_s2_Tam<0) {
					boolean isOut = false;
					int current_index_Tam = current_index;
					for (int i=current_index_Tam-1; i>=0 && !isOut;i--)
					{	BallPoint p1 = screenPlay.levelData.ballpoints.get(i);
						BallPoint p2 = screenPlay.levelData.ballpoints.get(i+1);
					float sDelta = Vector2.dst(p1.x,p1.y,p2.x,p2.y);
					current_s2_Tam +=sDelta;
					current_s1_Tam -=sDelta;
					if (current_s2_Tam>=0){
						isOut = true;
						current_index = i;
						current_Point = p1;
						current_s1 = current_s1_Tam;
						current_s2 = current_s2_Tam;
					}
					}
					if (current_s2_Tam<0){
						current_index = 0;
					current_Point = screenPlay.levelData.ballpoints.get(0);
					current_s1 = 0;
					current_s2= 0;
					}
					else setPointOnLine(current_index,current_Point,current_s1,current_s2);
				}
					else {current_s2 = current_s2_Tam;
					setPointOnLine(current_index,current_Point,current_s1,current_s2);}
					
				}
				else
				{	setPointOnLine(ballPre.current_index,ballPre.current_Point,ballPre.current_s1,ballPre.current_s2+radius*2);
					// Only the flagged ball checks on contact, with isPref true so it needs a
					// same-id ball behind; a run of three or more scores cBom*10*2, e.g. 4 balls
					// add 80, shown as 40X2.
					if (isGoPre)
					{
						isGoPre = false;
						int cBom =  f_checkboom(this,true);
						if (cBom>2) {
							screenPlay.mGame.mGameOption.score+=cBom*10*2;	screenPlay.f_updatelabelscore();
							screenPlay.f_showtext(String.valueOf(cBom*10)+"X2",this.getCenterX(),this.getCenterY()); 				
							f_remove(this); 
							screenPlay.mGame.mAudioManager.playBoomSound();
						}
					}
			}	}
			else
			{	setPointOnLine(ballPre.current_index,ballPre.current_Point,ballPre.current_s1,ballPre.current_s2+radius*2);
				if (isGoPre)
				{
					isGoPre = false;
					int cBom =  f_checkboom(this,true);
					if (cBom>2) {
						screenPlay.mGame.mGameOption.score+=cBom*10*2;	screenPlay.f_updatelabelscore();
						screenPlay.f_showtext(String.valueOf(cBom*10)+"X2",this.getCenterX(),this.getCenterY()); 				
						f_remove(this); 
						screenPlay.mGame.mAudioManager.playBoomSound();
					}
				}
			}
			// The balls ahead follow in the same frame, each closing its own gap to the ball it
			// trails.
			if (ballNext!=null)
				ballNext.goPre(mBall,delta);

		}
		else
			if (isGoPre)
			{
				isGoPre = false;
				int cBom =  f_checkboom(this,true);
				if (cBom>2) {
					screenPlay.mGame.mGameOption.score+=cBom*10*2;	screenPlay.f_updatelabelscore();
					screenPlay.f_showtext(String.valueOf(cBom*10)+"X2",this.getCenterX(),this.getCenterY()); 				
					f_remove(this); 
					screenPlay.mGame.mAudioManager.playBoomSound();
				}
			}

	}

	public float getCenterX(){
		return getX()+getWidth()/2;
	}
	
	public float getCenterY(){
		return getY()+getHeight()/2;
	}
	public void setPositionCenter(float x,float y){
		setPosition(x-getWidth()/2,y-getHeight()/2);
	}


	// Places the ball at distance current_s2 past the path point current_index (path length current_s1)
	public void setPointOnLine(int current_index, BallPoint current_Point, float current_s1, float current_s2) {

		// Forward case: each whole segment passed moves its length from s2 into s1, e.g. s2 120 on
		// segments of 80 and 100 leaves s2 40 on the second. The segment that holds the ball
		// places it via MyUntil.getPosition and gives it its start point's scale, with scale 0
		// hiding it.
		if (current_s2>=0)
		{
			if (current_index< screenPlay.levelData.ballpoints.size-1)
			{
				for (int i=current_index+1;i<screenPlay.levelData.ballpoints.size; i++)
				{
					BallPoint p1 = screenPlay.levelData.ballpoints.get(i);
					float sDelta = Vector2.dst(current_Point.x,current_Point.y,p1.x,p1.y);
					float  s1_Tam = current_s1+ sDelta; 
							
					
					if (s1_Tam>=current_s1+current_s2)
					{
						Vector2 mVector2 = MyUntil.getPosition(new Vector2(current_Point.x,current_Point.y), new Vector2(p1.x,p1.y), current_s2);
						setPositionCenter(mVector2.x, mVector2.y); 	
						setScale(current_Point.scale);	
						if (current_Point.scale==0)
							setVisible(false);
						else setVisible(true);
						break;
					}
					else
					{
						current_index++;
						current_s2-=sDelta;
						current_s1+=sDelta;
						current_Point= p1;
					}
					
					
					
				}
			}
			else
			{
				// At the last path point the ball sits on it and s2 is cleared.
				setPositionCenter(current_Point.x, current_Point.y);
				setScale(current_Point.scale);
				
				if (current_Point.scale==0)
					setVisible(false);
				else setVisible(true);

				current_s2 = 0;
			}
		}
		else 
		{
			// Backward case: walks earlier segments as goPre does, keeping the first where s2
			// turns non-negative, else clamping to the start, then places the ball by a forward
			// call.
			boolean isOut = false;
			float current_s1_Tam = current_s1;
			for (int i=this.current_index-1; i>=0 && !isOut;i--)
			{	BallPoint p1 = screenPlay.levelData.ballpoints.get(i);
				BallPoint p2 = screenPlay.levelData.ballpoints.get(i+1);
			float sDelta = Vector2.dst(p1.x,p1.y,p2.x,p2.y);
			current_s2+=sDelta;
			current_s1_Tam-=sDelta;
			if (current_s2>=0){
				isOut = true;
				this.current_index = i;
				this.current_Point = p1;
				this.current_s1 = current_s1_Tam;
				this.current_s2 = current_s2;
			}
			}
			if (current_s2<0){
				this.current_index = 0;
			this.current_Point = screenPlay.levelData.ballpoints.get(this.current_index);
			this.current_s1 = 0;
			this.current_s2= 0;
			}
			else setPointOnLine(this.current_index,this.current_Point,this.current_s1,this.current_s2);
			
			
		}

		// Fields take the index, point and lengths as the forward walk advanced them, so later
		// steps start from the segment reached.
		this.current_index = current_index;
		this.current_Point = current_Point;
		this.current_s1 = current_s1;
		this.current_s2 = current_s2;
		
		// When the front ball stands on a point with state above 0, the chain speed returns to
		// speedNormal.
		if (ballNext==null && this.current_Point!=null && this.current_Point.state>0)
			screenPlay.speed = screenPlay.speedNormal;
		
		
	}
	
	/**
	 * Runs the same segment walk as setPointOnLine but only returns coordinates, leaving fields,
	 * scale and visibility unchanged; at the last index it returns that point, and before the path
	 * start, point 0.
	 */
	public Vector2 getPointOnLine(int current_index, float current_s1, float current_s2) {
		
		Vector2 mS = new Vector2();
		
		BallPoint p0 = screenPlay.levelData.ballpoints.get(current_index);
		
		if (current_s2>=0)
		{
			if (current_index< screenPlay.levelData.ballpoints.size-1)
			{
				for (int i=current_index+1;i<screenPlay.levelData.ballpoints.size; i++)
				{
					BallPoint p1 = screenPlay.levelData.ballpoints.get(i);
					float sDelta = Vector2.dst(p0.x,p0.y,p1.x,p1.y);
					float  s1_Tam = current_s1+ sDelta; 
							
					
					if (s1_Tam>=current_s1+current_s2)
					{
						Vector2 mVector2 = MyUntil.getPosition(new Vector2(p0.x,p0.y), new Vector2(p1.x,p1.y), current_s2);
					mS.x = mVector2.x;
					mS.y = mVector2.y;
						break;
					}
					else
					{
						current_s2-=sDelta;
						current_s1+=sDelta;
						p0= p1;
					}
					
					
					
				}
			}
			else
			{	mS.x =  p0.x;
				mS.y =  p0.y;	
				
			
			}
		}
		else 
		{
			for (int i=current_index-1; i>=0 ;i--)
			{	BallPoint p1 = screenPlay.levelData.ballpoints.get(i);
				BallPoint p2 = screenPlay.levelData.ballpoints.get(i+1);
			float sDelta = Vector2.dst(p1.x,p1.y,p2.x,p2.y);
			current_s2+=sDelta;
			current_s1-=sDelta;
			if (current_s2>=0){
			
				Vector2 mVector2 = MyUntil.getPosition(new Vector2(p1.x,p1.y), new Vector2(p2.x,p2.y), current_s2);
				mS.x = mVector2.x;
				mS.y = mVector2.y;
				break;
			}
				
			
			}
			if (current_s2<0){
				BallPoint p1 = screenPlay.levelData.ballpoints.get(0);
				mS.x = p1.x;
				mS.y = p1.y;		
			}
		
			
		}

		return mS;

	}


	/**
	 * Re-parents the ball to groupPlay and starts its flight toward (x, y) from its current
	 * centre. Chain balls only catch it through screenPlay.shoot_balls, which this method does not
	 * fill.
	 */
	public void f_shoot(float x, float y) {
		
		remove();
		screenPlay.groupPlay.addActor(this);

		shootTo = new Vector2(x,y);
		shootCurrent=new Vector2(this.getCenterX(),this.getCenterY());



		isShooting=true;
	}

	// Links a shot ball into the chain before or after this ball, whichever side is closer
	public void f_insert(MyBall mBall)
	{	mBall.isBallShoot=false;
		Vector2  posBall = new Vector2(mBall.getCenterX(),mBall.getCenterY());
		
		// posA and posB lie one radius behind and ahead of this ball on the path; the shot joins
		// the side whose point is nearer its centre.
		Vector2  posA = getPointOnLine(current_index,current_s1,current_s2-radius);
		Vector2  posB = getPointOnLine(current_index,current_s1,current_s2+radius);

		if (posBall.dst(posA)<posBall.dst(posB))
		{	
			if (ballPre!=null)
			{	
				MyBall mTamPre = ballPre;
				ballPre = mBall;
				mTamPre.ballNext = ballPre;
				ballPre.ballPre = mTamPre;
				ballPre.ballNext = this;
				
				// goNext on the inserted ball puts it 2*radius ahead of its new ballPre and pushes
				// this ball and those ahead along.
				mBall.goNext(Gdx.graphics.getDeltaTime(), screenPlay.speed);	
			}
			else
			{	screenPlay.ballFirst = mBall;
				mBall.setPointOnLine(current_index, current_Point, current_s1, current_s2);
				ballPre  = mBall; 
				mBall.ballNext = this;		 

			}
		}
		else
			if (ballNext!=null){
				MyBall mTamNext = ballNext;
				ballNext = mBall;
				ballNext.ballPre = this;
				ballNext.ballNext = mTamNext;
				mTamNext.ballPre = ballNext;
				mBall.goNext(Gdx.graphics.getDeltaTime(), screenPlay.speed);
			}
			else
			{	ballNext = mBall;				
				ballNext.ballPre = this;
				// Appended at the front, the shot becomes ballLast.
				screenPlay.ballLast = ballNext;
				mBall.goNext(Gdx.graphics.getDeltaTime(), screenPlay.speed);	
			}
		
		// isPref false counts both sides; three or more same-id balls score cBom*10, e.g. 3 balls
		// give 30, and are removed.
		int cBom =  f_checkboom(mBall,false);
		if (cBom>2) {
			screenPlay.mGame.mGameOption.score+=cBom*10;	screenPlay.f_updatelabelscore();
			if (mBall!=null)screenPlay.f_showtext(String.valueOf(cBom*10),mBall.getCenterX(),mBall.getCenterY()); 				
			f_remove(mBall); 
			screenPlay.mGame.mAudioManager.playBoomSound();
		}
		else
			screenPlay.mGame.mAudioManager.playTouchSound();

	}
	
	/**
	 * Counts mBall plus the unbroken same-id runs behind it through ballPre and ahead through
	 * ballNext, e.g. ids A A B B B with mBall the first B give 3. With isPref true it returns 1
	 * early when the ball behind differs. A null mBall yields 1.
	 */
	public int f_checkboom(MyBall mBall,Boolean isPref){
		int cBoom=1;
		if (mBall!=null){
			
			MyBall mBallTam = mBall.ballPre;
			
			while (mBallTam!=null && mBallTam.id==mBall.id)
			{	cBoom++;
			mBallTam = mBallTam.ballPre;}
			
			if (isPref==true && cBoom<2) 	return cBoom;
			
			mBallTam = mBall.ballNext;
			
			while (mBallTam!=null && mBallTam.id==mBall.id)
			{	cBoom++;
			mBallTam = mBallTam.ballNext;}
		}
		return cBoom;
	}
	
	/**
	 * Removes ball and every adjacent same-id ball in both directions, each through f_remove(),
	 * cutting survivors' links to removed balls as the walks pass, then joins the surviving
	 * neighbours.
	 */
	public void f_remove(MyBall ball){
		if (ball!=null)
		{
			int id = ball.id;
			MyBall ballNextTam = ball.ballNext;
			MyBall ballPreTam = ball.ballPre;
			ball.f_remove();
			
			while (ballNextTam!=null && ballNextTam.id==id){
				ballNextTam.f_remove();
				ballNextTam = ballNextTam.ballNext;
			if (ballNextTam!=null)	ballNextTam.ballPre = null;
			}
			
			while (ballPreTam!=null && ballPreTam.id==id){
				ballPreTam.f_remove();
				ballPreTam = ballPreTam.ballPre;
			if (ballPreTam!=null)	ballPreTam.ballNext = null;
			}
						
			// Both sides survive: they are linked, and the ball ahead is flagged isGoPre so it
			// slides back to close the gap.
			if (ballNextTam!=null && ballPreTam!=null)
			{	ballNextTam.ballPre = ballPreTam; ballPreTam.ballNext = ballNextTam;
				ballNextTam.isGoPre = true;
			}
			else if (ballNextTam!=null && ballPreTam==null)
			{
				// Only balls ahead survive, so the first of them becomes ballFirst.
				ballNextTam.ballPre = null;
				screenPlay.ballFirst = ballNextTam;
			}
			else if (ballNextTam==null && ballPreTam!=null)
			{
				ballPreTam.ballNext = null;
				screenPlay.ballLast = ballPreTam;
			}
			else 
			{	screenPlay.ballFirst = null; screenPlay.ballLast = null;
				if (screenPlay.ballTotal<=0) {
					screenPlay.mGame.mGameState=GameState.isWin;
					screenPlay.groupWin.f_show();
				}
			}
					
					
		}
		
	}
	
	/**
	 * Takes this ball off the stage and creates a Boom at its centre with its id.
	 */
	public void f_remove(){
		remove();
		new Boom(screenPlay, getCenterX(), getCenterY(), id);
	}
	
	
	}

/*
 * Plays a one-shot explosion, tinted by a ball id, centred on a point in ScreenPlay's play group.
 * The constructor sizes the actor, builds the animation from ScreenPlay's frames and adds itself
 * to groupPlay. act advances the clock, picks the current frame and removes the actor when the
 * animation ends. draw renders that frame in the tint and then restores the batch colour.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Boom extends Actor
		{
		Animation animation;
		float time = 0;
		TextureRegion tr;
		
		public 	Boom( ScreenPlay  sp,float x, float y, int id)
			{
			// Subtracting half of the 102 by 102 box centres the actor on (x, y).
			this.setBounds(x - 51, y - 51, 102, 102);
			animation = new Animation(0.05f, sp.atr_booms);
			// NORMAL plays the frames once at 0.05 s each, so isAnimationFinished eventually
			// becomes true and act removes the actor.
			animation.setPlayMode(Animation.PlayMode.NORMAL);
			// The white sheet takes the colour of the popped ball.
			c = getColorFromID(id);
			
			sp.groupPlay.addActor(this);
			
			}

			@Override
							public void draw(Batch batch, float parentAlpha) {
								super.draw(batch, parentAlpha);
								
								// tr stays null until the first act, so nothing is drawn before
								// then.
								if (tr != null)
								{
									Color old_color = batch.getColor();
									if (c!=null)
										batch.setColor(c);
									batch.draw(tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
									// Restoring the colour keeps the tint from spreading to actors
									// drawn later.
									batch.setColor(old_color);
								}
							}
							
							
							
							@Override
							public void act(float delta) {
								super.act(delta);
								
								time = time + delta;
								tr = (TextureRegion) animation.getKeyFrame(time);
								if (animation.isAnimationFinished(time))
									remove();
							}
							
							Color c;
							
							/**
							 * Ids 0 to 8 each have their own colour. Any other id gets the
							 * default.
							 */
							public Color getColorFromID(int id) {
								Color c;
								switch(id)
								{
								case 1:c = Color.valueOf("d25048ff");
								break;
								case 2:c = Color.valueOf("f1b951ff");
								break;
								case 3:c = Color.valueOf("e445c5ff");
								break;
								
								case 4:c = Color.valueOf("ffffffff");
								break;
								
								case 5:c = Color.valueOf("3048c6ff");
								break;
								case 6:c = Color.valueOf("44c5efff");
								break;
								case 7:c = Color.valueOf("06741fff");
								break;
								case 8:c = Color.valueOf("76ba14ff");
								break;
								case 0: 
									c = Color.valueOf("8d24c5ff");
									break;
								default: c = Color.valueOf("f0e268ff");
								break;
								}
								return c;
							}
		}

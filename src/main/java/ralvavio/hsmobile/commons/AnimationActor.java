/*
 * An actor that draws frames of a libGDX Animation, centred on the actor and scaled and rotated
 * with it. F_StartAnimation resets the clock and plays the frames, and F_StopAnimation resets the
 * clock and shows only the first frame. The clock advances inside draw from Gdx's frame delta, not
 * inside act. F_SetTotalTime limits how long the frames play, and F_SetRemoveAfterAnimate makes
 * the actor remove itself once the animation has finished.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor {
    /**
     * Only this constructor centres the origin. draw rotates and scales about the frame's own
     * centre, so the origin does not change how the frame is drawn.
     */
    public AnimationActor(Animation animation, float desWidth,float desHeight) {
        setBounds(0,0,desWidth,desHeight);
        this.animation = animation;
        this.setOrigin(desWidth/2,desHeight/2);
    }
    public AnimationActor(Animation animation, float x,float y,float desWidth,float desHeight) {
        setBounds(x,y,desWidth,desHeight);
        this.animation = animation;
    }
    public float getCenterX()
    {
        return getX()+getWidth()/2;
    }
    public float getCenterY()
    {
        return getY()+getHeight()/2;
    }
    public void setCenterX(float x)
    {
        setX(x-getWidth()/2);
    }
    public void setCenterY(float y)
    {
        setY(y-getHeight()/2);
    }
    public void setPositionCenter(float x,float y)
    {
        setPosition(x-getWidth()/2,y-getHeight()/2);
    }
    Animation animation;
    float stateTime = 0;
    float totalTime = 0;
    Boolean isAnimation = false;
    public void F_StartAnimation()
    {
        stateTime = 0;
        isAnimation = true;
    }
    public void F_StopAnimation()
    {
        stateTime = 0;
        isAnimation = false;
    }
    public void F_SetTotalTime(float totalTime)
    {
        this.totalTime = totalTime;
    }
    Boolean removeAfterAnimate = false;
    public void F_SetRemoveAfterAnimate(Boolean removeAfterAnimate)
    {
        this.removeAfterAnimate = removeAfterAnimate;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            if (animation != null && animation.getKeyFrames() != null && animation.getKeyFrames().length > 0) {
                // stateTime grows on every draw even when the actor is not playing.
                stateTime += Gdx.graphics.getDeltaTime();
                TextureRegion tr = null;
                if (isAnimation) {
                    // A totalTime of 0 means no limit. With totalTime 1.5 the frames play for 1.5
                    // seconds, and then the first frame stays on screen.
                    if (totalTime == 0 || stateTime <= totalTime) {
                        tr = (TextureRegion) (animation.getKeyFrame(stateTime));
                    } else {
                        tr = (TextureRegion) animation.getKeyFrames()[0];
                    }
                } else {
                    tr = (TextureRegion) animation.getKeyFrames()[0];
                }
                // This check runs whether or not the actor is playing, because stateTime keeps
                // growing in both cases.
                if(removeAfterAnimate && animation.isAnimationFinished(stateTime))
                {
                    tr = null;
                    remove();
                }
                if (tr != null) {
                    // The frame is drawn at its native pixel size around the actor's centre, not
                    // stretched to the actor's width and height.
                    batch.draw(tr, getCenterX() - tr.getRegionWidth() / 2, getCenterY() - tr.getRegionHeight() / 2, tr.getRegionWidth() / 2, tr.getRegionHeight() / 2, tr.getRegionWidth(), tr.getRegionHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
                }
            }
        } catch (Exception e) {
        }
    }
}

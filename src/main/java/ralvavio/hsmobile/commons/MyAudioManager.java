/*
 * Plays the game's background music and sound effects, using objects fetched from the shared
 * MyAssetManager. The constructor reads them from that manager, so it must run only after loading
 * has finished. Each play method checks its field for null and, for effects, the sound option in
 * mGameOption.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class MyAudioManager {
	Sound boom;
	Sound touch;
	Sound over;
	Sound start;
	Sound win;
	Sound timeout;
	Sound glassbreak;
	Sound bugfly;
	Sound right;
	
	MyGame mGame;
	Music music;
	
	public MyAudioManager(MyGame mGame) {
		this.mGame = mGame;
		
		// The music loops until paused or stopped. Only touch, boom, start and over are fetched
		// here; the other Sound fields stay null unless set elsewhere, so their play methods do
		// nothing.
		music = this.mGame.mAssetManager.getMusic(this.mGame.mAssetManager.path_sounds_music);
		music.setLooping(true); 
		touch = this.mGame.mAssetManager.getSound(this.mGame.mAssetManager.path_sounds_touch);
		boom = this.mGame.mAssetManager.getSound(this.mGame.mAssetManager.p_sounds_boom);
		start = this.mGame.mAssetManager.getSound(this.mGame.mAssetManager.p_sounds_start);
		over = this.mGame.mAssetManager.getSound(this.mGame.mAssetManager.path_sounds_over);
	}
	
	/**
	 * Background music is not gated by the sound option that the effect methods check.
	 */
	public void playBackgroundMusic() { 
		if (music != null && !this.music.isPlaying()) 
			this.music.play();
	}
	
	public void pauseBackgroundMusic() {
		if (music != null && this.music.isPlaying())
			this.music.pause();
	}
	
	public void stopBackgroundMusic() {
		if (music != null)
		this.music.stop();
	}
	
	public void playStartSound() {
		if (this.start != null && this.mGame.mGameOption.getSound())
			start.play();
	}
	
	public void playBoomSound() {
		if (this.boom != null && this.mGame.mGameOption.getSound())
		boom.play();
	}
	
	public void playTouchSound() {
		if (this.touch != null && this.mGame.mGameOption.getSound())
		touch.play();
	}
	
	public void playWinSound() {
		if (this.win != null && this.mGame.mGameOption.getSound())
		win.play();
	}
	
	public void playRightSound() {
		if (this.right != null && this.mGame.mGameOption.getSound())
		right.play();
	}
	
	public void playOverSound() {
		if (this.over != null && this.mGame.mGameOption.getSound())
		over.play();
	}
	
	public void playBugFlySound() {
		if (this.bugfly != null && this.mGame.mGameOption.getSound())
		bugfly.play();
	}
	
	public void playTimeOutSound() {
		if (this.timeout != null && this.mGame.mGameOption.getSound())
		timeout.play();
	}
	
	public void playGlassBreakSound() {
		if (this.glassbreak != null && this.mGame.mGameOption.getSound())
		glassbreak.play();
	}

	/**
	 * Each released field is nulled, so a second call skips it and later play calls for it do
	 * nothing.
	 */
	public void dispose() {
		if (music != null){
			this.music.dispose();
			this.music = null;
		}
		if (this.touch != null){
			this.touch.dispose();
			this.touch = null;
		}
		if (this.win != null){
			this.win.dispose();
			this.win = null;
		}
		if (this.over != null){
			this.over.dispose();
			this.over = null;
		}
		if (this.right != null){
			this.right.dispose();
			this.right = null;
		}
		if (this.timeout != null){
			this.timeout.dispose();
			this.timeout = null;
		}
		if (this.bugfly != null){
			this.bugfly.dispose();
			this.bugfly = null;
		} 
		if (this.glassbreak != null){
			this.glassbreak.dispose();
			this.glassbreak = null;
		} 
	}
}

/*
 * Wraps a libGDX AssetManager that loads the game's atlases, textures, bitmap fonts, music and
 * sounds in the background and hands them out by path. F_Load queues a fixed set of assets, then
 * F_Update must be polled until it returns true. Only after that may the typed getters fetch an
 * asset, because AssetManager.get fails for assets that are not yet loaded. Fonts and the icon
 * atlas get linear texture filtering when they are fetched. F_Dispose releases four standalone
 * textures, the AssetManager with everything it loaded, and any textures in hmTempTexture, after
 * which the instance must not be used for loading or lookup.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Iterator;

public class MyAssetManager {

	/**
	 * These font paths, and the pi_playbg paths below, are static and not final, so every instance
	 * shares them and any reassignment changes the key that both F_Load and the getters use.
	 */
	public static String pf_GROBOLD30 =  "fonts/GROBOLD30.fnt";
	
	public static String pf_GROBOLD40 =  "fonts/EN_GROBOLD_40.fnt";
	public static String pf_VIUTMFlamenco40 =  "fonts/VIUTMFlamenco40.fnt";
	public static String pf_UVBanhMi40 =  "fonts/UVBanhMi40.fnt";
	public static String pf_Number_UTMFuturaExtra =  "fonts/Number_UTMFuturaExtra.fnt";
	public static String pf_Number_GROBOLD_80 =  "fonts/Number_GROBOLD_80.fnt";			
	
	public static String pf_KingOfTheHill30 =  "fonts/KingOfTheHill30.fnt";
	public static String pf_KingOfTheHill60 =  "fonts/KingOfTheHill60.fnt";
	public static String pf_KingOfTheHill72 =  "fonts/KingOfTheHill72.fnt";
	public static String pf_KingOfTheHill36 =  "fonts/KingOfTheHill36.fnt";
	public static String pf_KingOfTheHill40 =  "fonts/KingOfTheHill40.fnt";
	
	public static String pi_playbg1 = "images/play_bg1.jpg"; 
	public static String pi_playbg2 = "images/play_bg2.jpg"; 
	
	/**
	 * Textures held outside the AssetManager's lookup; F_Dispose disposes each non-null one itself
	 * and nulls the field.
	 */
	public Texture t_avatarmask2;
	public Texture t_avatarmask1;
	public Texture t_avatar;
	public Texture t_loading;
	
	/**
	 * Each path doubles as the key for am.load in F_Load and for the later get calls, so changing
	 * a path after F_Load makes the getter ask for a key that was never queued.
	 */
	public String path_icon = "images/eggshooticons.atlas";
	public String path_minimap = "images/eggshootminimaps.atlas";
	
	public String pi_boom = "images/boom_white.png";
	
	/**
	 * F_Load queues only the music, touch, over, boom and start paths; win, glassbreak and right
	 * are not queued, so fetching them through getSound fails unless they are loaded some other
	 * way.
	 */
	public String path_sounds_music = "sounds/nhacnen.mp3";
	public String path_sounds_touch = "sounds/insertball.wav";
	public String path_sounds_win = "sounds/win.mp3";
	public String path_sounds_glassbreak = "sounds/glassbreak.mp3";
	public String path_sounds_right = "sounds/right.mp3";
	public String path_sounds_over = "sounds/Slowdown.mp3";
	
	public String p_sounds_boom = "sounds/BallsDestroyed.mp3";
	public String p_sounds_start = "sounds/Chain.mp3";
	
	
	/**
	 * Set to null by F_Dispose; F_LoadTexture and F_Update check for that, but the typed getters
	 * do not.
	 */
	AssetManager am;
	/**
	 * Every texture stored here is disposed by F_Dispose, which then sets the map itself to null.
	 */
	public HashMap<String, Texture> hmTempTexture;
	/**
	 * Reset to false by F_Load and overwritten with each F_Update result.
	 */
	public Boolean isLoaded = false;
	MyGame mGame;
	
	/**
	 * While this stays false, getIcons re-applies linear filtering on every call.
	 */
	Boolean isSetFilterIcon = false;
    /**
     * In Java, char 34 is the double-quote character, and it is concatenated into the string below
     * between the digits and the punctuation.
     */
    char nhay = 34; 
	/**
	 * Built from the Latin letters, the digits, the quote from nhay, ASCII punctuation, and then a
	 * further run of escaped characters.
	 */
	public String strCharter = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890" +
    nhay +"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*"+"\u007f\u00c3\u201a\u00e2\u20ac\u0161\u00c3\u201a\u00c6\u2019\u00c3\u201a\u00e2\u20ac\u017e\u00c3\u201a\u00e2\u20ac\u00a6\u00c3\u201a\u00e2\u20ac\u00a0\u00c3\u201a\u00e2\u20ac\u00a1\u00c3\u201a\u00cb\u2020\u00c3\u201a\u00e2\u20ac\u00b0\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u00b9\u00c3\u201a\u00c5\u2019\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u02dc\u00c3\u201a\u00e2\u20ac\u2122\u00c3\u201a\u00e2\u20ac\u0153\u00c3\u201a\u00e2\u20ac\ufffd\u00c3\u201a\u00e2\u20ac\u00a2\u00c3\u201a\u00e2\u20ac\u201c\u00c3\u201a\u00e2\u20ac\u201d\u00c3\u201a\u00cb\u0153\u00c3\u201a\u00e2\u201e\u00a2\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u00ba\u00c3\u201a\u00c5\u201c\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00c2\u00a0\u00c3\u201a\u00c2\u00a1\u00c3\u201a\u00c2\u00a2\u00c3\u201a\u00c2\u00a3\u00c3\u201a\u00c2\u00a4\u00c3\u201a\u00c2\u00a5\u00c3\u201a\u00c2\u00a6\u00c3\u201a\u00c2\u00a7\u00c3\u201a\u00c2\u00a8\u00c3\u201a\u00c2\u00a9\u00c3\u201a\u00c2\u00aa\u00c3\u201a\u00c2\u00ab\u00c3\u201a\u00c2\u00ac\u00c3\u201a\u00c2\u00ad\u00c3\u201a\u00c2\u00ae\u00c3\u201a\u00c2\u00af\u00c3\u201a\u00c2\u00b0\u00c3\u201a\u00c2\u00b1\u00c3\u201a\u00c2\u00b2\u00c3\u201a\u00c2\u00b3\u00c3\u201a\u00c2\u00b4\u00c3\u201a\u00c2\u00b5\u00c3\u201a\u00c2\u00b6\u00c3\u201a\u00c2\u00b7\u00c3\u201a\u00c2\u00b8\u00c3\u201a\u00c2\u00b9\u00c3\u201a\u00c2\u00ba\u00c3\u201a\u00c2\u00bb\u00c3\u201a\u00c2\u00bc\u00c3\u201a\u00c2\u00bd\u00c3\u201a\u00c2\u00be\u00c3\u201a\u00c2\u00bf\u00c4\u201a\u00e2\u201a\u00ac\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00a0\u00c3\u00a1\u00c2\u00ba\u00c2\u00a2\u00c4\u201a\u00c6\u2019\u00c3\u201e\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00ba\u00c2\u00b0\u00c3\u00a1\u00c2\u00ba\u00c2\u00ae\u00c3\u00a1\u00c2\u00ba\u00c2\u00b2\u00c3\u00a1\u00c2\u00ba\u00c2\u00b4\u00c3\u00a1\u00c2\u00ba\u00c2\u00b6\u00c4\u201a\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00ba\u00c2\u00a6\u00c3\u00a1\u00c2\u00ba\u00c2\u00a4\u00c3\u00a1\u00c2\u00ba\u00c2\u00a8\u00c3\u00a1\u00c2\u00ba\u00c2\u00aa\u00c3\u00a1\u00c2\u00ba\u00c2\u00ac\u00c4\u201a\u00e2\u20ac\u00a0\u00c4\u201a\u00e2\u20ac\u00a1\u00c4\u201a\u00cb\u2020\u00c4\u201a\u00e2\u20ac\u00b0\u00c3\u00a1\u00c2\u00ba\u00c2\u00ba\u00c3\u00a1\u00c2\u00ba\u00c2\u00b8\u00c3\u00a1\u00c2\u00ba\u00c2\u00bc\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u201a\u00ac\u00c3\u00a1\u00c2\u00ba\u00c2\u00be\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u017e\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a0\u00c4\u201a\u00c5\u2019\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00cb\u2020\u00c3\u201e\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u201e\u00ef\u00bf\u00bd\u00c4\u201a\u00e2\u20ac\u02dc\u00c4\u201a\u00e2\u20ac\u2122\u00c4\u201a\u00e2\u20ac\u0153\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00e2\u20ac\u00a2\u00c3\u00a1\u00c2\u00bb\u00c5\u2019\u00c4\u201a\u00e2\u20ac\ufffd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u2122\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\ufffd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u201c\u00c3\u00a1\u00c2\u00bb\u00cb\u0153\u00c3\u2020\u00c2\u00a0\u00c3\u00a1\u00c2\u00bb\u00c5\u201c\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00a0\u00c3\u00a1\u00c2\u00bb\u00c2\u00a2\u00c4\u201a\u00e2\u20ac\u201d\u00c4\u201a\u00cb\u0153\u00c4\u201a\u00e2\u201e\u00a2\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00a6\u00c3\u2026\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00c2\u00a4\u00c3\u2020\u00c2\u00af\u00c3\u00a1\u00c2\u00bb\u00c2\u00aa\u00c3\u00a1\u00c2\u00bb\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00c2\u00ac\u00c3\u00a1\u00c2\u00bb\u00c2\u00ae\u00c3\u00a1\u00c2\u00bb\u00c2\u00b0\u00c3\u00a1\u00c2\u00bb\u00c2\u00b2\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00b6\u00c3\u00a1\u00c2\u00bb\u00c2\u00b8\u00c3\u00a1\u00c2\u00bb\u00c2\u00b4\u00c4\u201a\u00ef\u00bf\u00bd\u00c4\u201a\u00c5\u00b8\u00c4\u201a\u00c2\u00a0\u00c4\u201a\u00c2\u00a1\u00c3\u00a1\u00c2\u00ba\u00c2\u00a1\u00c3\u00a1\u00c2\u00ba\u00c2\u00a3\u00c4\u201a\u00c2\u00a3\u00c3\u201e\u00c6\u2019\u00c3\u00a1\u00c2\u00ba\u00c2\u00b1\u00c3\u00a1\u00c2\u00ba\u00c2\u00af\u00c3\u00a1\u00c2\u00ba\u00c2\u00b3\u00c3\u00a1\u00c2\u00ba\u00c2\u00b5\u00c3\u00a1\u00c2\u00ba\u00c2\u00b7\u00c4\u201a\u00c2\u00a2\u00c3\u00a1\u00c2\u00ba\u00c2\u00a7\u00c3\u00a1\u00c2\u00ba\u00c2\u00a5\u00c3\u00a1\u00c2\u00ba\u00c2\u00a9\u00c3\u00a1\u00c2\u00ba\u00c2\u00ab\u00c3\u00a1\u00c2\u00ba\u00c2\u00ad\u00c4\u201a\u00c2\u00a6\u00c4\u201a\u00c2\u00a7\u00c4\u201a\u00c2\u00a8\u00c4\u201a\u00c2\u00a9\u00c3\u00a1\u00c2\u00ba\u00c2\u00bb\u00c3\u00a1\u00c2\u00ba\u00c2\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00b9\u00c4\u201a\u00c2\u00aa\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00bf\u00c3\u00a1\u00c2\u00bb\u00c6\u2019\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a6\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a1\u00c4\u201a\u00c2\u00ac\u00c4\u201a\u00c2\u00ad\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00b0\u00c3\u201e\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00b9\u00c3\u201e\u00e2\u20ac\u02dc\u00c4\u201a\u00c2\u00b1\u00c4\u201a\u00c2\u00b2\u00c4\u201a\u00c2\u00b3\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00c2\u00b5\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00c2\u00b4\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u0153\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u02dc\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a2\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u201d\u00c3\u00a1\u00c2\u00bb\u00e2\u201e\u00a2\u00c3\u2020\u00c2\u00a1\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00ba\u00c3\u00a1\u00c2\u00bb\u00c5\u00b8\u00c3\u00a1\u00c2\u00bb\u00c2\u00a1\u00c3\u00a1\u00c2\u00bb\u00c2\u00a3\u00c4\u201a\u00c2\u00b7\u00c4\u201a\u00c2\u00b8\u00c4\u201a\u00c2\u00b9\u00c4\u201a\u00c2\u00ba\u00c3\u00a1\u00c2\u00bb\u00c2\u00a7\u00c3\u2026\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00c2\u00a5\u00c3\u2020\u00c2\u00b0\u00c3\u00a1\u00c2\u00bb\u00c2\u00ab\u00c3\u00a1\u00c2\u00bb\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00c2\u00ad\u00c3\u00a1\u00c2\u00bb\u00c2\u00af\u00c3\u00a1\u00c2\u00bb\u00c2\u00b1\u00c3\u00a1\u00c2\u00bb\u00c2\u00b3\u00c4\u201a\u00c2\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00b7\u00c3\u00a1\u00c2\u00bb\u00c2\u00b9\u00c3\u00a1\u00c2\u00bb\u00c2\u00b5\u00c4\u201a\u00c2\u00be\u00c4\u201a\u00c2\u00bf";
	
	/**
	 * The default AssetManager constructor resolves paths as internal files, so every path here is
	 * relative to the app's internal assets. Nothing is queued until F_Load runs.
	 */
	public MyAssetManager(MyGame mGame) {
		this.mGame = mGame;
		this.hmTempTexture = new HashMap<String, Texture>();
		this.am = new AssetManager();
	}
	
	/**
	 * Only queues loads: AssetManager.load returns at once, and the files are read during later
	 * F_Update calls. Queuing a path that is already queued or loaded only raises its reference
	 * count instead of loading it twice.
	 */
	public void F_Load(){
		this.am.load(path_icon, TextureAtlas.class);
		this.am.load(path_minimap, TextureAtlas.class);
		this.am.load(pi_boom, Texture.class);
		this.am.load(pi_playbg1, Texture.class);
		this.am.load(pi_playbg2, Texture.class);
		this.am.load(pf_UVBanhMi40, BitmapFont.class);
		this.am.load(pf_VIUTMFlamenco40, BitmapFont.class);		
		this.am.load(pf_Number_UTMFuturaExtra, BitmapFont.class);
		this.am.load(pf_GROBOLD30, BitmapFont.class);
		this.am.load(pf_GROBOLD40, BitmapFont.class);
		this.am.load(pf_Number_GROBOLD_80, BitmapFont.class);
		
		this.am.load(path_sounds_music, Music.class);
		this.am.load(path_sounds_touch, Sound.class);
		this.am.load(p_sounds_boom, Sound.class);
		this.am.load(p_sounds_start, Sound.class);
		this.am.load(path_sounds_over, Sound.class);
		// Reset so that code polling isLoaded waits for F_Update to report that the newly queued
		// set has finished.
		isLoaded = false;
	}
	
	/**
	 * Queues one extra texture, which becomes fetchable only after F_Update has returned true
	 * again. Does nothing once F_Dispose has nulled am.
	 */
	public void F_LoadTexture(String fileName){ 
		if (this.am != null)
			this.am.load(fileName, Texture.class);  
	}
	
	public void F_FreetypeFontLoad(String fontName, int size, String characters){
        
    }
	
	public BitmapFont LoadFont(String fileName, int size) 
    {
  
        return null;
    }
	
	/**
	 * Fetches the icon atlas and, while isSetFilterIcon is false, sets linear min and mag
	 * filtering on each of its page textures before returning it. This makes scaled icons render
	 * smoothed rather than blocky. Null pages are skipped.
	 */
	public TextureAtlas getIcons()
    { 
		if (this.isSetFilterIcon)
			return this.getTextureAtlas(this.path_icon);
		else{
			TextureAtlas atlas = this.getTextureAtlas(this.path_icon);
			Iterator<Texture> iterator = atlas.getTextures().iterator();
			while (iterator.hasNext()) {
				Texture item = iterator.next();
				if (item != null)
					item.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			} 
			return atlas;
		} 
    }
	
	public TextureAtlas getMiniMap()
    {
		return this.getTextureAtlas(this.path_minimap);
    }
	
	/**
	 * Advances loading by one step. AssetManager.update returns true only once every queued asset
	 * is loaded, so this must be polled repeatedly until it returns true. With am null after
	 * F_Dispose it reports true, so a polling loop still ends.
	 */
	public Boolean F_Update() { 
		if (this.am != null)
			isLoaded = am.update();
		else
			isLoaded = true;
		return isLoaded;
	}
	
	public AssetManager getAssetManager() {
		return am;
	}
	
	/**
	 * Each typed getter passes the asset class to AssetManager.get, which throws if the path is
	 * not loaded or was loaded as another type.
	 */
	public Texture getTexture(String fileName) {
		return am.get(fileName, Texture.class); 
	}
	
	public TextureAtlas getTextureAtlas(String fileName) { 
		return am.get(fileName, TextureAtlas.class); 
	}
	
	public Sound getSound(String fileName) {
		return am.get(fileName, Sound.class); 
	}
	
	public Music getMusic(String fileName) {
		return am.get(fileName, Music.class); 
	}
	
	/**
	 * Every call sets linear filtering on the texture of each font region again, then returns the
	 * same cached font the AssetManager holds.
	 */
	public BitmapFont getBitmapFont(String fileName) {		 
		BitmapFont lFont = am.get(fileName, BitmapFont.class); 		
		for(TextureRegion item : lFont.getRegions())
		{
			if (item != null)
				item.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		} 
		return lFont;
	}
	
	public BitmapFont getFontTimeNewRoman30() {		 	
		return this.getBitmapFont("TimeNewRoman30.ttf"); 
	}
	 
	/**
	 * Each field is nulled after it is released, so a second call skips it. am.dispose unloads
	 * every asset it loaded, so atlases, fonts, music and sounds fetched earlier, including those
	 * held by MyAudioManager, must not be used afterwards.
	 */
	public void F_Dispose(){		 
		if (t_loading != null){
			t_loading.dispose();
			t_loading = null;
		}
		
		if (t_avatarmask1 != null){
			t_avatarmask1.dispose();
			t_avatarmask1 = null;
		}
		if (t_avatarmask2 != null){
			t_avatarmask2.dispose();
			t_avatarmask2 = null;
		}
		if (t_avatar != null){
			t_avatar.dispose();
			t_avatar = null;
		}
		
		if (am != null){
			am.dispose();
			am = null;
		}
		// Disposes each non-null texture in the map and clears it; the map is then set to null
		// even when it was empty.
		if (hmTempTexture !=null && hmTempTexture.values() !=null && hmTempTexture.values().size() > 0){
			for (Texture texture : hmTempTexture.values()) {
				if (texture != null)
					texture.dispose();
			}
			hmTempTexture.clear();
		}
		hmTempTexture = null;
	}
}

/*
 * Keeps the game's settings and progress in one libGDX Preferences store, which the constructor
 * opens, and holds per-session play state in public fields. Every setter writes its key and
 * flushes at once, so each value outlasts a restart without a separate save step. The best level
 * and per-level score setters only ever raise the stored value, while the others overwrite it.
 * getLevelFileName turns the public level and easymediumhard fields into an asset path. Past a
 * difficulty's file count it falls back to a random file of that difficulty and stores the pick,
 * so that level keeps the same layout.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class GameOption
{
    // Keys
    private String KeyAppPreferences = "hsmobile.ball.shoot.space";
    /**
     * Each key names one stored entry, so renaming a key leaves values saved under the old name
     * unread.
     */
    private String KeySoundOn = "SoundOn";
    private String KeyMusicOn = "MusicOn";
    private String Key_ID = "Key_ID";
    private String Key_UserName = "Key_UserName";
    private String Key_FacebookID = "Key_FacebookID";
    private String Key_FacebookIDS = "Key_FacebookIDS";
    private String Key_BestLevel = "Key_BestLevel";
    private String Key_LevelScore = "Key_LevelScore";
    private String Key_LevelStar = "Key_LevelStar";
    private String Key_Ruby = "Key_Ruby";
    private String Key_TongDai5k = "Key_TongDai5k";
    private String Key_TongDai10k = "Key_TongDai10k";
    private String Key_TongDai15k = "Key_TongDai15k";
    private String Key_Nap5k = "Key_Nap5k";
    private String Key_Nap10k = "Key_Nap10k";
    private String Key_Nap15k = "Key_Nap15k";
    private String Key_HoTro = "Key_HoTro";

    private String key_hinttime = "key_hinttime";
    private String key_showadstime = "key_showadstime";

    public long ads_timedelay = 0;

    // Options
    private int totallevel = 68;
    public int level = 1;
    public int score = 0;
    public int star = 0;
    public Boolean isNextLevel = false;
    public Boolean acceptDrag = false;
    public Boolean getRanking = false;
    public int easymediumhard = 0;//0: easy, 1:medium, otherwise hard
    /**
     * Number of level files per difficulty; a level above its count is mapped onto a file numbered
     * from 1 to that count by getLevelFileName.
     */
    public int totalEasy = 200;
    public int totalMedium = 200;
    public int totalHard = 100;
    /**
     * Opened once in the constructor and used by every getter and setter, so a GameOption can only
     * be built once Gdx.app is available.
     */
    Preferences prefs;

    public GameOption()
    {
        prefs = Gdx.app.getPreferences(KeyAppPreferences);
        // Resumes at the highest stored level; on a first run the key is absent and play starts at
        // level 1.
        level = prefs.getInteger(Key_BestLevel, 1);
    }

    public int getTotalLevel()
    {
        return totallevel;
    }

    // Levels past the available files reuse a randomly chosen file, remembered per level
    public String getLevelFileName()
    {
        String levelFile = "";
        if (easymediumhard == 0) {
            if (level <= totalEasy)
                levelFile = "level/easy/" + String.valueOf(level) + ".json";
            else {
                // A stored 0 means no file has been picked for this level yet, because every pick
                // is 1 or more.
                int ld = getFadeLevel(easymediumhard, level);
                if(ld==0) {
                    // MathUtils.random(199) returns 0 to 199 inclusive, so with totalEasy at 200
                    // the pick lands in 1 to 200.
                    ld = MathUtils.random(totalEasy-1)+1;
                    // Storing the pick makes later calls for the same level return the same file
                    // instead of rolling again.
                    setFadeLevel(easymediumhard, level, ld);
                }
                levelFile = "level/easy/" + String.valueOf(ld) + ".json";
            }
        }
        else if (easymediumhard == 1) {
            if (level <= totalMedium)
                levelFile = "level/medium/" + String.valueOf(level) + ".json";
            else {
                int ld = getFadeLevel(easymediumhard, level);
                if(ld==0) {
                    ld = MathUtils.random(totalMedium-1)+1;
                    setFadeLevel(easymediumhard, level, ld);
                }

                levelFile = "level/medium/" + String.valueOf(ld) + ".json";
            }
        } else {
            if (level <= totalHard)
                levelFile = "level/hard/" + String.valueOf(level) + ".json";
            else {
                int ld = getFadeLevel(easymediumhard, level);
                if(ld==0) {
                    ld = MathUtils.random(totalHard-1)+1;
                    setFadeLevel(easymediumhard, level, ld);
                }
                levelFile = "level/hard/" + String.valueOf(ld) + ".json";
            }
        }
        return  levelFile;
    }
    private void setFadeLevel(int emh, int lv, int ld) {
        // The key holds both difficulty and level, for example difficulty 1 and level 250 give
        // "Key_FadeLevel_EMH_1FadeLevel250", so the same level number gets an independent pick in
        // each difficulty.
        prefs.putInteger("Key_FadeLevel_EMH_"+String.valueOf(emh)+"FadeLevel"+String.valueOf(lv), ld);
        prefs.flush();
    }
    private int getFadeLevel(int emh, int lv) {
        return prefs.getInteger("Key_FadeLevel_EMH_"+String.valueOf(emh)+"FadeLevel"+String.valueOf(lv), 0);
    }

    public void setBestLevel(int _Level)
    {
        // Only raises the record: with 12 stored, a call with 9 leaves 12, while a call with 15
        // stores 15.
        if(_Level > getBestLevel())
        {
            prefs.putInteger(Key_BestLevel, _Level);
            prefs.flush();
        }
    }

    public int getBestLevel()
    {
        // Returns 0 when nothing is stored, unlike the default of 1 that the constructor uses for
        // level.
        return prefs.getInteger(Key_BestLevel,0);
    }

    public int getTotalScore()
    {
        int score = 0;
        try {
            int bestlevel = getBestLevel();
            // A best level of 0 or below gives a total of 0; otherwise the stored scores of levels
            // 1 through the best level are added, so a score kept for a level above the best level
            // is not counted.
            if (bestlevel > 0) {
                for (int i = 1; i <= bestlevel; i++) {
                    score += getLevelScore(i);
                }
            }
        }catch (Exception e){}
        return score;
    }

    public void setLevelScore(int Level, int score)
    {
        // Keeps the highest score per level: with 120 stored, a score of 90 is ignored and 150
        // replaces it.
        if(getLevelScore(Level) < score)
        {
            prefs.putInteger(Key_LevelScore+String.valueOf(Level), score);
            prefs.flush();
        }
    }

    public int getLevelScore(int Level)
    {
        return prefs.getInteger(Key_LevelScore+String.valueOf(Level),0);
    }

    public void setLevelStar(int Level, int star)
    {
        // Unlike the score, the star count is overwritten even when the new value is lower.
        prefs.putInteger(Key_LevelStar+String.valueOf(Level), star);
        prefs.flush();
    }

    public int getLevelStar(int Level)
    {
        return prefs.getInteger(Key_LevelStar + String.valueOf(Level),0);
    }
    public void setSound(Boolean value)
    {
        prefs.putBoolean(KeySoundOn, value);
        prefs.flush();
    }

    public Boolean getSound()
    {
        // Sound and music both count as on until a value has been stored.
        return prefs.getBoolean(KeySoundOn,true);
    }

    public void setMusic(Boolean value)
    {
        prefs.putBoolean(KeyMusicOn, value);
        prefs.flush();
    }
    public Boolean getMusic()
    {
        return prefs.getBoolean(KeyMusicOn,true);
    }

    public String getUserName()
    {
        return prefs.getString(Key_UserName,"");
    }

    public void setUserName(String value)
    {
        // Null or empty input is ignored, so none of the string setters can clear a stored value;
        // each getter returns an empty string until a value is set.
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_UserName,value);
            prefs.flush();
        }
    }

    public void setFacebookID(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_FacebookID,value);
            prefs.flush();
        }
    }

    public String getFacebookID()
    {
        return prefs.getString(Key_FacebookID,"");
    }

    public void setFacebookIDS(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_FacebookIDS,value);
            prefs.flush();
        }
    }

    public String getFacebookIDS()
    {
        return prefs.getString(Key_FacebookIDS,"");
    }

    public void setID(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_ID,value);
            prefs.flush();
        }
    }

    public String getID()
    {
        return prefs.getString(Key_ID,"");
    }

    public void setTongDai5k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_TongDai5k,value);
            prefs.flush();
        }
    }

    public String getTongDai5k()
    {
        return prefs.getString(Key_TongDai5k,"");
    }

    public void setTongDai10k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_TongDai10k,value);
            prefs.flush();
        }
    }

    public String getTongDai10k()
    {
        return prefs.getString(Key_TongDai10k,"");
    }

    public void setTongDai15k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_TongDai15k,value);
            prefs.flush();
        }
    }

    public String getTongDai15k()
    {
        return prefs.getString(Key_TongDai15k,"");
    }

    public void setNap5k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_Nap5k,value);
            prefs.flush();
        }
    }

    public String getNap5k()
    {
        return prefs.getString(Key_Nap5k,"");
    }
    public void setNap10k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_Nap10k,value);
            prefs.flush();
        }
    }
    public String getNap10k()
    {
        return prefs.getString(Key_Nap10k,"");
    }
    public void setNap15k(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_Nap15k,value);
            prefs.flush();
        }
    }
    public String getNap15k()
    {
        return prefs.getString(Key_Nap15k,"");
    }

    public void setHoTro(String value)
    {
        if(value != null && !value.equals(""))
        {
            prefs.putString(Key_HoTro,value);
            prefs.flush();
        }
    }

    public String getHoTro()
    {
        return prefs.getString(Key_HoTro,"");
    }

    public void setRuby(int value)
    {
        // Overwrites the stored total, so a caller adds or subtracts against getRuby itself before
        // calling.
        prefs.putInteger(Key_Ruby,value);
        prefs.flush();
    }

    public int getRuby()
    {
        return prefs.getInteger(Key_Ruby,0);
    }

    public void setHintTime(long value)
    {
        prefs.putLong(key_hinttime,value);
        prefs.flush();
    }
    public long getHintTime()
    {
        // Returns 0 until setHintTime has stored a value.
        return prefs.getLong(key_hinttime,0);
    }

    public void setADSTime(long value)
    {
        prefs.putLong(key_showadstime,value);
        prefs.flush();
    }
    public long getADSTime()
    {
        // Returns 0 until setADSTime has stored a value; like every setter here, setADSTime
        // flushes on each call.
        return prefs.getLong(key_showadstime,0);
    }
}

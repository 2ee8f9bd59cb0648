/*
 * Parses a JSON string into a LevelData with libGDX's reflection-based Json reader.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.utils.Json;

import ralvavio.hsmobile.commons.thjsion.LevelData;

public class ReadLevelData {
	public static LevelData f_read(String data){
		Json json=new Json();
		return json.fromJson(LevelData.class,data);
	}
}

package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the game's ranking server. Its address is the setting (system property)
 * eggshoot.ranking.url, which defaults to this machine.
 */
public class MyServerConnect {
	public static String F_GetServerUrl() {
		return System.getProperty("eggshoot.ranking.url", "http://localhost:8080/ranking");
	}

	/**
	 * Posts the player's entry; the server answers with the top players, which reach the listener.
	 */
	public void getRanking(Net.HttpResponseListener listener, String uuid, String name, int bestLevel, int totalScore) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		params.put("name", name);
		params.put("bestlevel", String.valueOf(bestLevel));
		params.put("totalscore", String.valueOf(totalScore));
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(F_GetServerUrl());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(request, listener);
	}
}

/*
 * Downloads champion data with spell details from a remote API and stores it through
 * ChampionDatabase, fetching each champion's icon, splash and spell icons from an image CDN.
 * getLolChampionsFromService is the entry point: it fetches the champion map and the current data
 * version once, then for each champion posts a loading message to the given TextView on the UI
 * thread and either inserts the champion, refreshes it when its stored version differs, or leaves
 * it alone. Every request is a blocking HTTP call, so the caller runs it off the main thread. Each
 * request method catches its checked exceptions, prints the trace and falls back to null, an empty
 * string or stopping the loop.
 */
package com.taldeno.skillsoflegends.service;

import android.app.Activity;
import android.widget.TextView;

import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.entity.Skills;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChampionsService {

	/**
	 * The API's and the image CDN's base addresses; the system properties lol.api.url and
	 * lol.cdn.url point them at another server.
	 */
	private static URI apiBase() {
		// The property is read on every call, so a value changed at runtime applies to the next
		// request; URI.create throws IllegalArgumentException on a malformed value.
		return URI.create(System.getProperty("lol.api.url", "https://global.api.pvp.net"));
	}

	private static URI cdnBase() {
		return URI.create(System.getProperty("lol.cdn.url", "http://ddragon.leagueoflegends.com"));
	}

	public void getLolChampionsFromService(Activity context, TextView textView) {
		final ChampionDatabase db = new ChampionDatabase(context);
		HttpClient httpclient;
		HttpGet httpget;

		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		qparams.add(new BasicNameValuePair("champData", "spells"));
		
		String urlPath = "/api/lol/static-data/na/v1.2/champion";
		// getDisplayLanguage() names the language in the default locale's own language, so only a
		// Portuguese default locale gives the Portuguese-language name and selects the br path;
		// for example, an English locale yields English and keeps the na path.
		if("portugu\u00eas".equals(Locale.getDefault().getDisplayLanguage())) {
			urlPath = "/api/lol/static-data/br/v1.2/champion";
		}
		
		try {
			// The request URI is rebuilt from the base's scheme, host and port plus this path and
			// the UTF-8 encoded query; a base with no port gives -1, which adds no port.
			URI uri = URIUtils.createURI(apiBase().getScheme(), apiBase().getHost(), apiBase().getPort(), urlPath, URLEncodedUtils.format(qparams, "UTF-8"), null);
			httpget = new HttpGet(uri);

			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpget);

			HttpEntity entity = httpResponse.getEntity();
			String serviceResponse = EntityUtils.toString(entity, "UTF-8");
			// The response must be an object whose data member is an object keyed per champion;
			// otherwise getJSONObject throws JSONException, the catch below ends the run and
			// nothing more is saved.
			JSONObject fullJSON = new JSONObject(serviceResponse);
			JSONObject championsArray = fullJSON.getJSONObject("data");
			Iterator<?> keys = championsArray.keys();
			
			// The version is fetched once for the whole loop. If that fetch fails it is an empty
			// string, which still goes into a new champion's image URLs but refreshes no stored
			// champion.
			String versionApi = getLolApiVersionFromService();
			
			while (keys.hasNext()) {
				String key = (String) keys.next();
				final Champions champ = new Champions(championsArray.getJSONObject(key));
				// The TextView may only be touched on the UI thread, so each message is posted
				// there; champ is final so the Runnable can capture it.
				context.runOnUiThread(new Runnable() {
					@Override public void run() {
						textView.setText(getLoadingMessage(context, champ.getName(), champ.getTitle()));
					}
				});
				
				boolean alreadyExist = false;
				boolean needUpdate = false;
				Champions champion = db.verifyExistChampion(champ);
				
				if(champion != null) {
					alreadyExist = true;
					// Verify if it is necessary to update the champions
					if(!versionApi.isEmpty() && !versionApi.equals(champion.getVersionAPI())) {
						needUpdate = true;
						champ.setImage(getLolChampionImage(champ.getKey(), versionApi));
						champ.setSplash(getLolChampionSplash(champ.getKey()));
						champ.setVersionAPI(versionApi);
						for (Skills skill : champ.getSkills()) {
							skill.setVersionAPI(versionApi);
							skill.setImage(getLolSkillImage(skill.getKey(), versionApi));
						}
						// The refresh branch passes alreadyExist and needUpdate as true, while the
						// insert branch below passes both as false.
						db.saveChampion(champ, alreadyExist, needUpdate);
					}
				}
				else {
					champ.setImage(getLolChampionImage(champ.getKey(), versionApi));
					champ.setSplash(getLolChampionSplash(champ.getKey()));
					champ.setVersionAPI(versionApi);
					for (Skills skill : champ.getSkills()) {
						// Must run before getLolSkillNameTeste, which reads skill.getName() after
						// this call has rewritten it into padded lines.
						getSkillNameFormat(skill);
						skill.setChampionId(champ.getChampionId());
						skill.setVersionAPI(versionApi);
						skill.setNameTeste(getLolSkillNameTeste(skill.getName()));
						skill.setImage(getLolSkillImage(skill.getKey(), versionApi));
					}
					db.saveChampion(champ, alreadyExist, needUpdate);
				}
			}
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public String getLolApiVersionFromService() {
		
		HttpClient httpclient;
		HttpGet httpget;

		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		String version = "";
		qparams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		try {
			// The versions path is always the br one, whatever the default locale.
			URI uri = URIUtils.createURI(apiBase().getScheme(), apiBase().getHost(), apiBase().getPort(), "/api/lol/static-data/br/v1.2/versions", URLEncodedUtils.format(qparams, "UTF-8"), null);
			httpget = new HttpGet(uri);

			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpget);

			HttpEntity entity = httpResponse.getEntity();
			String serviceResponse = EntityUtils.toString(entity, "UTF-8");
			JSONArray versionJSON = new JSONArray(serviceResponse);
			// The first element of the returned array is taken as the version; any checked failure
			// leaves the empty string.
			version = (String) versionJSON.get(0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return version;
		
	}
	
	/**
	 * Wraps the LoL Skill name into space-padded lines and stores the longest line length
	 * @param skill the skill whose name is formatted
	 */
	private void getSkillNameFormat(Skills skill) {
		StringBuffer newTitle = new StringBuffer();
		String[] titleSplited = skill.getOldName().split(" ");
		// For a single word, bestLength stays that word's length and the name is kept as it is.
		int bestLength = titleSplited[0].length();
		if(titleSplited.length > 1) {
			boolean pairJoined = false;
			StringBuffer titleForMetric = new StringBuffer();
			String[] titleSplitedForMetric = skill.getOldName().split(" ");
			
			// The metric pass joins neighbouring words whose combined length is under 15, writing
			// the joined text into the next slot so a line can keep growing; a word longer than 15
			// stays on its own. The longest slot from index 1 on then becomes the line width.
			for(int i = 0; i < titleSplitedForMetric.length; i++) {
				if(titleSplitedForMetric[i].length() > 15) {
					if(!titleSplitedForMetric[i].equals(titleForMetric.toString())){
						titleForMetric.append(titleSplitedForMetric[i]);
					}
					continue;
				}
				if((i+1) <= (titleSplitedForMetric.length-1)) {
					if((titleSplitedForMetric[i+1].length() + (titleSplitedForMetric[i].length()))  < 15) {
						if(!titleSplitedForMetric[i].equals(titleForMetric.toString())){
							titleForMetric = new StringBuffer();
							titleForMetric.append(titleSplitedForMetric[i]);
						}
						titleForMetric.append(" ");
						titleForMetric.append(titleSplitedForMetric[i+1]);
						titleSplitedForMetric[i+1] = titleForMetric.toString();
						pairJoined = true;
					}
					else {
						if(pairJoined){
							pairJoined = false;
							continue;
						}
						else {
							titleForMetric.append(titleSplitedForMetric[i]);
						}
					}
				}
				else{
					titleForMetric.append(titleSplitedForMetric[i]);
				}
			}

			for(int i = 1; i < titleSplitedForMetric.length; i++) {
				if(titleSplitedForMetric[i].length() > bestLength) {
					bestLength = titleSplitedForMetric[i].length();
				}
			}
			
			// The formatting pass starts with no join pending from the metric pass.
			pairJoined = false;
			// Second pass over the original words with width bestLength: neighbours join while
			// their lengths total at most bestLength, and an unjoined word gets spaces up to
			// bestLength. Example: "Quick Thunderstrike" gives bestLength 13 and the name "Quick"
			// plus 8 spaces plus "Thunderstrike"; "Black Lotus" joins into one 11-character line.
			for(int i = 0; i < titleSplited.length; i++) {
				if(titleSplited[i].length() > bestLength) {
					if(!titleSplited[i].equals(newTitle.toString())){
						newTitle.append(titleSplited[i]);
					}
					continue;
				}
				if((i+1) <= (titleSplited.length-1)) {
					if((titleSplited[i+1].length() + (titleSplited[i].length()))  <= bestLength) {
						// A slot holding text written back by a join already matches newTitle, so
						// it is not appended a second time.
						if(!titleSplited[i].equals(newTitle.toString())){
							newTitle.append(titleSplited[i]);
						}
						newTitle.append(" ");
						newTitle.append(titleSplited[i+1]);
						titleSplited[i+1] = newTitle.toString();
						pairJoined = true;
					}
					else {
						if(pairJoined){
							pairJoined = false;
						}
						else {
							newTitle.append(titleSplited[i]);
						}
						if((i+1) != titleSplited.length) {
							if(titleSplited[i].length() < bestLength) {
								for(int j = titleSplited[i].length(); j < bestLength; j++) {
									newTitle.append(" ");
								}
							}
						}
					}
				}
				else{
					if(!titleSplited[i].equals(newTitle.toString())){
						newTitle.append(titleSplited[i]);
						if((i+1) != titleSplited.length) {
							if(titleSplited[i].length() < bestLength) {
								for(int j = titleSplited[i].length(); j < bestLength; j++) {
									newTitle.append(" ");
								}
							}
						}
					}
				}
			}
		}
		else {
			newTitle.append(titleSplited[0]);
		}

		skill.setNameLength(bestLength);
		skill.setName(newTitle.toString());
		
	}
	
	private String getLolSkillNameTeste(String skillName) {
		// Length is counted with spaces removed; it sets how much filler is added.
		int nameLength = skillName.replace(" ", "").length();
		int vogal = 0;
		int ponto = 0;
		String consoanteArray = "BCDFGHJKLMNPQRSTVWXYZ";
		String vogalArray = "AEIOU";
		String pontoArray = "'.,-_";
		int maxSize = 30;
		
		for(int i = 0; i < skillName.length(); i++) {
			if(vogalArray.contains(String.valueOf(Character.toUpperCase(skillName.charAt(i))))){
				vogal++;
			}
			else if(pontoArray.contains(String.valueOf(skillName.charAt(i)))){
				ponto++;
			}
		}
		// A name with fewer than three vowels gets two extra filler vowels.
		if(vogal < 3) {
			vogal = vogal + 2;
		}
		
		Locale locale  = Locale.getDefault();
		StringBuffer newName = new StringBuffer(skillName.replace(" ", "").toUpperCase(locale));
		Random rand = new Random();
		int n;
		int max = maxSize-nameLength;
		
		// Pad the name with random filler letters up to maxSize
		for(int i = 0; i < max; i++) {
			if(vogal > 0) {
				n = rand.nextInt(vogalArray.length());
				newName.append(vogalArray.charAt(n));
				vogal--;
			}
			else if(ponto > 0) {
				n = rand.nextInt(pontoArray.length());
				newName.append(pontoArray.charAt(n));
				ponto--;
			}
			else {
				n = rand.nextInt(consoanteArray.length());
				newName.append(consoanteArray.charAt(n));
			}
		}
		
		// Shuffle the characters
		List<Character> characters = new ArrayList<Character>();
		for(char c : newName.toString().toCharArray()){
		    characters.add(c);
		}
		StringBuilder output = new StringBuilder(newName.toString().length());
		// Each step removes one remaining character at random, so every character is used exactly
		// once and the result changes on every call.
		while(characters.size()!=0){
		    int randPicker = (int)(Math.random()*characters.size());
		    output.append(characters.remove(randPicker));
		}		 
		return output.toString();
	}
	
	
	private byte[] getLolChampionImage(String championKey, String versionApi) {
		HttpClient httpclient;
		HttpGet httpget;
		byte[] champsImg = null;
		
		try {
			// The path embeds the data version and appends .png to the champion key; a failed
			// request returns null.
			URI uri = URIUtils.createURI(cdnBase().getScheme(), cdnBase().getHost(), cdnBase().getPort(), "/cdn/" + versionApi + "/img/champion/" + championKey + ".png", null, null);
			httpget = new HttpGet(uri);
			
			System.out.println(httpget.getURI());
			
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity entity = httpResponse.getEntity();
			champsImg = EntityUtils.toByteArray(entity);
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return champsImg;
		
	}
	
	private byte[] getLolSkillImage(String skillKey, String versionApi) {
		HttpClient httpclient;
		HttpGet httpget;
		byte[] champsImg = null;
		
		try {
			// Unlike the champion image path, no extension is appended to the skill key here.
			URI uri = URIUtils.createURI(cdnBase().getScheme(), cdnBase().getHost(), cdnBase().getPort(), "/cdn/" + versionApi + "/img/spell/" + skillKey, null, null);
			httpget = new HttpGet(uri);
			
			System.out.println(httpget.getURI());
			
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity entity = httpResponse.getEntity();
			champsImg = EntityUtils.toByteArray(entity);
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return champsImg;
		
	}
	
	
	private byte[] getLolChampionSplash(String championKey) {
		HttpClient httpclient;
		HttpGet httpget;
		byte[] champsImg = null;
		
		try {
			// The splash path has no version segment and always uses the _1.jpg suffix, so the
			// splash is fetched the same way whatever versionApi holds.
			URI uri = URIUtils.createURI(cdnBase().getScheme(), cdnBase().getHost(), cdnBase().getPort(), "/cdn/img/champion/loading/" + championKey + "_1.jpg", null, null);
			httpget = new HttpGet(uri);
			
			System.out.println(httpget.getURI());
			
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity entity = httpResponse.getEntity();
			champsImg = EntityUtils.toByteArray(entity);
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return champsImg;
		
	}
	

	/**
	 * Builds three lines: the loading string, the champion name, and the title in parentheses.
	 */
	private String getLoadingMessage(Activity context, String championName, String championTitle) {
		return new StringBuilder(context.getResources().getString(R.string.loading))
		.append("\n").append(championName)
		.append("\n(").append(championTitle).append(")").toString();
	}
	
}

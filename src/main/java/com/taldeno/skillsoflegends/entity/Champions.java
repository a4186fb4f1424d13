package com.taldeno.skillsoflegends.entity;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built either from API JSON (no id, image or passed state) or from a database row (no skills
 * list).
 */
public class Champions {
	private long id;
	private int championId;

	/**
	 * Campo <b>name</b>: Nome do campeao (aonde o usuario dara o chute)
	 */
	private String name;
	// Campo utilizado na logica para dar o chute
	private String nameTeste;

	/**
	 * Campo <b>title</b>: Subtitulo do campeao. Ex:(Name: Jhin Title: O
	 * Virtuoso)
	 */
	private String title;

	/**
	 * Campo <b>key</b>: O champion key e utilizado pra buscar as immagens das
	 * skills JSON
	 */
	private String key;

	/**
	 * Campo <b>image</b>: immagem do campeao
	 */
	private byte[] image;
	
	/**
	 * Campo <b>splash</b>: Splash art do campeao
	 */
	private byte[] splash;

	/**
	 * Variavel utilizada para saber qual versao da API foi utilizada para salvar a
	 * immagem atual do campeao
	 */
	private String versionAPI;
	
	/**
	 * Variavel usada para indicar se o campeao ja foi passado ou nao
	 */
	private boolean passed;

	/**
	 * Set only by the JSON constructor or setSkills; stays null for objects read from a cursor.
	 */
	private ArrayList<Skills> skills;

	public Champions() {
	}

	/**
	 * Fails with JSONException if "spells", "id", "name", "title" or "key" is missing; skills are
	 * parsed first, so a bad spell stops the whole champion.
	 */
	public Champions(JSONObject data) throws JSONException {
		//carrega o vetor das spells
		JSONArray array = data.getJSONArray("spells");
		
		//Inicializa o array de skills
		skills = new ArrayList<Skills>();
		//Carrega todas as skills
		for (int i = 0; i < array.length(); i++) {
			// Each spell keeps its order from the JSON array.
			Skills addSkill = new Skills(array.getJSONObject(i));
			skills.add(addSkill);
		}
		
		//pega o id
		championId = data.getInt("id");
		//pega o nome
		name = data.getString("name");
		
		//Ajusta a primeira letra para maiuscula
		title = data.getString("title").substring(0, 1).toUpperCase(Locale.getDefault()) + data.getString("title").substring(1);
		
		//pega a chave do campeão
		key = data.getString("key");
		
	}

	/**
	 * Construtor que instancia um objeto da classe preenchido de acordo com a
	 * tabela do banco de dados
	 * 
	 * @param cursor
	 *            cursor retornado pela busca persistente no banco de dados
	 */
	public Champions(Cursor cursor) {
		// getColumnIndex returns -1 for a column missing from the query projection, so the cursor
		// must select every column read below.
		this.id = cursor.getLong(cursor
				.getColumnIndex(ChampionTable.ChampionEntry._ID));
		this.championId = cursor.getInt(cursor
				.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_ID));
		this.name = cursor.getString(cursor
				.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_NAME));
		this.nameTeste = cursor.getString(cursor
				.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_NAME_TESTE));
		this.title = cursor.getString(cursor
				.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_TITLE));
		this.key = cursor.getString(cursor
				.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_KEY));
		this.image = cursor
				.getBlob(cursor
						.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_IMAGE));
		this.splash = cursor
				.getBlob(cursor
						.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_SPLASH));
		this.versionAPI = cursor
				.getString(cursor
						.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_IMAGE_VERSION));
		// Only the stored value 1 means passed; 0, other numbers and NULL read as false.
		this.passed = cursor
				.getInt(cursor
						.getColumnIndex(ChampionTable.ChampionEntry.COLUMN_NAME_CHAMPION_PASSED)) == 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public int getChampionId() {
		return championId;
	}

	public void setChampionId(int championId) {
		this.championId = championId;
	}

	public byte[] getSplash() {
		return splash;
	}

	public void setSplash(byte[] splash) {
		this.splash = splash;
	}

	public String getNameTeste() {
		return nameTeste;
	}

	public void setNameTeste(String nameTeste) {
		this.nameTeste = nameTeste;
	}

	public String getVersionAPI() {
		return versionAPI;
	}

	public void setVersionAPI(String versionAPI) {
		this.versionAPI = versionAPI;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public ArrayList<Skills> getSkills() {
		return skills;
	}

	public void setSkills(ArrayList<Skills> skills) {
		this.skills = skills;
	}
}

package com.taldeno.skillsoflegends.entity;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built either from a JSON spell (only oldName and key set) or from a database row (everything
 * except oldName).
 */
public class Skills{
	private long id;
	private int championId;
	
	/**
	 * Campo <b>name</b> da da skill:
	 * Varia de acordo com o nome real da spell
	 * ex(Pyromania -> Immolate)(Annie)
	 */
	private String name;
	
	//Utilizado para teste na recuperação da imagem na logica do programa
	private String nameTeste;
	
	/**
	 * Campo <b>key</b> da skill: Utilizado na busca da skill para informar qual o
	 * campeao e qual a skill que a imagem deve ser arrumada
	 * Varia de acordo com o nome da spell
	 */
	private String key;
	
	/**
	 * Campo <b>image</b>: immagem da skill
	 */
	private byte[] image;
	
	/** Variavel utilizada para saber qual versao da API foi utilizada para salvar a 
	 * immagem atual do campeao
	 */
	private String versionAPI;
	
	/**
	 * Variavel usada para indicar se a skill foi passada com sucesso ou nao
	 */
	private boolean passed;
	
	/**
	 * Variavel usada para indicar se a skill eh a ultima de ser passada
	 */
	private boolean last;
	
	/**
	 * Variavel utilizada para manter o nome padrao antigo pois o nome foi alterado,
	 * neste caso a variavel recebe o nome da API e nao atinge a tabela do banco de
	 * dados
	 */
	private String oldName;
	
	/**
	 * Variavel utilizada para facilitar que a lista seja criada com base na divisao correta
	 * da tela
	 */
	private int nameLength;

	/**
	 * Leaves every field at its default; callers fill it through setters.
	 */
	public Skills() {
	}
	
	
	/**
	  * Le do JSON o nome padrao da skill (guardado em <b>oldName</b>) e a <b>key</b> da imagem
	  * @param data Utilizado para obter os dados da skill
	 * @throws JSONException 
	  */
	public Skills(JSONObject data) throws JSONException{
		//Primeiro ajusta o nome e depois recupera a key da imagem do JSON
		String name = data.getString("name");
		
		//Se contem a / eh pq eh a recall
		if(name.contains("/"))
		{
			//Pega o nome ate a / e retira o espaco ao final
			name = name.substring(0, name.indexOf("/") - 1);
		}
		
		//Salva o nome padroa da skill
		this.oldName = name;
		
		// The key is the image file name from the JSON, not the spell name.
		key = data.getJSONObject("image").getString("full");
	}
	
	/**
	 * Construtor que instancia um objeto da classe preenchido de acordo com a tabela do banco de dados
	 * @param cursor cursor retornado pela busca persistente no banco de dados
	 */
	public Skills(Cursor cursor) {
        // Every column read below must be in the query projection, otherwise getColumnIndex
        // returns -1.
        this.id = cursor.getLong(cursor.getColumnIndex(SkillsTable.SkillEntry._ID));
        this.championId = cursor.getInt(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_CHAMPION_ID));
        this.name = cursor.getString(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_NAME));
        this.nameTeste = cursor.getString(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_NAME_TESTE));
        this.key = cursor.getString(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_KEY));
        this.image = cursor.getBlob(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_IMAGE));
        this.versionAPI = cursor.getString(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_IMAGE_VERSION));
        // Only the stored value 1 counts as passed; NULL reads as 0 and so false.
        this.passed = cursor.getInt(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_PASSED)) == 1;
        // Read from the database only; the JSON constructor never sets it, so it stays 0 there.
        this.nameLength = cursor.getInt(cursor.getColumnIndex(SkillsTable.SkillEntry.COLUMN_NAME_SKILL_NAME_LENGTH));
        
        //Durante dessa busca o campo last sera sempre false pois se apenas uma spell nao foi passada
        //o jogo nao eh dado por concluido, o campo last eh usado apenas na criacao do jogo para determinar
        //a imagem da ultima skill e ser colocada em paralelo com o nome da mesma
        this.last = false;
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


	public boolean isLast() {
		return last;
	}


	public void setLast(boolean last) {
		this.last = last;
	}


	public String getOldName() {
		return oldName;
	}


	public void setOldName(String oldName) {
		this.oldName = oldName;
	}


	public int getNameLength() {
		return nameLength;
	}


	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}
}

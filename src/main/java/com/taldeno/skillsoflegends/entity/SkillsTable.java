package com.taldeno.skillsoflegends.entity;

import android.provider.BaseColumns;

/**
 * Classe estatica que faz referencia a tabela correspondente as skills do banco de dados
 */
public class SkillsTable {
	
	/**
	 * Holds only constants; SkillEntry supplies _ID through BaseColumns.
	 */
	public SkillsTable() {};
	
	/**
	 * Classe representativa do esquema da tabela responsavel pelo armazenamento dos dados da skill
	 *
	 */
    public static abstract class SkillEntry implements BaseColumns{
    	/**
    	 * Must match the names used in the CREATE TABLE statement and in the Skills cursor
    	 * constructor, or lookups return -1.
    	 */
    	public static final String TABLE_NAME = "skills";
    	/**
    	 * Same column name as in the champions table; it holds the champion id value that ties a
    	 * skill row to its champion.
    	 */
    	public static final String COLUMN_NAME_CHAMPION_ID = "champion_id";
    	public static final String COLUMN_NAME_SKILL_KEY = "skill_key";
    	public static final String COLUMN_NAME_SKILL_NAME = "skill_name";
    	public static final String COLUMN_NAME_SKILL_PASSED = "skill_passed";
    	public static final String COLUMN_NAME_SKILL_NAME_LENGTH = "skill_name_length";
    	public static final String COLUMN_NAME_SKILL_NAME_TESTE = "skill_name_teste";
    	public static final String COLUMN_NAME_SKILL_IMAGE_VERSION = "skill_image_version";
    	public static final String COLUMN_NAME_SKILL_IMAGE = "skill_image";
    }
    
}

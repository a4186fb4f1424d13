package com.taldeno.skillsoflegends.entity;

import android.provider.BaseColumns;

/**
 * 
 *         Classe estatica que faz referencia a tabela correspondente aos
 *         campeoes do banco de dados
 */
public class ChampionTable {

	/**
	 * Holds only constants; the nested ChampionEntry supplies _ID through BaseColumns.
	 */
	public ChampionTable() {
	};

	/**
	 * Classe representativa do esquema da tabela responsavel pelo armazenamento
	 * dos dados dos campeoes
	 * 
	 */
	public static abstract class ChampionEntry implements BaseColumns {
		/**
		 * These strings are both SQL identifiers and Cursor lookup keys, so they must match the
		 * CREATE TABLE text and the Champions cursor constructor.
		 */
		public static final String TABLE_NAME = "champions";
		public static final String COLUMN_NAME_CHAMPION_ID = "champion_id";
		public static final String COLUMN_NAME_CHAMPION_KEY = "champion_key";
		public static final String COLUMN_NAME_CHAMPION_NAME = "champion_name";
		/**
		 * Holds 1 for passed; the reader treats any other value as false.
		 */
		public static final String COLUMN_NAME_CHAMPION_PASSED = "champion_passed";
		public static final String COLUMN_NAME_CHAMPION_TITLE = "champion_title";
		public static final String COLUMN_NAME_CHAMPION_NAME_TESTE = "champion_name_teste";
		public static final String COLUMN_NAME_CHAMPION_IMAGE_VERSION = "champion_image_version";
		public static final String COLUMN_NAME_CHAMPION_SPLASH = "champion_splash";
		public static final String COLUMN_NAME_CHAMPION_IMAGE = "champion_image";
	}

}

/*
 * Creates the app's local SQLite schema: a champions table and a skills table, with column names
 * taken from the ChampionEntry and SkillEntry constants. The CREATE TABLE strings are built once,
 * when the class loads. SQLiteOpenHelper calls onCreate the first time the database file is
 * opened. It calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.taldeno.skillsoflegends.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taldeno.skillsoflegends.entity.ChampionTable.ChampionEntry;
import com.taldeno.skillsoflegends.entity.SkillsTable.SkillEntry;

public class ChampionDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "SkillsOfLegendsDB.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that still hold an older
	 * stored version.
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * Each type fragment starts with a space, so it can follow a column name directly, e.g.
	 * "champion_name" + " TEXT".
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String IMAGE_TYPE = " BLOB";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String COMMA_SEPATION = ",";
	private static final String PRIMARY_KEY = " PRIMARY KEY";
	
	/**
	 * BaseColumns._ID is "_id"; declaring it INTEGER PRIMARY KEY makes it SQLite's rowid alias.
	 */
	private static final String SQL_CREATE_CHAMPION_ENTRY = 
		"CREATE TABLE " + 
		ChampionEntry.TABLE_NAME + 
		" (" +
		ChampionEntry._ID + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEPATION +
		ChampionEntry.COLUMN_NAME_CHAMPION_ID + INTEGER_TYPE + COMMA_SEPATION +
		ChampionEntry.COLUMN_NAME_CHAMPION_KEY + TEXT_TYPE + COMMA_SEPATION +
		ChampionEntry.COLUMN_NAME_CHAMPION_NAME + TEXT_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_PASSED + INTEGER_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_TITLE + TEXT_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_NAME_TESTE + TEXT_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_IMAGE_VERSION + TEXT_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_SPLASH + IMAGE_TYPE + COMMA_SEPATION + 
		ChampionEntry.COLUMN_NAME_CHAMPION_IMAGE + IMAGE_TYPE + 
		" );";
	
	/**
	 * Skills are tied to champions only through the shared champion_id integer; no foreign key is
	 * declared.
	 */
	private static final String SQL_CREATE_SKILL_ENTRY = 
		"CREATE TABLE " + 
		SkillEntry.TABLE_NAME + 
		" (" +
		SkillEntry._ID + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEPATION +
		SkillEntry.COLUMN_NAME_CHAMPION_ID + INTEGER_TYPE + COMMA_SEPATION +
		SkillEntry.COLUMN_NAME_SKILL_KEY + TEXT_TYPE + COMMA_SEPATION +
		SkillEntry.COLUMN_NAME_SKILL_NAME + TEXT_TYPE + COMMA_SEPATION +
		SkillEntry.COLUMN_NAME_SKILL_PASSED + INTEGER_TYPE + COMMA_SEPATION + 
		SkillEntry.COLUMN_NAME_SKILL_NAME_LENGTH + INTEGER_TYPE + COMMA_SEPATION + 
		SkillEntry.COLUMN_NAME_SKILL_NAME_TESTE + TEXT_TYPE + COMMA_SEPATION + 
		SkillEntry.COLUMN_NAME_SKILL_IMAGE_VERSION + TEXT_TYPE + COMMA_SEPATION + 
		SkillEntry.COLUMN_NAME_SKILL_IMAGE + IMAGE_TYPE + 
		" );";

	public ChampionDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements run inside the transaction SQLiteOpenHelper opens for onCreate, so if
		// either fails, neither table is kept.
		db.execSQL(SQL_CREATE_CHAMPION_ENTRY);
		db.execSQL(SQL_CREATE_SKILL_ENTRY);
		
		Log.d(DATABASE_NAME, "Criando o database com versao "+DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(DATABASE_NAME, "Fazendo Passando pelo onUpgrade");
		
		// Primeira atualizacao
		if (oldVersion < 2) {
			// Every upgrade that starts from version 1 enters this branch, which only logs.
			Log.d(DATABASE_NAME, "Fazendo upgrading do database com versao " + oldVersion + " para versao " + newVersion);
		}
	}
}

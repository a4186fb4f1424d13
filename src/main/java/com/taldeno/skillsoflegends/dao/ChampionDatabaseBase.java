package com.taldeno.skillsoflegends.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.taldeno.skillsoflegends.database.ChampionDatabaseHelper;

public class ChampionDatabaseBase {

	protected SQLiteDatabase mSQLiteDatabase;

	protected ChampionDatabaseHelper mSkillsDatabaseHelper;

	public ChampionDatabaseBase(Context context) {
		mSkillsDatabaseHelper = new ChampionDatabaseHelper(context);
	}

	/**
	 * Abre conexao com o banco de dados.
	 * @throws SQLException caso ocorra algum erro.
	 */
	void openDatabaseConnection() throws SQLException {
		// Each operation fetches the database again instead of keeping it open between calls.
		mSQLiteDatabase = mSkillsDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Fecha conexao com o banco de dados.
	 * @throws SQLException caso ocorra algum erro.
	 */
	void closeDatabaseConnection() throws SQLException {
		// mSQLiteDatabase must have been opened before; it is null until the first open.
		mSQLiteDatabase.close();
	}

	/**
	 * Verifica se a conexao com o banco de dados esta aberta.
	 * @return true se estiver aberta, false caso contrario. 
	 */
	boolean isDatabaseConnectionOpened() {
		// A never-opened (null) or already-closed database both count as not open.
		boolean opened = false;

		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			opened = true;
		}

		return opened;
	}
}

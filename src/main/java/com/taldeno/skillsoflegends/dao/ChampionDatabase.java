/*
 * Stores champions and their skills in the SQLite tables champions and skills, and tracks progress
 * through the champion_passed and skill_passed flags, both written as 0 on insert. Every public
 * method opens the connection inherited from ChampionDatabaseBase and closes it before returning,
 * so no call leaves it open. getCurrentChampion picks the unpassed champion with the highest id
 * plus one unpassed skill. markAsPassed takes that object back to flag the skill, and the champion
 * too once its last skill is done.
 */
package com.taldeno.skillsoflegends.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.entity.Skills;
import com.taldeno.skillsoflegends.utils.LoLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChampionDatabase extends ChampionDatabaseBase {

	public ChampionDatabase(Context context) {
		super(context);
	}

	/**
	 * With alreadyExist false, inserts the champion row and one row per skill; with it true, only
	 * image fields and version are refreshed when needUpdate is set, and nothing is written
	 * otherwise.
	 */
	public void saveChampion(Champions champion, boolean alreadyExist,
			boolean needUpdate) {
		if (!isDatabaseConnectionOpened()) {
			openDatabaseConnection();
		}

		ContentValues contentValues = new ContentValues();

		if (!alreadyExist) {
			contentValues.put("champion_id", champion.getChampionId());
			contentValues.put("champion_key", champion.getKey());
			contentValues.put("champion_name", champion.getName());
			contentValues.put("champion_title", champion.getTitle());
			contentValues.put("champion_passed", 0);
			contentValues.put("champion_name_teste", champion.getNameTeste());
			contentValues.put("champion_image", champion.getImage());
			contentValues.put("champion_splash", champion.getSplash());
			contentValues
					.put("champion_image_version", champion.getVersionAPI());
			mSQLiteDatabase.insert("champions", null, contentValues);

			for (Skills skill : champion.getSkills()) {
				ContentValues contentSkillValues = new ContentValues();
				contentSkillValues.put("champion_id", skill.getChampionId());
				contentSkillValues.put("skill_key", skill.getKey());
				contentSkillValues.put("skill_name", skill.getName());
				contentSkillValues.put("skill_passed", 0);
				contentSkillValues.put("skill_name_length",
						skill.getNameLength());
				contentSkillValues.put("skill_name_teste", skill.getNameTeste());
				contentSkillValues.put("skill_image", skill.getImage());
				contentSkillValues.put("skill_image_version",
						skill.getVersionAPI());
				mSQLiteDatabase.insert("skills", null, contentSkillValues);
			}
		} else if (needUpdate) {
			contentValues.put("champion_image", champion.getImage());
			contentValues.put("champion_splash", champion.getSplash());
			contentValues
					.put("champion_image_version", champion.getVersionAPI());
			mSQLiteDatabase.update("champions", contentValues,
					"champion_id = " + champion.getChampionId(), null);

			for (Skills skill : champion.getSkills()) {
				ContentValues contentSkillValues = new ContentValues();
				contentSkillValues.put("skill_image", skill.getImage());
				contentSkillValues.put("skill_image_version",
						skill.getVersionAPI());
				// Skill rows are matched by skill_key alone, not by champion_id.
				mSQLiteDatabase.update("skills", contentSkillValues,
						"skill_key = ?",
						new String[] { String.valueOf(skill.getKey()) });
			}
		}

		closeDatabaseConnection();
	}

	public Champions verifyExistChampion(Champions champion) {
		openDatabaseConnection();

		Cursor cursor = mSQLiteDatabase.rawQuery(
				"select * from champions where champion_id= ? ",
				new String[] { String.valueOf(champion.getChampionId()) });

		Champions champ = null;

		// Returns null when no row has that champion_id; otherwise the first matching row is
		// mapped.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			champ = new Champions(cursor);
		}
		cursor.close();

		closeDatabaseConnection();

		return champ;
	}

	public List<Champions> getAll() {
		openDatabaseConnection();

		List<Champions> champions = new ArrayList<Champions>();

		if (!isDatabaseConnectionOpened()) {
			openDatabaseConnection();
		}

		Cursor cursor = mSQLiteDatabase.query("champions", null, null, null,
				null, null, "champion_id DESC");

		if (cursor != null) {

			cursor.moveToFirst();

			int cursorCount = cursor.getCount();

			// The loop is bounded by getCount, so an empty table gives an empty list even though
			// moveToFirst then has no row to move to.
			for (int index = 0; index < cursorCount; index++) {
				Champions champion = new Champions(cursor);
				champions.add(champion);
				cursor.moveToNext();
			}

			cursor.close();
		}

		closeDatabaseConnection();

		return champions;
	}

	public Champions getCurrentChampion() {
		openDatabaseConnection();

		Champions champions = null;

		if (!isDatabaseConnectionOpened()) {
			openDatabaseConnection();
		}

		// LIMIT 0, 1 skips no rows and keeps one: the unpassed champion with the highest
		// champion_id.
		Cursor cursor = mSQLiteDatabase.rawQuery(
				"select * from champions where champion_passed= ? "
						+ " ORDER BY champion_id DESC LIMIT 0, 1",
				new String[] { String.valueOf(0) });

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			champions = new Champions(cursor);

			Cursor skillCursor = mSQLiteDatabase.rawQuery(
					"select * from skills where skill_passed= ? "
							+ " AND champion_id = ?"
							+ " ORDER BY champion_id DESC", new String[] {
							String.valueOf(0),
							String.valueOf(champions.getChampionId()) });

			if (skillCursor != null && skillCursor.getCount() > 0) {

				skillCursor.moveToFirst();
				Skills skill = new Skills(skillCursor);

				// One unpassed skill left means finishing it finishes the champion; markAsPassed
				// reads this flag.
				if (skillCursor.getCount() == 1) {
					skill.setLast(true);
				}

				// The returned champion carries just this one skill, which markAsPassed reads at
				// index 0.
				ArrayList<Skills> skillsArray = new ArrayList<Skills>();
				skillsArray.add(skill);

				champions.setSkills(skillsArray);
			}
			skillCursor.close();
		}
		cursor.close();

		closeDatabaseConnection();

		return champions;
	}

	public void markAsPassed(Champions champions) {
		openDatabaseConnection();

		// Needs at least one skill in the list, as getCurrentChampion sets when an unpassed skill
		// exists.
		Skills skill = champions.getSkills().get(0);

		// Example: with three unpassed skills, the first two calls only set skill_passed; before
		// the third, getCurrentChampion saw one left and set last, so champion_passed becomes 1
		// and the next lookup moves to the next lower champion_id.
		if (skill.isLast()) {

			ContentValues contentValues = new ContentValues();
			contentValues.put("champion_passed", 1);

			mSQLiteDatabase.update("champions", contentValues,
					"champion_id= " + champions.getChampionId(), null);
		}

		ContentValues contentSkillValues = new ContentValues();
		contentSkillValues.put("skill_passed", 1);

		mSQLiteDatabase.update("skills", contentSkillValues, "skill_key= ?",
				new String[] { String.valueOf(skill.getKey()) });

		closeDatabaseConnection();
	}

	public Bitmap getRandomImageSplash() {

		List<Champions> champions = getAll();

		Bitmap bitmap = null;

		// Guarded because Random.nextInt(0) throws IllegalArgumentException; an empty table gives
		// null. With 5 champions n is any index from 0 to 4.
		if (champions.size() > 0) {

			Random rand = new Random();

			int n = rand.nextInt(champions.size());

			Champions champSelected = champions.get(n);

			bitmap = LoLUtils.decodeSampledBitmapFromResource(champSelected
					.getSplash());
		}

		return bitmap;
	}
}

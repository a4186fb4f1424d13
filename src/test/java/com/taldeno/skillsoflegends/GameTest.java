/*
 * Plays the name-guessing game on imported champions. Tapping pool tiles fills the answer grid,
 * and a full answer shows victory or defeat and updates the skills table. Clear gives back one
 * tile, the current champion advances as skills pass, and a game with no champion left
 * congratulates. The helpers find tiles by letter, count used tiles (a used position yields a null
 * letter) and compare status images by one pixel. One test holds background tasks in a list to run
 * them at chosen points in the activity's lifecycle.
 */
package com.taldeno.skillsoflegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeno.skillsoflegends.adapter.ChampionNameAdapter;
import com.taldeno.skillsoflegends.adapter.ChampionNameTesteAdapter;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import phone.Phone;

public class GameTest extends AppCase {

	private Activity game() throws Exception {
		Activity game = Robolectric.buildActivity(ChampionNameActivity.class).setup().get();
		GridView pool = game.findViewById(R.id.gridview_name_teste);
		View status = game.findViewById(R.id.relative_layout_status);
		// Loading runs in the background, so this waits until the pool grid has an adapter or the
		// status panel has started an animation, whichever comes first.
		Phone.runUntil(() -> pool.getAdapter() != null || status.getAnimation() != null);
		idle();
		return game;
	}

	private ChampionNameAdapter answer(Activity game) {
		return (ChampionNameAdapter) ((GridView) game.findViewById(R.id.gridview_name)).getAdapter();
	}

	private ChampionNameTesteAdapter pool(Activity game) {
		return (ChampionNameTesteAdapter) ((GridView) game.findViewById(R.id.gridview_name_teste)).getAdapter();
	}

	/** Taps, for each letter, an unused pool tile that holds it. */
	private void type(Activity game, String letters) {
		// Spaces are dropped because the pool holds only letters; the answer grid places spaces
		// itself.
		for (char letter : letters.replace(" ", "").toCharArray()) {
			tap(game, letter);
			idle();
		}
	}

	private void tap(Activity game, char letter) {
		// A null letter marks a used tile, so the scan takes the first unused tile whose letter
		// matches, ignoring case. The letter has to be present among the unused tiles.
		int position = 0;
		while (pool(game).getLetter(position) == null
				|| Character.toUpperCase(pool(game).getLetter(position)) != Character.toUpperCase(letter)) {
			position++;
		}
		((GridView) game.findViewById(R.id.gridview_name_teste)).performItemClick(null, position, 0);
	}

	private int usedTiles(Activity game) {
		int used = 0;
		for (int position = 0; position < pool(game).getCount(); position++) {
			used += pool(game).getLetter(position) == null ? 1 : 0;
		}
		return used;
	}

	private void assertStatus(Activity game, int drawable) throws Exception {
		ImageView status = game.findViewById(R.id.imageView_status);
		Phone.runUntil(() -> status.getDrawable() != null);
		// Status images are compared by their top-left pixel, because a freshly loaded drawable is
		// a different object from the one the view shows.
		assertEquals(((BitmapDrawable) game.getDrawable(drawable)).getBitmap().getPixel(0, 0),
				((BitmapDrawable) status.getDrawable()).getBitmap().getPixel(0, 0));
	}

	private void assertContinueOpensTheGame(Activity game) {
		game.findViewById(R.id.button_continue).performClick();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(ChampionNameActivity.class.getName(), next.getComponent().getClassName());
		// Continue starts a fresh ChampionNameActivity and finishes this one.
		assertTrue(game.isFinishing());
	}

	@Test
	public void rightAnswerPassesTheSkill() throws Exception {
		importChampions();
		Activity game = game();
		assertEquals("Borin", ((TextView) game.findViewById(R.id.text_champion_name)).getText().toString());
		// Eleven columns match the skill's stored line width: "Static" is padded to 11, and
		// "Thunderbolt" fills a line by itself.
		assertEquals(11, ((GridView) game.findViewById(R.id.gridview_name)).getNumColumns());

		type(game, "static thunderbolt surge");
		assertStatus(game, R.drawable.victory);
		// Only Borin's first skill is passed. His second is still open, so he is not marked
		// passed.
		assertEquals("1|0", query("select skill_passed from skills where champion_id = 31 order by _id"));
		assertEquals("0", query("select champion_passed from champions where champion_id = 31"));
		assertContinueOpensTheGame(game);
	}

	@Test
	public void leavingBeforeTheBackgroundWorkReturnsKeepsThePassAndShowsNothing() throws Exception {
		importChampions();
		// Background work runs when the test lets it; its result then waits on the main looper.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<ChampionNameActivity> game = Robolectric.buildActivity(ChampionNameActivity.class).setup();
		// Runs the first activity's load, then destroys that activity before idle() delivers the
		// result, so the result arrives at a destroyed activity.
		background.remove(0).run();
		game.pause().stop().destroy();
		idle();

		game = Robolectric.buildActivity(ChampionNameActivity.class).setup();
		background.remove(0).run();
		idle();
		type(game.get(), "static thunderbolt surg");
		tap(game.get(), 'e');
		// The last tap queued the answer check. Running it stores the pass even though the
		// activity is destroyed before its result is shown, which gives 1|0.
		background.remove(0).run();
		game.pause().stop().destroy();
		idle();
		assertEquals("1|0", query("select skill_passed from skills where champion_id = 31 order by _id"));
	}

	@Test
	public void wrongAnswerShowsDefeatAndPassesNothing() throws Exception {
		importChampions();
		Activity game = game();
		// The same letters as the right answer in a different order, so only the order makes it
		// wrong.
		type(game, "TSATICTHUNDERBOLTSURGE");
		assertStatus(game, R.drawable.defeat);
		assertEquals("0", query("select sum(skill_passed) from skills"));
		assertContinueOpensTheGame(game);
	}

	@Test
	public void answerGridSkipsSpacesAndClearTakesOneTileBack() throws Exception {
		importChampions();
		Activity game = game();
		type(game, "STATIC");
		// The first answer line is 11 wide, so six letters leave five blanks.
		assertEquals("STATIC     ", answer(game).getNameLetters());
		assertEquals(6, usedTiles(game));

		// A used tile is hidden and gives no letter: tapping it again adds none.
		GridView grid = game.findViewById(R.id.gridview_name_teste);
		int used = 0;
		// Finds the first used tile, the first position with no letter.
		while (pool(game).getLetter(used) != null) {
			used++;
		}
		assertEquals(View.GONE, grid.getChildAt(used).getVisibility());
		grid.performItemClick(null, used, 0);
		idle();
		assertEquals("STATIC     ", answer(game).getNameLetters());

		// Clear: the last letter and the spaces after it leave the answer, and only the last tile
		// comes back to the pool.
		game.findViewById(R.id.button_clear).performClick();
		idle();
		assertEquals("STATI", answer(game).getNameLetters());
		assertEquals(5, usedTiles(game));
	}

	@Test
	public void lastSkillPassesTheChampionAndNoneLeftCongratulates() throws Exception {
		importChampions();
		ChampionDatabase database = new ChampionDatabase(context());
		// Borin (31) comes first with two skills. After both pass he is marked and Aldra (12)
		// becomes current with three skills. After those five passes in all, no champion is left.
		assertEquals(31, database.getCurrentChampion().getChampionId());
		passSkills(1);
		assertEquals("0", query("select champion_passed from champions where champion_id = 31"));
		passSkills(1);
		assertEquals("1", query("select champion_passed from champions where champion_id = 31"));
		assertEquals(12, database.getCurrentChampion().getChampionId());
		passSkills(3);
		assertNull(database.getCurrentChampion());

		// With no champion left, the game shows victory and animates the congratulations instead
		// of Continue.
		Activity game = game();
		assertStatus(game, R.drawable.victory);
		Phone.runUntil(() -> game.findViewById(R.id.text_view_congratulations).getAnimation() != null);
		assertNull(game.findViewById(R.id.button_continue).getAnimation());
		assertNotNull(game.findViewById(R.id.text_view_congratulations).getAnimation());
	}
}

/*
 * Launches the splash screen against a local data server and checks the import. It covers the
 * stored champions and skills, how skill names are wrapped and their letter pools built, the
 * region chosen from the locale, and when a re-import rewrites images. It also covers offline
 * starts: a retry dialog when nothing is stored, and a stored splash shown without any dialog. The
 * default locale is saved when the test object is built and restored after each test.
 */
package com.taldeno.skillsoflegends;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.entity.Champions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

public class StartTest extends AppCase {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Locale mLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(mLocale);
	}

	private Activity start() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View button = splash.findViewById(R.id.button_splash);
		// The intro shows its Start button once preparation is over, so this waits for that.
		Phone.runUntil(() -> button.getVisibility() == View.VISIBLE);
		return splash;
	}

	@Test
	public void onlineStartImportsTheChampionsAndStartOpensTheMenu() throws Exception {
		serve(Paths.get("stubs/data"));
		Activity splash = start();

		// Two champions are imported, Borin (31) and Aldra (12), with five skills in all.
		assertEquals("31|12", query("select champion_id from champions order by champion_id desc"));
		assertEquals("5", query("select count(*) from skills"));
		assertEquals("7.1.1", query("select distinct skill_image_version from skills"));
		assertEquals(splash.getString(R.string.prepare),
				((TextView) splash.findViewById(R.id.textView_splash)).getText().toString());
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView_splash_champion)).getDrawable());

		// The logo's slide starts on the screen.
		View logo = splash.findViewById(R.id.imageView_splash);
		View screen = (View) logo.getParent();
		Animation intro = logo.getAnimation();
		// The animation has not run, so it is initialised with the logo and screen sizes and
		// sampled 900 ms after its start. The logo's rectangle, mapped through that transform and
		// moved to the logo's place, has to lie inside the screen.
		intro.initialize(logo.getWidth(), logo.getHeight(), screen.getWidth(), screen.getHeight());
		Transformation slideStart = new Transformation();
		intro.getTransformation(intro.getStartTime() + 900, slideStart);
		RectF shown = new RectF(0, 0, logo.getWidth(), logo.getHeight());
		slideStart.getMatrix().mapRect(shown);
		shown.offset(logo.getLeft(), logo.getTop());
		assertTrue("logo at " + shown, new RectF(0, 0, screen.getWidth(), screen.getHeight()).contains(shown));

		splash.findViewById(R.id.button_splash).performClick();
		assertEquals(MenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineStartWithNothingStoredOffersRetry() throws Exception {
		NetworkInfo network = goOffline();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Phone.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context().getString(R.string.error_start_title), shadowOf(dialog).getTitle().toString());

		// Retry prepares again: back online, it imports and the intro follows.
		serve(Paths.get("stubs/data"));
		setNetwork(network);
		// Server and network are both back before Retry is tapped, so the second preparation can
		// import.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.runUntil(() -> !query("select count(*) from champions").equals("0"));
	}

	@Test
	public void offlineStartShowsAStoredSplash() throws Exception {
		importChampions();
		// With the server stopped and the network gone, the splash has to show a champion image
		// from the database and raise no error dialog.
		mServer.stop();
		goOffline();
		Activity splash = start();
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView_splash_champion)).getDrawable());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void importWrapsSkillNamesAndShufflesTheirLetters() throws Exception {
		CharSequence loading = importChampions();
		// The last loading text is the loading string, then the first champion's name, then its
		// title in brackets, each on its own line.
		assertEquals(context().getString(R.string.loading) + "\nBorin\n(The storm caller)", loading.toString());

		// One word; several words padded into lines of the longest; a word over 15 letters on a
		// line of its own; a long word before a joined pair; a name cut before its "/".
		assertEquals("Thunderclap:11", query("select skill_name || ':' || skill_name_length from skills where skill_key = 'BorinW.png'"));
		// For Static, Thunderbolt, Surge, the longest word (Thunderbolt) sets the width to 11.
		// Static is padded with five spaces, and Surge follows Thunderbolt unpadded.
		assertEquals("Static     ThunderboltSurge:11", query("select skill_name || ':' || skill_name_length from skills where skill_key = 'BorinQ.png'"));
		assertEquals("Iron                Bulwarkofthemountain:20", query("select skill_name || ':' || skill_name_length from skills where skill_key = 'AldraQ.png'"));
		assertEquals("OverwhelmingShield Bash:12", query("select skill_name || ':' || skill_name_length from skills where skill_key = 'AldraW.png'"));
		assertEquals("Stand Firm:10", query("select skill_name || ':' || skill_name_length from skills where skill_key = 'AldraE.png'"));

		// The pool: 30 letters, holding the name's letters upper-cased, without spaces.
		String pool = query("select skill_name_teste from skills where skill_key = 'BorinQ.png'");
		assertEquals(30, pool.length());
		StringBuilder rest = new StringBuilder(pool);
		// Each found letter is deleted, so a letter repeated in the name, such as T four times,
		// needs that many tiles in the pool.
		for (char letter : "STATICTHUNDERBOLTSURGE".toCharArray()) {
			int at = rest.indexOf(String.valueOf(letter));
			assertTrue("pool " + pool + " lacks " + letter, at >= 0);
			rest.deleteCharAt(at);
		}
	}

	@Test
	public void portugueseLocaleImportsTheBrRegion() throws Exception {
		Locale.setDefault(new Locale("pt", "BR"));
		importChampions();
		// Aldra's title comes back in Portuguese, as served for the br region.
		assertEquals("A muralha de ferro", query("select champion_title from champions where champion_id = 12"));
	}

	@Test
	public void reimportRefreshesImagesOnlyForANewApiVersion() throws Exception {
		Path data = mFolder.getRoot().toPath();
		// Works on a copy in a temporary folder, so files can be overwritten without touching
		// stubs/data.
		copy(Paths.get("stubs/data"), data);
		serve(data);
		importChampions();
		passSkills(1);
		byte[] newImage = Files.readAllBytes(data.resolve("cdn/7.1.1/img/champion/Aldra.png"));
		// Borin's image file now holds Aldra's bytes, so any rewrite of the stored image would
		// show.
		Files.write(data.resolve("cdn/7.1.1/img/champion/Borin.png"), newImage);

		// Same version: nothing is written.
		importChampions();
		// With the version unchanged, the stored image still differs from the new file, so nothing
		// was rewritten.
		assertFalse(Arrays.equals(newImage, borin().getImage()));

		// New version: images and version refreshed, the passed flag kept.
		copy(data.resolve("cdn/7.1.1"), data.resolve("cdn/7.2.1"));
		// The versions list now starts with 7.2.1, under which the copied images are served.
		Files.write(data.resolve("api/lol/static-data/br/v1.2/versions"), "[\"7.2.1\",\"7.1.1\"]".getBytes());
		importChampions();
		assertTrue(Arrays.equals(newImage, borin().getImage()));
		assertEquals("7.2.1", borin().getVersionAPI());
		assertEquals("7.2.1", query("select distinct skill_image_version from skills where champion_id = 31"));
		assertEquals("1|0", query("select skill_passed from skills where champion_id = 31 order by _id"));
	}

	private Champions borin() {
		Champions borin = new Champions();
		borin.setChampionId(31);
		// Looks Borin up by id alone; the returned row carries the stored image and API version.
		return new ChampionDatabase(context()).verifyExistChampion(borin);
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			// Natural order puts each directory before the paths under it, so directories exist
			// before files are copied into them. Existing files are replaced.
			for (Path file : (Iterable<Path>) files.sorted(Comparator.naturalOrder())::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, REPLACE_EXISTING);
				}
			}
		}
	}
}

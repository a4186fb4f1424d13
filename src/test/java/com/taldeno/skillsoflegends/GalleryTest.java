/*
 * Drives the wallpaper gallery after an import of two champions. It checks which cells are faded
 * and which taps open the splash. It checks the size and placement of the wallpaper that Set
 * writes, both by default and for a launcher that asks for no size, and that Set or Back closes
 * the splash. It also checks the decoder's downsampling and the ad banner with and without a
 * network. Waits go through Phone.runUntil, which runs the main looper while background work
 * completes.
 */
package com.taldeno.skillsoflegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.utils.LoLUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import phone.PhoneWallpaperManager;

public class GalleryTest extends AppCase {

	private Activity gallery() throws Exception {
		// The grid fills only after background loading, so the helper waits until it has child
		// views.
		Activity gallery = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridview_champions);
		Phone.runUntil(() -> grid.getChildCount() > 0);
		return gallery;
	}

	@Test
	public void passedChampionsSplashBecomesTheWallpaperAndBackReturnsToTheGrid() throws Exception {
		importChampions();
		// Two passes complete both of Borin's skills, which marks him passed, while Aldra stays
		// unpassed.
		passSkills(2);
		Activity gallery = gallery();
		GridView grid = gallery.findViewById(R.id.gridview_champions);
		View splash = gallery.findViewById(R.id.imageView_champion_wallpaper_container);
		View set = gallery.findViewById(R.id.button_champions_wallpaper_definir);
		assertEquals(2, grid.getAdapter().getCount());
		// Borin is passed and drawn whole; Aldra is not and drawn faded.
		assertEquals(1f, grid.getChildAt(0).getAlpha(), 0f);
		assertTrue(grid.getChildAt(1).getAlpha() < 1f);

		// A champion not passed opens nothing.
		grid.performItemClick(null, 1, 0);
		idle();
		assertNull(splash.getAnimation());

		grid.performItemClick(null, 0, 0);
		Phone.runUntil(set::hasOnClickListeners);
		set.performClick();

		Point screen = new Point();
		gallery.getWindowManager().getDefaultDisplay().getSize(screen);
		Bitmap wallpaper = ((PhoneWallpaperManager) Shadow.extract(WallpaperManager.getInstance(gallery))).getWallpaper();
		// With no size suggested yet, the wallpaper comes out twice the screen wide and one screen
		// high.
		assertEquals(2 * screen.x, wallpaper.getWidth());
		assertEquals(screen.y, wallpaper.getHeight());
		// The splash's top-left pixel gives the colour expected inside it. For a 480-pixel-wide
		// screen the checks below read x = 239 (empty), x = 240 and x = 719 (splash colour) and x
		// = 720 (empty), the two edges of the centred splash.
		int color = LoLUtils.decodeSampledBitmapFromResource(((Champions) grid.getAdapter().getItem(0)).getSplash())
				.getPixel(0, 0);
		// The splash, scaled to the screen, is centred: a quarter of the width is empty each side.
		assertEquals(0, wallpaper.getPixel(screen.x / 2 - 1, screen.y / 2));
		assertEquals(color, wallpaper.getPixel(screen.x / 2, screen.y / 2));
		assertEquals(color, wallpaper.getPixel(screen.x * 3 / 2 - 1, screen.y / 2));
		assertEquals(0, wallpaper.getPixel(screen.x * 3 / 2, screen.y / 2));
		assertEquals(gallery.getString(R.string.wallpaper_success),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// Set closes the splash and enables the grid again.
		Phone.runUntil(() -> splash.getVisibility() == View.GONE);
		assertTrue(grid.isEnabled());

		// Back returns to the grid too.
		grid.performItemClick(null, 0, 0);
		// While a splash is open, the grid takes no taps.
		assertFalse(grid.isEnabled());
		gallery.findViewById(R.id.button_champions_wallpaper_nao_definir).performClick();
		Phone.runUntil(() -> splash.getVisibility() == View.GONE && grid.isEnabled());

		// A launcher that wants no size gets the screen's.
		WallpaperManager.getInstance(gallery).suggestDesiredDimensions(0, 0);
		grid.performItemClick(null, 0, 0);
		Phone.runUntil(set::hasOnClickListeners);
		set.performClick();
		wallpaper = ((PhoneWallpaperManager) Shadow.extract(WallpaperManager.getInstance(gallery))).getWallpaper();
		assertEquals(screen.x, wallpaper.getWidth());
		// The splash now starts at the left edge, so the first column already holds its colour and
		// no empty band is left.
		assertEquals(color, wallpaper.getPixel(0, screen.y / 2));
	}

	@Test
	public void aSplashOverTwiceTheScreensSizeIsDecodedSmaller() {
		DisplayMetrics screen = context().getResources().getDisplayMetrics();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4 * screen.widthPixels, 4 * screen.heightPixels, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, png);
		// A PNG four times the screen in each direction decodes to half its width, which is twice
		// the screen's width.
		assertEquals(2 * screen.widthPixels, LoLUtils.decodeSampledBitmapFromResource(png.toByteArray()).getWidth());
	}

	@Test
	public void adBannerShowsOnlineAndHidesOffline() throws Exception {
		importChampions();
		assertEquals(View.VISIBLE, gallery().findViewById(R.id.adView).getVisibility());
		// Each gallery() call builds a new activity, so the second one starts offline. The game,
		// also built offline, hides its banner too.
		goOffline();
		assertEquals(View.GONE, gallery().findViewById(R.id.adView).getVisibility());
		Activity game = Robolectric.buildActivity(ChampionNameActivity.class).setup().get();
		assertEquals(View.GONE, game.findViewById(R.id.adView).getVisibility());
	}
}

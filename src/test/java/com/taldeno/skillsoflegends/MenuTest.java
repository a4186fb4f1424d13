/*
 * Taps each menu button and checks which activity's intent it started.
 */
package com.taldeno.skillsoflegends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends AppCase {

	@Test
	public void menuOpensTheGameAndTheGallery() {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_menu_game).performClick();
		assertEquals(ChampionNameActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so this call sees only the
		// gallery's intent, not the game's again.
		menu.findViewById(R.id.button_menu_wallpaper).performClick();
		assertEquals(WallpaperActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Shows the menu layout and wires its two buttons: one starts ChampionNameActivity, the other
 * WallpaperActivity. The menu is not finished, so Back from either screen returns to it.
 */
package com.taldeno.skillsoflegends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The menu: one button opens the game, the other the wallpaper gallery.
 */
public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// MenuActivity.this is passed, not this, because inside the anonymous listener this is the
		// listener, which is not a Context.
		findViewById(R.id.button_menu_game).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, ChampionNameActivity.class));
			}
		});

		findViewById(R.id.button_menu_wallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, WallpaperActivity.class));
			}
		});
	}
}

package com.taldeno.skillsoflegends;

import android.app.Activity;
import android.os.Bundle;

import com.taldeno.skillsoflegends.fragment.WallpaperFragment;

/**
 * Hosts the wallpaper gallery, WallpaperFragment.
 */
public class WallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same layout the splash uses. The gallery fragment only needs its container
		// view.
		setContentView(R.layout.activity_champion_name);
		// Add the fragment only on a fresh start; after recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new WallpaperFragment())
					.commit();
		}
	}
}

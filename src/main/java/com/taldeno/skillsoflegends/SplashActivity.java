package com.taldeno.skillsoflegends;

import android.app.Activity;
import android.os.Bundle;

import com.taldeno.skillsoflegends.fragment.SplashFragment;

/**
 * The launcher: hosts SplashFragment, which imports the champions and opens the menu.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the game screen's layout, which only needs a view with id container to hold
		// the fragment.
		setContentView(R.layout.activity_champion_name);
		// Add the fragment only on a fresh start; after recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new SplashFragment())
					.commit();
		}
	}
}

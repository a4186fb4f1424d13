/*
 * Shows the champion-name screen by sliding the content view in from the right edge and hosting a
 * ChampionNameFragment in the container.
 */
package com.taldeno.skillsoflegends;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taldeno.skillsoflegends.fragment.ChampionNameFragment;

public class ChampionNameActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_champion_name);        
		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// X moves from a full screen width to 0, so on a 1080-pixel-wide display the content
		// enters from 1080 px off to the right and settles in place after 800 ms.
		Animation anim = new TranslateAnimation(width, 0, 0,0);
		anim.setDuration(800);    	
		getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(anim);    	
        ChampionNameFragment champFrag = new ChampionNameFragment(); 
        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // it already holds.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, champFrag)
                    .commit();
        }
	}
}

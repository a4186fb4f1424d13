package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner view, which no registry here serves. It inflates from a
 * layout like the real one and stays empty until it takes a request; then it shows, as a banner
 * does once its ad has loaded, a plain placeholder: a 50dp bar across the layout's width in one
 * solid colour with the word "Ad" on it. It fetches and shows no ad.
 */
public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		TextView banner = new TextView(getContext());
		banner.setText("Ad");
		banner.setTextColor(Color.WHITE);
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(0xFF6A1B9A);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		// The placeholder is added at once here. The SDK's banner loads its ad asynchronously.
		addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}

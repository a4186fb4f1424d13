/*
 * Shows a grid of champions read from the local database and lets the user preview one champion's
 * splash image and set it as the device wallpaper. onCreateView binds the views, loads or hides
 * the ad depending on connectivity, starts a background load that fills the adapter and then sizes
 * the grid, and installs the grid click listener. Clicking an item whose isPassed() is true
 * decodes its splash into mSelectedWallpaper, disables the grid and fades the splash container in.
 * Only when that fade ends does setSplashClick attach the two button listeners, and both buttons
 * end in returnToGrid, which fades the container out and re-enables the grid.
 */
package com.taldeno.skillsoflegends.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.adapter.ChampionsAdapter;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.utils.LoLUtils;

import java.io.IOException;
import java.util.List;

public class WallpaperFragment extends Fragment {

	/**
	 * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so the adapter,
	 * the connectivity check and the background task all receive a non-null activity.
	 */
	private Activity mActivity;
	private GridView mGridView;
	private ImageView mSplash;
	private RelativeLayout mSplashContainer;
	private Button mDefinirWallpaper;
	private Button mVoltar;
	private ChampionsAdapter mChampionsAdapter;
	/**
	 * Holds the last decoded splash. The set-wallpaper handler scales this bitmap, and its
	 * listener is attached only after a fade-in that follows an assignment here, so the field is
	 * set before that button can act.
	 */
	private Bitmap mSelectedWallpaper;
	
	public WallpaperFragment() {
		// Empty constructor required for fragment subclasses
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
		
		// Initializing
		mGridView = (GridView) rootView.findViewById(R.id.gridview_champions);
		mSplash = (ImageView) rootView.findViewById(R.id.imageView_champion_wallpaper);
		mDefinirWallpaper = (Button) rootView.findViewById(R.id.button_champions_wallpaper_definir);
		mVoltar = (Button) rootView.findViewById(R.id.button_champions_wallpaper_nao_definir);
		mSplashContainer = (RelativeLayout) rootView.findViewById(R.id.imageView_champion_wallpaper_container);
		// The adapter starts without data; populateScreen gives it the list on a background thread
		// before the grid receives it.
		mChampionsAdapter = new ChampionsAdapter(mActivity);

        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        // An ad is requested only when a connection is available; otherwise the view is set to
        // GONE so it takes no layout space.
        if(LoLUtils.isConnectionAvailable(mActivity)) {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
        }
        else {
        	adView.setVisibility(View.GONE);
        }
		
		// Running async tasks
		populateScreen();
		
		// Listeners
		setListeners();
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}
	
	
	private void populateScreen(){
		AsyncTask<Void, Void, Void> champions = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread; the whole table is read and handed to the adapter
				// before onPostExecute attaches that adapter to the grid.
				ChampionDatabase db = new ChampionDatabase(mActivity);
				List<Champions> championsList = db.getAll();
				mChampionsAdapter.setList(championsList);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				DisplayMetrics metrics = new DisplayMetrics();
				mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Worked example: with scaledDensity 2.0, widthPixels 720 and no selector padding,
				// sizePx = 160 and spacingPx = 20, so totalWidth = 640 + 60 = 700, leftover = 20
				// and each side gets 10 px of padding, which centres the four columns.
				int sizePx = (int) Math.floor(80 * metrics.scaledDensity);
				int spacingPx = (int) Math.floor(10 * metrics.scaledDensity);
				Rect padding = new Rect();
				mGridView.getSelector().getPadding(padding);
				int selectorPadding = (padding.left + padding.right);
				int numColumns = 4;
				// Four columns have three gaps between them, which is why the spacing is counted
				// three times below.
				int totalWidth = numColumns * sizePx;
				totalWidth = totalWidth + (spacingPx * 3) + selectorPadding;	// total width of the columns
				int leftover = metrics.widthPixels - totalWidth;				// remaining horizontal space, split as side padding
				mGridView.setNumColumns(numColumns);
				mGridView.setPadding(leftover/2, 0, leftover/2, 0);
				// The adapter is set last, so the grid's first layout already uses the final
				// column count and padding.
				mGridView.setAdapter(mChampionsAdapter);
			}
		};
		champions.execute();
	}

	// Implementation of the click listeners
	private void setListeners() {
		// GridView item Listener
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Champions champion = (Champions) mChampionsAdapter.getItem(position);
				// Clicks on items whose isPassed() is false are ignored.
				if(champion.isPassed()){
					// Stays disabled while the splash is shown, so no other item can be picked,
					// and is re-enabled only when returnToGrid's fade-out ends.
					mGridView.setEnabled(false);
					mSplashContainer.setVisibility(View.INVISIBLE);
					// Decoded on the main thread; the bitmap is kept for the set-wallpaper handler
					// as well as shown here.
					mSelectedWallpaper = LoLUtils.decodeSampledBitmapFromResource(champion.getSplash());
					mSplash.setImageBitmap(mSelectedWallpaper);
					
					// Fade in animation
					Animation fadeInAnimation = new AlphaAnimation(0, 1);
					fadeInAnimation.setInterpolator(new DecelerateInterpolator());
					// fillAfter keeps the container at full opacity after the one-second fade.
					fadeInAnimation.setFillAfter(true);
					fadeInAnimation.setDuration(1000); // Duration for one animation cycle
					fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
						// Raising the container above the grid as the fade starts lets it receive
						// the button taps.
						@Override public void onAnimationStart(Animation animation) { mSplashContainer.bringToFront(); }
						@Override public void onAnimationRepeat(Animation animation) { }
						// The buttons do nothing until the first fade-in has finished; each later
						// fade-in sets the same listeners again, replacing the old ones.
						@Override public void onAnimationEnd(Animation animation) { setSplashClick(); }
					});
					
					mSplashContainer.startAnimation(fadeInAnimation);
				}
			}
		});
		
		
	}
	
	private void setSplashClick() {
		mDefinirWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view)
            {
                WallpaperManager myWallpaperManager 
                        = WallpaperManager.getInstance(mActivity);
                
                // The splash is stretched to exactly the display's width and height, whatever its
                // own aspect ratio.
                Display display = mActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point(); 
		        display.getSize( size );
		        int width = size.x;
		        int height = size.y; 
		        Bitmap scaled = Bitmap.createScaledBitmap(mSelectedWallpaper, width, height, true);
                
	            try
                {
	            	// Worked example: desired minimum 1440x1280 and a scaled image of 720x1280
	            	// give xPaddingOffset 360, yPaddingOffset 0 and a 1440x1280 canvas with the
	            	// image centred across x 360 to 1079; transparent margins fill the rest.
	            	int xPaddingOffset = Math.max(0, myWallpaperManager.getDesiredMinimumWidth()-scaled.getWidth())/2;
	            	int yPaddingOffset = Math.max(0, myWallpaperManager.getDesiredMinimumHeight()-scaled.getHeight())/2;
                	Bitmap comp = Bitmap.createBitmap(Math.max(myWallpaperManager.getDesiredMinimumWidth(), scaled.getWidth()), Math.max(myWallpaperManager.getDesiredMinimumHeight(), scaled.getHeight()), Bitmap.Config.ARGB_8888);
                    int[] pix = new int[scaled.getWidth() * scaled.getHeight()];
                    scaled.getPixels(pix, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
                    // comp is at least the desired size and the scaled image's, so the image fits
                    // inside it at the given offset.
                    comp.setPixels(pix, 0, scaled.getWidth(), xPaddingOffset, yPaddingOffset, scaled.getWidth(), scaled.getHeight());
                    
                    myWallpaperManager.clear();
                    myWallpaperManager.setBitmap(comp);
                    // Offsets of 0.5 centre the wide wallpaper horizontally and vertically for the
                    // window this fragment belongs to.
                    myWallpaperManager.setWallpaperOffsets(mActivity.getWindow().getDecorView().getRootView().getWindowToken(), 0.5f, 0.5f);
                    
                    TextView text = new TextView(mActivity);
                    text.setText(mActivity.getResources().getString(R.string.wallpaper_success));
                    text.setTextSize(16f);
					// setBackground exists only from JELLY_BEAN on, so older releases use
					// setBackgroundDrawable instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						text.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.toast));
					} else {
					    text.setBackground(mActivity.getResources().getDrawable(R.drawable.toast));
					}
                    // The toast is created without text because the styled TextView set next
                    // replaces its default view.
                    Toast toast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
                    toast.setView(text);
                    toast.show();
                } 
                catch (IOException exception)
                {
                    TextView text = new TextView(mActivity);
                    text.setText(mActivity.getResources().getString(R.string.wallpaper_error));
                    text.setTextSize(16f);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						text.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.toast));
					} else {
					    text.setBackground(mActivity.getResources().getDrawable(R.drawable.toast));
					}
                    Toast toast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
                    toast.setView(text);
                    toast.show();
                }
                // Runs after both the success path and the IOException path, so the grid comes
                // back in either case.
                returnToGrid();
			}
		});

		// Leaves the wallpaper untouched and only fades back to the grid.
		mVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnToGrid();
			}
		});
	}

	private void returnToGrid() {
		// Fade Out Animation
		Animation fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
		fadeOutAnimation.setDuration(1000); // Duration for one animation cycle
		// fillAfter holds the container at zero opacity until the end callback sets it to GONE.
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationRepeat(Animation animation) { }
			@Override public void onAnimationEnd(Animation animation) { 
				// Puts the grid back above the container, undoing the bringToFront done when the
				// fade-in started.
				mGridView.bringToFront();
				mSplashContainer.setVisibility(View.GONE);
				mGridView.setEnabled(true);
			}
		});
		
		mSplashContainer.startAnimation(fadeOutAnimation);
	}
}

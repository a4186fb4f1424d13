/*
 * Shows the opening screen while champion data is prepared, then plays the intro animation and
 * reveals a button to the menu. Without a connection it reads a random splash image from the local
 * ChampionDatabase and, if none is usable, offers a retry dialog that runs the same preparation
 * again; with a connection it first fetches champions through ChampionsService and then picks the
 * splash. Both paths fill mSplashImage on a background thread and call gameIntroAnimation from
 * onPostExecute on the UI thread.
 */
package com.taldeno.skillsoflegends.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldeno.skillsoflegends.MenuActivity;
import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.service.ChampionsService;

/**
 * Monta a tela de splash, carregando todos os champions, se a conexão estiver
 * disponível.
 */
public class SplashFragment extends Fragment {

	/**
	 * The host activity, set in onAttach; used as the Context and for runOnUiThread.
	 */
	private Activity mContext;
	private TextView mTextView;
	private ImageView mLogo;
	private ImageView mSplash;
	private Button mButton;
	/**
	 * Written by the background task and read on the UI thread in onPostExecute and
	 * gameIntroAnimation.
	 */
	private Bitmap mSplashImage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_splash, container,
				false);

		mTextView = (TextView) rootView.findViewById(R.id.textView_splash);
		mLogo = (ImageView) rootView.findViewById(R.id.imageView_splash);
		mSplash = (ImageView) rootView
				.findViewById(R.id.imageView_splash_champion);
		mButton = (Button) rootView.findViewById(R.id.button_splash);

		// The logo fades in over 4 s while the data is loading.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(4000);

		mLogo.startAnimation(fadeIn);

		appPrepare();

		return rootView;
	}

	/**
	 * Verificar se há conexão de rede.
	 * 
	 * @return true se estiver online, false se estiver offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Connecting counts as online, so a network that is still coming up takes the download
		// path.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Preparar toda a aplicação online e offline.
	 */
	private void appPrepare() {
		if (!isOnline()) {
			AsyncTask<Void, Void, Void> champions = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					ChampionDatabase db = new ChampionDatabase(mContext);
					mSplashImage = db.getRandomImageSplash();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// An image is usable only if it exists and has more than one byte; anything
					// else means the offline start is not possible.
					if (mSplashImage != null && mSplashImage.getByteCount() > 1) {
						gameIntroAnimation();
					} else {
						// Mostra que não foi possível iniciar e permite tentar
						// novamente.
						new AlertDialog.Builder(mContext)
								.setTitle(
										mContext.getResources().getString(
												R.string.error_start_title))
								.setMessage(
										mContext.getResources().getString(
												R.string.error_start_msg))
								.setPositiveButton(
										mContext.getResources().getString(
												R.string.retry),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Retry repeats the whole preparation, including the
												// connectivity check, so a connection that has come
												// back in the meantime leads to the download path.
												appPrepare();
											}

										}).show();
					}
				}

			};
			champions.execute();

		} else {
			AsyncTask<Void, Void, Void> champions = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					ChampionsService championService = new ChampionsService();
					// The text view is handed to the service too; the text change that follows
					// must go through runOnUiThread because doInBackground does not run on the UI
					// thread.
					championService.getLolChampionsFromService(mContext,
							mTextView);

					// Atualiza a tela infomando que está preparando o banco.
					final String prepare = mContext.getResources().getString(
							R.string.prepare);
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							mTextView.setText(prepare);
						}
					});

					ChampionDatabase db = new ChampionDatabase(mContext);
					mSplashImage = db.getRandomImageSplash();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// After a download the intro starts directly.
					gameIntroAnimation();
				}

			};
			champions.execute();
		}
	}

	/**
	 * Inicia uma animação quando o aplicativo abre.
	 */
	private void gameIntroAnimation() {

		// Logo: scales to 6/10 of its current scale over 1 s (1.0 to 0.6) and, starting at 900 ms,
		// slides from its current position to -0.2 of the parent's size on each axis; fill-after
		// keeps it there.
		AnimationSet animSet = new AnimationSet(true);
		Animation scale = new ScaleAnimation(mLogo.getScaleX(),
				mLogo.getScaleX() / 10 * 6, mLogo.getScaleY(),
				mLogo.getScaleY() / 10 * 6, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(1000);
		scale.setInterpolator(new DecelerateInterpolator());
		scale.setFillAfter(true);

		Animation move = new TranslateAnimation(Animation.ABSOLUTE,
				mLogo.getX(), Animation.RELATIVE_TO_PARENT, -0.2f,
				Animation.ABSOLUTE, mLogo.getY(),
				Animation.RELATIVE_TO_PARENT, -0.2f);
		move.setDuration(1000);
		move.setStartOffset(900);
		move.setInterpolator(new DecelerateInterpolator());
		move.setFillAfter(true);

		animSet.addAnimation(scale);
		animSet.addAnimation(move);
		animSet.setFillAfter(true);

		mLogo.startAnimation(animSet);

		// The splash set here is the image picked in appPrepare; it fades in over 2.5 s.
		mSplash.setImageBitmap(mSplashImage);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(2500);
		mSplash.startAnimation(fadeIn);

		// The status text fades out over 1.2 s and is then set to GONE so it stays hidden after
		// the animation.
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.setFillAfter(true);
		fadeOut.setDuration(1200);

		fadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mTextView.setVisibility(View.GONE);
			}
		});

		mTextView.startAnimation(fadeOut);

		// The button fades in from 800 ms to 2.8 s and is set VISIBLE only when the fade ends.
		Animation fadeInButton = new AlphaAnimation(0, 1);
		fadeInButton.setInterpolator(new DecelerateInterpolator());
		fadeInButton.setFillAfter(true);
		fadeInButton.setDuration(2000);
		fadeInButton.setStartOffset(800);

		fadeInButton.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mButton.setVisibility(View.VISIBLE);
			}
		});

		mButton.startAnimation(fadeInButton);

		// set button listener
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu starts on top of the splash; this activity is not finished here.
				Intent intent = new Intent(mContext, MenuActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
}

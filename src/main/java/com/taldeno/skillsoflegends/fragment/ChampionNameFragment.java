/*
 * Runs one round of a spelling game: it loads the current champion from ChampionDatabase on a
 * background thread, shows its splash and the image of its first skill, and builds two letter
 * grids, one that fills with the player's answer and one holding the letters to pick from. Picking
 * a letter moves it from the pool grid to the answer grid; when the answer reaches the skill
 * name's length it is compared, and a victory or defeat panel fades in. Views, adapters and
 * mActivity are fields shared by the lifecycle callbacks, the background tasks and the listeners,
 * and onDestroy sets them to null.
 */
package com.taldeno.skillsoflegends.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldeno.skillsoflegends.ChampionNameActivity;
import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.adapter.ChampionNameAdapter;
import com.taldeno.skillsoflegends.adapter.ChampionNameTesteAdapter;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.entity.Skills;
import com.taldeno.skillsoflegends.utils.LoLUtils;

public class ChampionNameFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreateView, so the connectivity check there can use it;
	 * onDestroy sets it back to null, and the background task callbacks test it to know whether
	 * the screen is gone.
	 */
	private Activity mActivity;

	/**
	 * Answer grid: one column per letter of the skill name, filled as letters are picked.
	 */
	private GridView mName;
	/**
	 * Pool grid of letters to pick from; tapping a cell moves its letter to the answer grid.
	 */
	private GridView mNameShuffle;
	private ImageView mChampionFace;
	private LinearLayout mLinearFace;
	private ImageView mChampionSplash;
	private Button mClearButton;
	private TextView mCongratulations;
	private Button mContinueButton;
	private RelativeLayout mContent;
	private RelativeLayout mStatus;
	private ImageView mStatusImage;
	private AdView mAdView;
	private TextView mChampionName;

	/**
	 * Holds the letters typed so far; getNameLetters returns them as the answer string that is
	 * checked against the skill name.
	 */
	private ChampionNameAdapter mNameAdapter;
	private ChampionNameTesteAdapter mNameShuffleAdapter;
	private ChampionDatabase mDatabase;
	/**
	 * Loaded on a background thread; null there makes onPostExecute show the end-of-game panel
	 * instead of a round.
	 */
	private Champions mChampion;
	/**
	 * First skill of mChampion; its name is the word to spell and its image fills the face view.
	 */
	private Skills mSkill;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_champion_name,
				container, false);

		mName = (GridView) rootView.findViewById(R.id.gridview_name);
		mNameShuffle = (GridView) rootView
				.findViewById(R.id.gridview_name_teste);
		mChampionFace = (ImageView) rootView
				.findViewById(R.id.imageView_champion_face);
		mLinearFace = (LinearLayout) rootView
				.findViewById(R.id.linear_champion_face);
		mChampionSplash = (ImageView) rootView
				.findViewById(R.id.imageView_splash_champion);
		mStatusImage = (ImageView) rootView.findViewById(R.id.imageView_status);
		mClearButton = (Button) rootView.findViewById(R.id.button_clear);
		mCongratulations = (TextView) rootView
				.findViewById(R.id.text_view_congratulations);
		mContinueButton = (Button) rootView.findViewById(R.id.button_continue);
		mContent = (RelativeLayout) rootView
				.findViewById(R.id.relative_layout_content);
		mStatus = (RelativeLayout) rootView
				.findViewById(R.id.relative_layout_status);
		mAdView = (AdView) rootView.findViewById(R.id.adView);
		mChampionName = (TextView) rootView
				.findViewById(R.id.text_champion_name);

		// The banner is requested only when a connection is available; otherwise it is removed
		// from the layout with GONE.
		if (LoLUtils.isConnectionAvailable(mActivity)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		// Loading runs asynchronously, so the view is returned before the champion is known and is
		// filled in later by onPostExecute.
		populateScreen();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Coloca as informaçõaes encontradas na tela.
	 */
	private void populateScreen() {
		AsyncTask<Void, Void, Void> champions = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The database is kept in mDatabase so that markAsPassed can reuse it after a
				// correct answer.
				mDatabase = new ChampionDatabase(mActivity);
				mChampion = mDatabase.getCurrentChampion();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A screen already left (onDestroy cleared mActivity and the views) shows nothing.
				if (mActivity == null) {
					return;
				}
				// A null champion is treated as the end of the game: showStatus(true, true) shows
				// victory with the congratulations text and no round is built.
				if (mChampion != null) {
					mSkill = mChampion.getSkills().get(0);
					mChampionName.setText(mChampion.getName());
					mChampionSplash.setImageBitmap(LoLUtils
							.decodeSampledBitmapFromResource(mChampion
									.getSplash()));
					mChampionFace.setImageBitmap(LoLUtils
							.decodeSampledBitmapFromResource(mSkill.getImage()));

					// Animation chain: the splash fades in over 600 ms; when it ends the content
					// fades in over 400 ms, and as that starts the face panel scales from 0 up to
					// 10/8 of its scale and, after 300 ms, back down over 200 ms. With a current
					// scale of 1.0 that is 0 to 1.25 to 1.0, a small overshoot.
					Animation fadeIn = new AlphaAnimation(0, 1);
					fadeIn.setInterpolator(new DecelerateInterpolator());
					fadeIn.setDuration(600);

					fadeIn.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							Animation fadeIn = new AlphaAnimation(0, 1);
							fadeIn.setInterpolator(new DecelerateInterpolator());
							fadeIn.setDuration(400);
							fadeIn.setFillAfter(true);
							fadeIn.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationStart(Animation animation) {

									Animation scale = new ScaleAnimation(0,
											mLinearFace.getScaleX() / 8 * 10, 0,
											mLinearFace.getScaleY() / 8 * 10,
											Animation.RELATIVE_TO_SELF, 0.5f,
											Animation.RELATIVE_TO_SELF, 0.5f);
									scale.setDuration(300);
									scale.setInterpolator(new AccelerateInterpolator());
									scale.setFillAfter(true);
									scale.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											Animation scale = new ScaleAnimation(
													mLinearFace.getScaleX()
															/ 8 * 10, mLinearFace
															.getScaleX(),
													mLinearFace.getScaleY()
															/ 8 * 10, mLinearFace
															.getScaleY(),
													Animation.RELATIVE_TO_SELF,
													0.5f,
													Animation.RELATIVE_TO_SELF,
													0.5f);
											scale.setDuration(200);
											scale.setInterpolator(new DecelerateInterpolator());
											scale.setFillAfter(true);

											mLinearFace.startAnimation(scale);

											// The status panel gets a bottom margin equal to the
											// ad's height so that it is not drawn over the banner.
											RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) mStatus
													.getLayoutParams();
											head_params.setMargins(0, 0, 0,
													mAdView.getHeight());
											mStatus.setLayoutParams(head_params);
										}
									});
									mLinearFace.startAnimation(scale);
								}
							});
							mContent.startAnimation(fadeIn);
						}
					});

					mChampionSplash.startAnimation(fadeIn);

					// Geramos os novos adaptadores com os nomes a serem
					// preenchidos.
					mNameAdapter = new ChampionNameAdapter(mActivity, mSkill
							.getName().toCharArray());
					mNameShuffleAdapter = new ChampionNameTesteAdapter(
							mActivity, mSkill.getNameTeste().toCharArray());

					DisplayMetrics metrics = new DisplayMetrics();
					mActivity.getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);

					// Tamanho de cada letra (20sp) e espaçamento (1sp) em pixels
					int sizePx = (int) Math.floor(20 * metrics.scaledDensity);
					int spacingPx = (int) Math.floor(1 * metrics.scaledDensity);

					Rect padding = new Rect();
					mName.getSelector().getPadding(padding);

					int selectorPadding = padding.left + padding.right;
					// Columns come from getNameLength, giving each letter of the name its own
					// column.
					int numColumns = mSkill.getNameLength();

					int contentWidth = numColumns * sizePx;
					contentWidth += (numColumns - 1) * spacingPx
							+ selectorPadding;
					int slack = metrics.widthPixels - contentWidth;

					// Atribuimos as configurações
					mName.setNumColumns(numColumns);
					// Half the slack goes on each side, which centres the letters: 235 px left and
					// right in the example above.
					mName.setPadding(slack / 2, 0, slack / 2, 0);

					mName.setAdapter(mNameAdapter);
					mNameShuffle.setAdapter(mNameShuffleAdapter);

					// Setar os listeners.
					setListener();
				} else {
					showStatus(true, true);
				}
				super.onPostExecute(result);
			}
		};
		champions.execute();
	}

	/**
	 * Método que trata os listeners do botões
	 */
	private void setListener() {

		mNameShuffle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap counts only if the cell returns a letter and the answer is not yet full;
				// otherwise nothing changes.
				Character letter = mNameShuffleAdapter.getLetter(position);
				String championDigited = mNameAdapter.getNameLetters();
				if (letter != null
						&& championDigited.length() < mSkill.getName().length()) {

					// The letter is hidden in the pool and appended to the answer, and both grids
					// are told to redraw.
					mNameShuffleAdapter.occultLetter(position);
					mNameShuffleAdapter.notifyDataSetChanged();

					mNameAdapter.setLetters(letter);
					mNameAdapter.notifyDataSetChanged();

					String championFullDigited = mNameAdapter.getNameLetters();
					// The check runs only once the answer length equals the name length; the
					// comparison ignores case, so "ahri" matches "Ahri".
					if (championFullDigited.length() == mSkill.getName()
							.length()) {

						if (championFullDigited.equalsIgnoreCase(mSkill
								.getName())) {
							// Saving the pass runs off the UI thread, and the victory panel
							// appears only after the write has finished.
							AsyncTask<Void, Void, Void> updateChampion = new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									mDatabase.markAsPassed(mChampion);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									// The skill is saved as passed even when the screen was left first;
									// then there is no screen to show the victory on.
									if (mActivity == null) {
										return;
									}
									showStatus(true, false);
								}
							};
							updateChampion.execute();
						} else {
							// A wrong full answer shows defeat; endGame is false, so the continue
							// button is offered.
							showStatus(false, false);
						}
					}
				}
			}
		});

		mClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both adapters are cleared together so the answer grid and the pool grid stay
				// consistent with each other.
				mNameAdapter.clearLetters();
				mNameAdapter.notifyDataSetChanged();

				mNameShuffleAdapter.clearLetters();
				mNameShuffleAdapter.notifyDataSetChanged();
			}
		});

		mContinueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NEW_TASK with CLEAR_TOP, followed by finish, replaces the current screen with a
				// new ChampionNameActivity instead of stacking one on top.
				Intent intent = new Intent(mActivity,
						ChampionNameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});

	}

	/**
	 * Função que faz desaparecer o teclado e mostrar a animação para ser
	 * chamada
	 * 
	 * @param isVictory
	 *            A tela é de vitória ou derrota?
	 * @param endGame
	 *            O jogo acabou? - só quando passar por todos os champions.
	 */
	private void showStatus(boolean isVictory, final boolean endGame) {
		// isVictory picks only the image; endGame picks whether the congratulations text or the
		// continue button fades in.
		if (isVictory) {
			mStatusImage.setImageDrawable(mActivity.getResources().getDrawable(
					R.drawable.victory));
		} else {
			mStatusImage.setImageDrawable(mActivity.getResources().getDrawable(
					R.drawable.defeat));
		}

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// As the panel starts to appear it is raised above the grids and Clear is
				// disabled, so the answer can't be reset once the result is shown.
				mStatus.bringToFront();
				mClearButton.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the 500 ms panel fade, the image fades in over 500 ms and the text or
				// button follows 400 ms later; fill-after keeps each at full opacity.
				Animation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setInterpolator(new DecelerateInterpolator());
				fadeIn.setDuration(500);
				fadeIn.setFillAfter(true);
				mStatusImage.startAnimation(fadeIn);

				Animation fadeInButton = new AlphaAnimation(0, 1);
				fadeInButton.setInterpolator(new DecelerateInterpolator());
				fadeInButton.setDuration(500);
				fadeInButton.setStartOffset(400);
				fadeInButton.setFillAfter(true);

				if (endGame) {
					mCongratulations.startAnimation(fadeInButton);
				} else {
					mContinueButton.startAnimation(fadeInButton);
				}
			}
		});

		mStatus.startAnimation(fadeIn);
	}
	
	@Override
	public void onDestroy() {
		// Views, adapters and data are released, with the two bitmaps detached from their image
		// views first; mActivity becomes null, which the pending onPostExecute callbacks check
		// before touching views.
		mName = null;
		mNameShuffle = null;
		mChampionFace.setImageBitmap(null);
		mChampionFace = null;
		mClearButton = null;
		mContinueButton = null;
		mCongratulations = null;
		mChampionSplash.setImageBitmap(null);
		mChampionSplash = null;
		mChampion = null;
		mNameAdapter = null;
		mNameShuffleAdapter = null;
		mContent = null;
		mStatus = null;
		mStatusImage = null;
		mDatabase = null;
		mActivity = null;
		mAdView = null;
		mSkill = null;
		super.onDestroy();
	}
}

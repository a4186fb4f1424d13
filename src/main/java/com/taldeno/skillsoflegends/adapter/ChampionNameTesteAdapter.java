/*
 * Feeds a grid of letter tiles from the given char array and tracks which tiles have been used.
 * occultLetter records a tapped position, after which getLetter returns null for it and getView
 * hides its tile. clearLetters drops the most recent record, last in first out, so that tile shows
 * again on the next redraw.
 */
package com.taldeno.skillsoflegends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldeno.skillsoflegends.R;

import java.util.ArrayList;
import java.util.List;

public class ChampionNameTesteAdapter extends BaseAdapter {

	private Context mContext;
	private char[] mChampionNameTeste;
	/**
	 * Positions hidden so far, in the order they were hidden; a position appears twice if
	 * occultLetter is called twice for it.
	 */
	private List<Integer> mPositionsSelected;

	public ChampionNameTesteAdapter(Context context, char[] championNameTeste) {
		mContext = context;
		mChampionNameTeste = championNameTeste;
		mPositionsSelected = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		return mChampionNameTeste.length;
	}

	@Override
	public Object getItem(int position) {
		return mChampionNameTeste[position];
	}

	/**
	 * Returns null for a used position, so a tile tapped again yields no second letter; the
	 * Integer is unboxed, so the check compares values.
	 */
	public Character getLetter(int position) {

		boolean alreadyClicked = false;

		for (Integer selected : mPositionsSelected) {
			if (selected == position) {
				alreadyClicked = true;
				break;
			}
		}

		return (alreadyClicked ? null : Character
				.valueOf(mChampionNameTeste[position]));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inicia o holder.
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(
					R.layout.champion_name_teste, parent, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		char letter = (Character) getItem(position);

		boolean encountred = false;

		for (Integer selected : mPositionsSelected) {
			if (position == selected) {
				encountred = true;
				break;
			}
		}

		// GONE rather than INVISIBLE, so the text view takes no layout space inside its cell.
		if (encountred) {
			holder.championName.setVisibility(View.GONE);
		} else {
			holder.championName.setVisibility(View.VISIBLE);
			holder.championName.setText(String.valueOf(letter));
		}

		return convertView;
	}

	public void occultLetter(int position) {
		mPositionsSelected.add(Integer.valueOf(position));
	}

	/**
	 * Does nothing when no tile is hidden; otherwise one call brings back only the latest hidden
	 * tile.
	 */
	public void clearLetters() {
		if (mPositionsSelected.size() > 0) {
			mPositionsSelected.remove(mPositionsSelected.size() - 1);
		}
	}

	private static class ViewHolder {

		TextView championName;

		public ViewHolder(View convertView) {
			championName = (TextView) convertView
					.findViewById(R.id.textView_champion_name_shuffle);		
		}
	}
}

/*
 * Feeds a grid of answer slots, one per character of the name, showing an underscore for each
 * unfilled slot and the entered letter once typed. Letters pile up in mLetters through setLetters
 * and clearLetters pops them again. getView keeps that list aligned with the name by appending a
 * space itself when it draws a space slot the list has just reached. getNameLetters gives the
 * entered text in slot order, spaces included.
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

public class ChampionNameAdapter extends BaseAdapter{
	
	private Context mContext;
	private char[] mChampionName;
	/**
	 * Entered characters indexed like mChampionName, including the spaces that getView inserts.
	 */
	private List<Character> mLetters;
	
	public ChampionNameAdapter(Context context, char[] championName){
		mContext = context;
		mChampionName = championName;
		mLetters = new ArrayList<Character>();
	}
	
	@Override
	public int getCount() {
		return mChampionName.length;
	}

	@Override
	public Object getItem(int position) {
		return mChampionName[position];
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

			convertView = layoutInflater.inflate(R.layout.champion_name,
					parent, false);

			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		char letter = (Character) getItem(position);
		
		if(!" ".equals(String.valueOf(letter))){
			
			// A slot shows a letter only when it holds the most recently entered one; earlier
			// slots keep the text they already show, so they must have been drawn when they were
			// filled.
			if(mLetters.size() == position + 1){				
				holder.championName.setText(String.valueOf(mLetters.get(position)));
			}else if(mLetters.size() > position + 1 && !"".equals(holder.championName.getText())){
				// Letra ja preenchida: mantem o texto atual.
			}else{
				holder.championName.setText("_");
			}
			
		}else{
			// Example with name "AB CD": after two letters the list size is 2, so drawing slot 2
			// appends a space and the next letter lands at index 3, matching C.
			if(mLetters.size() == position){
				mLetters.add(Character.valueOf(letter));				
			}
		}
		
		return convertView;
	}

	public void setLetters(char letter) {
		mLetters.add(Character.valueOf(letter));
	}

	/**
	 * Undoes one entered letter. Auto-inserted spaces at the end are dropped too, so one undo
	 * always removes a real letter.
	 */
	public void clearLetters() {
		
		if(mLetters.size() > 0){
			while(" ".equals(String.valueOf(mLetters.get(mLetters.size() -1)))){
				mLetters.remove(mLetters.size() -1);
			}
			
			mLetters.remove(mLetters.size() -1);
		}
	}
	
	/**
	 * Concatenates every entry of mLetters in order; an empty list yields an empty string.
	 */
	public String getNameLetters(){
		StringBuffer nameLetters = new StringBuffer();
		
		for(Character letter :  mLetters){
			nameLetters.append(letter);
		}
		
		return nameLetters.toString();
	}
	
	private static class ViewHolder {

		TextView championName;

		public ViewHolder(View convertView) {
			championName = (TextView) convertView
					.findViewById(R.id.textView_champion_name_teste);		
		}
	}
}

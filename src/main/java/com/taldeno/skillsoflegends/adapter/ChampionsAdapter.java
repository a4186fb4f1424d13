/*
 * Backs a grid with one cell per champion from the list handed to setList. The item layout is
 * inflated only when no recycled view is given. The cell's ImageView is kept in a ViewHolder
 * stored as the view's tag, so a reused cell skips the lookup. Each bind decodes the champion's
 * image bytes and sets the cell's opacity from the passed flag.
 */
package com.taldeno.skillsoflegends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.utils.LoLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one cell per stored champion with its image. A champion not yet passed is drawn faded,
 * since the gallery does not open its splash.
 */
public class ChampionsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Champions> mChampions;

	public ChampionsAdapter(Context context) {
		mContext = context;
		mChampions = new ArrayList<Champions>();
	}

	public void setList(List<Champions> champions) {
		// Keeps the given list itself, not a copy. Until this is called, the adapter holds the
		// empty list from the constructor and shows no cells.
		mChampions = champions;
	}

	@Override
	public int getCount() {
		return mChampions.size();
	}

	@Override
	public Object getItem(int position) {
		return mChampions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.champions_item,
					parent, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Champions champion = (Champions) getItem(position);

		// The image is decoded again on every bind, recycled cells included.
		holder.championImage.setImageBitmap(LoLUtils
				.decodeSampledBitmapFromResource(champion.getImage()));
		holder.championImage.setAlpha(champion.isPassed() ? 1f : 0.3f);

		return convertView;
	}

	private static class ViewHolder {

		ImageView championImage;

		public ViewHolder(View convertView) {
			championImage = (ImageView) convertView
					.findViewById(R.id.imageView_champion);
		}
	}
}

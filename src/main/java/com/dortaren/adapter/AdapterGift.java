/*
 * Turns a list of gifts into grid cells. getCount and getItem read the caller's list directly, and
 * an item's id is its position. getView inflates a cell only when the grid has none to recycle,
 * then rebinds all three views from the gift at that position. The image loader and options come
 * from the caller, so cells share its caching.
 */
package com.dortaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortaren.R;
import com.dortaren.entity.Present;

import java.util.List;

/**
 * Gift cells from giftitem: picture, name and price. Each cell's views are cached in the
 * package-level ViewHolder stored as its tag.
 */
public class AdapterGift extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's list, not a copy. Changes to it appear once the grid is told to
	 * refresh.
	 */
	private List<Present> list;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public AdapterGift(Context context, List<Present> list, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false takes layout params from the grid without attaching the
			// cell; the grid attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.giftitem, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.giftimg);
			holder.gn = (TextView) convertView.findViewById(R.id.giftname);
			holder.gp = (TextView) convertView.findViewById(R.id.giftprice);
			// The holder is stored as the tag, so later reuse of this cell skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Present present = list.get(position);
		// Every view is set on each call, so a recycled cell never keeps the previous gift's image
		// or text.
		imageLoader.displayImage(present.getPresent_img(), holder.iv, options);
		holder.gn.setText(present.getPresent_name());
		// The price gets a unit suffix: a price of 30 shows as 30 followed by 贝壳.
		holder.gp.setText(present.getPrice() + "贝壳");
		return convertView;
	}
}

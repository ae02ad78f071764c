/*
 * Shows one image per Interest entry, choosing a bundled drawable by testing the interest's name
 * against a fixed series of keywords in order. The inflater is fetched once in the constructor and
 * reused for every new row. Rows are recycled through a small holder stored as the view tag.
 */
package com.dortaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortaren.R;
import com.dortaren.entity.Interest;

import java.util.ArrayList;

public class AdapterInterest extends BaseAdapter {

	private Context mContext;
	private int pagePosition;
	private LayoutInflater mInflater;
	private ArrayList<Interest> interestlist;

	public AdapterInterest(Context context, int pagePosition,
			ArrayList<Interest> interestlist) {
		this.mContext = context;
		this.pagePosition = pagePosition;
		this.interestlist = interestlist;
		// Fetched once here so getView does not look up the system service for each new row.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return interestlist.size();
	}

	@Override
	public Object getItem(int position) {
		return interestlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the two child views of an inflated row so recycled rows skip findViewById.
	 */
	class VsiewHolder {
		ImageView interestimg;
		RelativeLayout morelayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VsiewHolder holder;
		if (convertView != null) {
			holder = (VsiewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.interestitem, null);
			holder = new VsiewHolder();
			holder.interestimg = (ImageView) convertView
					.findViewById(R.id.interestimg);
			holder.morelayout = (RelativeLayout) convertView
					.findViewById(R.id.morelayout);
			convertView.setTag(holder);
		}
		// Every bind resets the image to visible and the more layout to gone, so a recycled row
		// starts from the same state whatever it showed before.
		holder.interestimg.setVisibility(View.VISIBLE);
		holder.morelayout.setVisibility(View.GONE);
		// Stores the row position on the image view, where it can be read back through getTag.
		holder.interestimg.setTag(position);
		Interest interest = interestlist.get(position);

		// The checks run top to bottom and the first keyword contained in the name wins, so a name
		// holding two keywords gets the earlier one's drawable.
		if (interest.getName().contains("安慰陪伴")) {
			holder.interestimg.setImageResource(R.drawable.anweipeiban);
		} else if (interest.getName().contains("才艺表演")) {
			holder.interestimg.setImageResource(R.drawable.caiyibiaoyan);
		} else if (interest.getName().contains("角色扮演")) {
			holder.interestimg.setImageResource(R.drawable.juesebanyan);
		} else if (interest.getName().contains("颜值萌宠")) {
			holder.interestimg.setImageResource(R.drawable.yanzhimenchong);
		} else if (interest.getName().contains("排忧解闷")) {
			holder.interestimg.setImageResource(R.drawable.paiyoujienan);
		} else if (interest.getName().contains("陪玩游戏")) {
			holder.interestimg.setImageResource(R.drawable.peiwanyouxi);
		} else if (interest.getName().contains("树洞倾听")) {
			holder.interestimg.setImageResource(R.drawable.shudongqinting);
		} else if (interest.getName().contains("私密话题")) {
			holder.interestimg.setImageResource(R.drawable.simihuati);
		} else if (interest.getName().contains("甜美声优")) {
			holder.interestimg.setImageResource(R.drawable.tainmeishenyou);
		} else if (interest.getName().contains("笑话段子")) {
			holder.interestimg.setImageResource(R.drawable.xiaohuafduanzi);
		} else if (interest.getName().contains("占卜算命")) {
			holder.interestimg.setImageResource(R.drawable.zhangpushuanming);
		} else if (interest.getName().contains("治愈失恋")) {
			holder.interestimg.setImageResource(R.drawable.zhiyushilian);
		}
		return convertView;
	}

}

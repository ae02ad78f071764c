/*
 * Backs a single-choice list of price labels. expandPosition holds the chosen row, or -1 for none,
 * and each row's click listener toggles it and asks the list to redraw. While redrawing, the
 * chosen row gets the sfsz1 icon and its label is copied into price, which getSal returns to the
 * caller.
 */
package com.dortaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.R;

public class AdapterAddSalaryname extends BaseAdapter {
	private Context context;
	private int expandPosition = -1;
	private String[] list;
	private String price="";
	public AdapterAddSalaryname(String[] list, Context context) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null array, as when no price list was picked, gives an empty list.
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.priceitem, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.name1);
			holder.button = (ImageView) convertView.findViewById(R.id.rbt_1);
			holder.tc1 = (RelativeLayout) convertView.findViewById(R.id.tc1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind because a recycled row may now show a different
		// position.
		holder.tc1.setOnClickListener(new OnLvItemClickListener(position));
		holder.content.setText(list[position]);
		if (expandPosition == position) {
			holder.button.setImageResource(R.drawable.sfsz1);
			// price is only filled when the chosen row is bound, so it picks up a new selection
			// once notifyDataSetChanged redraws the list.
			price=list[position];
		}else{
			holder.button.setImageResource(R.drawable.sfsz2);
		}
		return convertView;
	}
	public String getSal(){
		return price;
	}
	public void setSal(String s){
		this.price=s;
	}
	class OnLvItemClickListener implements View.OnClickListener {
		private int position;
		public OnLvItemClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Tapping the chosen row again clears both the choice and price; tapping another row
			// moves the choice to it.
			if (expandPosition == position) {
				expandPosition = -1;
				price = "";
			} else {
				expandPosition = position;
			}
			notifyDataSetChanged();
		}
	};

	class ViewHolder {
		TextView content;
		ImageView button;
		RelativeLayout tc1;
	}

}

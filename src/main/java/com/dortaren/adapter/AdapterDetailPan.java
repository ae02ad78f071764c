/*
 * Lists people ranked fourth and below, taking each row from listpersion three places ahead of its
 * position. Each row shows the person's photo through the shared ImageLoader, the nickname, a rank
 * number and an icon for an imstate value of 1, 2 or 3.
 */
package com.dortaren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortaren.R;
import com.dortaren.entity.Persion;
import com.dortaren.widget.CircleImageView;

import java.util.ArrayList;

public class AdapterDetailPan extends BaseAdapter{
	private Context context; 
	private ArrayList<Persion> listpersion;
	protected ImageLoader imageLoader; 
	protected DisplayImageOptions options;
	public AdapterDetailPan(Context context,ArrayList<Persion> list,ImageLoader imageLoader,DisplayImageOptions options){
		this.context=context;
		this.listpersion=list;
		this.imageLoader=imageLoader;
		this.options=options;
	}
	@Override
	public int getCount() {
		// A list of three people or fewer has no rows.
		return Math.max(0, listpersion.size()-3);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to listpersion index 3, matching the same offset used in getCount and
		// getView.
		return listpersion.get(position+3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.pandetailitem, null);
			holder.pandetailphoto=(CircleImageView) convertView.findViewById(R.id.pandetailphoto);
			holder.panout=(RelativeLayout) convertView.findViewById(R.id.panout);
			holder.pannum=(TextView) convertView.findViewById(R.id.pannum);
			holder.pandetailchattype=(ImageView) convertView.findViewById(R.id.pandetailchattype);
			holder.pandetailname=(TextView) convertView.findViewById(R.id.pandetailname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For a list of 10 people there are 7 rows, and row 0 shows the person at index 3.
		Persion person=listpersion.get(position+3);
		if(person!=null){
			imageLoader.displayImage(person.getPhoto(), holder.pandetailphoto,options);
			holder.pandetailname.setText(person.getNick_name());
			// The shown number is position plus 4, so rows read 4, 5, 6 and so on; for 10 people
			// the last row shows 10.
			holder.pannum.setText((position+4)+"");
			// A null imstate or a value outside 1 to 3 shows no icon.
			holder.pandetailchattype.setBackgroundDrawable(null);
			if(person.getImstate()!=null){
				// An imstate of 1, 2 or 3 selects the kongxian, zailiao or wurao drawable, in that
				// order.
				if(person.getImstate()==1){
					Drawable drawable= context.getResources().getDrawable(R.drawable.kongxian);
					holder.pandetailchattype.setBackgroundDrawable(drawable);;
				}
				else if(person.getImstate()==2){
					Drawable drawable= context.getResources().getDrawable(R.drawable.zailiao);
					holder.pandetailchattype.setBackgroundDrawable(drawable);;
				}
				else if(person.getImstate()==3){
					Drawable drawable= context.getResources().getDrawable(R.drawable.wurao);
					holder.pandetailchattype.setBackgroundDrawable(drawable);;
				}
			}
			
		}
		
		return convertView;
	}

	class ViewHolder {
		CircleImageView pandetailphoto;
		RelativeLayout panout;
		TextView pannum;
		ImageView pandetailchattype;
		TextView pandetailname; 
		
	}

}

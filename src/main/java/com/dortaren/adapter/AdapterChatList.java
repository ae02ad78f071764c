/*
 * Shows a history of paid chat records, one ChatCord per row. For records flagged get, the row
 * shows the buying person with a plus token amount and the incoming icon; for any other flag it
 * shows the selling person with a minus amount and the outgoing icon. A type of 2 gets the mic
 * icon and any other type the video icon. settime turns each finish date into a relative label
 * such as hours or minutes ago, and falls back to month, day and minute for older records.
 */
package com.dortaren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortaren.R;
import com.dortaren.entity.ChatCord;
import com.dortaren.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterChatList extends BaseAdapter{
	private Context context; 
	private List<ChatCord> list;
	protected ImageLoader imageLoader; 
	protected DisplayImageOptions options;
	public AdapterChatList(Context context,List c,ImageLoader imageLoader,DisplayImageOptions options){
		this.context=context;
		this.list=c;
		this.imageLoader=imageLoader;
		this.options=options;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chatitem, null);
			holder.chatphoto=(CircleImageView) convertView.findViewById(R.id.chatphoto);
			holder.chatname=(TextView) convertView.findViewById(R.id.chatname);
			holder.chatpaytoken=(TextView) convertView.findViewById(R.id.chatpaytoken);
			holder.chattime=(TextView) convertView.findViewById(R.id.chattime);
			holder.chatpaytime=(TextView) convertView.findViewById(R.id.chatpaytime);
			holder.chattypeimg=(ImageView) convertView.findViewById(R.id.chattypeimg);
			holder.chatinimg=(ImageView) convertView.findViewById(R.id.chatinimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatCord Cord=list.get(position);
		if(Cord!=null){
			Drawable drawable;
			// getFlag must not be null here, since equals is called on it; get marks an incoming
			// record, shown with a plus sign.
			if(Cord.getFlag().equals("get")){
				imageLoader.displayImage(Cord.getBuyPersion().getPhoto(), holder.chatphoto,options);
				holder.chatname.setText(Cord.getBuyPersion().getNick_name());
				holder.chatpaytoken.setText("+"+Cord.getToken()+"贝壳");
				holder.chattime.setText(settime(Cord.getFinish_date()));
				holder.chatpaytime.setText(Cord.getTime());
				// Type 2 is drawn with the mic icon; every other type, including unexpected
				// values, gets the video icon.
				if(Cord.getType()==2){
					drawable= context.getResources().getDrawable(R.drawable.mic);
					holder.chattypeimg.setBackgroundDrawable(drawable);
				}else{
					drawable= context.getResources().getDrawable(R.drawable.video);
					holder.chattypeimg.setBackgroundDrawable(drawable);
				}
				drawable= context.getResources().getDrawable(R.drawable.comeininmg);
				holder.chatinimg.setBackgroundDrawable(drawable);
			}else{
				imageLoader.displayImage(Cord.getSellPersion().getPhoto(), holder.chatphoto,options);
				holder.chatname.setText(Cord.getSellPersion().getNick_name());
				holder.chatpaytoken.setText("-"+Cord.getToken()+"贝壳");
				holder.chattime.setText(settime(Cord.getFinish_date()));
				holder.chatpaytime.setText(Cord.getTime());
				if(Cord.getType()==2){
					drawable= context.getResources().getDrawable(R.drawable.mic);
					holder.chattypeimg.setBackgroundDrawable(drawable);
				}else{
					drawable= context.getResources().getDrawable(R.drawable.video);
					holder.chattypeimg.setBackgroundDrawable(drawable);
				}
				drawable= context.getResources().getDrawable(R.drawable.outimg);
				holder.chatinimg.setBackgroundDrawable(drawable);
			}
		}
		return convertView;
	}
	/**
	 * Expects time in yyyy-MM-dd HH:mm:ss. Both the record time and the formatted current time are
	 * parsed with the same pattern, so between is a whole number of seconds.
	 */
	public String settime(String time){

		String timeback=null;
		//格式化日期
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取当前时间
		String date = sDateFormat.format(new java.util.Date());

		Date begin = null;
		try {
			begin = sDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date end ;
		try {
			end = sDateFormat.parse(date);
			long between=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒

			// A record dated after the current clock returns a message asking the user to check
			// the time instead of a relative label.
			if(between<0){
				timeback="您的时间不正确，请校验时间！";
				return timeback;
			}

			// For example, between = 90061 gives day 1, hour 1, minute 1 and second 1, which
			// yields 昨天 because hour is not above 12.
			long day = (between)/(24*3600);
			long hour = (between%(24*3600)/3600);
			long minute = (between%3600/60);
			long second = (between%60);

			if(day>0){
				if(day==1){
					// Within the day buckets, more than 12 extra hours moves the label up a day:
					// day 1 with hour 13 gives 两天前, and day 2 with hour 13 gives 三天前.
					if(hour>12){
						timeback="两天前";
					}else{
						timeback="昨天";
					}
				}
				else if(day<3){
					if(day==2){
						if(hour>12){
							timeback="三天前";
						}else{
							timeback="两天前";
						}
					}else if(hour<12){
						timeback="三天前";
					}
				}else{
					// Three or more days shows the time itself with the first five characters (the
					// year and its dash) and the last three (colon and seconds) cut off, leaving
					// MM-dd HH:mm.
					timeback=time.substring(5, time.length()-3);
				}
			}else if(hour>0){
				timeback=hour+"小时前";
			}else if(minute>0){
				timeback=minute+"分钟前";
			}else if(second>0){
				timeback=second+"秒前";
			}else{
				timeback="刚刚";
			}

		} catch (ParseException e) {
			// If the current date cannot be parsed, timeback stays null and null is returned.
			e.printStackTrace();
		}
		return timeback;

	}

	class ViewHolder {
		CircleImageView chatphoto;
		TextView chatname;
		TextView chatpaytoken;
		TextView chatpaytime;
		TextView chattime;
		ImageView chattypeimg;
		ImageView chatinimg;
		
	}

}

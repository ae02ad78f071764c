/*
 * Builds one card view per Persion, showing the photo, nickname, sex icon, age, area and an
 * instant-messaging status badge. Cards are inflated against the parent and recycled through a
 * holder stored as the view tag. Every bound field is read back from the list by position on each
 * bind, so the list must still hold that position when getView runs.
 */
package com.dortaren.card;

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
import com.dortaren.entity.Persion;

import java.util.List;

public class CardAdapter extends BaseAdapter {

  private Context mContext;
  /**
   * Kept by reference; getCount, getItem and getView all read it directly.
   */
  private List<Persion> mCardList;
  protected ImageLoader imageLoader;
  protected DisplayImageOptions options;

  public CardAdapter(Context context, List<Persion> cardList,
      ImageLoader imageLoader, DisplayImageOptions options) {
    this.mContext = context;
    this.mCardList = cardList;
    this.imageLoader = imageLoader;
    this.options = options;
  }

  @Override
  public int getCount() {
    return mCardList.size();
  }

  @Override
  public Object getItem(int position) {
    return mCardList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      LayoutInflater li = (LayoutInflater) mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Passing the parent with attachToRoot false applies the parent's layout parameters to the
      // XML root without adding the card to the parent, leaving attachment to the adapter view.
      convertView = li.inflate(R.layout.item, parent, false);
      holder = new ViewHolder();
      holder.mCardImageView = (ImageView) convertView.findViewById(R.id.helloText);
      holder.mCardName = (TextView) convertView.findViewById(R.id.card_name);
      holder.cardseximg = (ImageView) convertView.findViewById(R.id.cardseximg);
      holder.mCardYear = (TextView) convertView.findViewById(R.id.card_year);
      holder.cardarea = (TextView) convertView.findViewById(R.id.cardarea);
      holder.zailiao = (ImageView) convertView.findViewById(R.id.cardchattype);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The image loads asynchronously, so a reused card's image view is pointed at the new record's
    // photo without waiting for any earlier load.
    imageLoader.displayImage(mCardList.get(position).getPhoto(), holder.mCardImageView,options);
    holder.mCardName.setText(mCardList.get(position).getNick_name());
    // Sex 1 picks the boy icon and chatmen color; any other value, 0 included, falls through to
    // the girl drawable and color.
    if (mCardList.get(position).getSex() == 1) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatboy);
  		holder.cardseximg.setBackgroundDrawable(drawable);
        holder.mCardYear.setTextColor(mContext.getResources().getColor(R.color.chatmen));
    } else {
    	Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatgirl);
  		holder.cardseximg.setBackgroundDrawable(drawable);
        holder.mCardYear.setTextColor(mContext.getResources().getColor(R.color.chatgirl));
    }
    // String.valueOf turns the age into text, so setText receives a string rather than a resource
    // id.
    holder.mCardYear.setText(String.valueOf(mCardList.get(position).getAge()));
    // String.valueOf renders a null area as the text "null" rather than throwing.
    holder.cardarea.setText(String.valueOf(mCardList.get(position).getArea()));
    // getImstate is boxed, so the null check keeps the comparisons from unboxing null. Only values
    // 1 to 3 set a background on zailiao; any other leaves it empty.
    holder.zailiao.setBackgroundDrawable(null);
    if(mCardList.get(position).getImstate()!=null){
		if(mCardList.get(position).getImstate()==1){
			Drawable photoident = mContext.getResources().getDrawable(R.drawable.kongxian);
			holder.zailiao.setBackgroundDrawable(photoident);
		}else if(mCardList.get(position).getImstate()==2){
			Drawable photoident =mContext.getResources().getDrawable(R.drawable.zailiao);
			holder.zailiao.setBackgroundDrawable(photoident);
		}else if(mCardList.get(position).getImstate()==3){
			Drawable photoident =mContext.getResources().getDrawable(R.drawable.wurao);
			holder.zailiao.setBackgroundDrawable(photoident);
		}
	}
    return convertView;
  }

  /**
   * Caches the card's six child views so a recycled card skips findViewById.
   */
  class ViewHolder {
    TextView mCardName;
    TextView mCardYear;
    ImageView mCardImageView,cardseximg,zailiao;
    TextView cardarea;
  }
}

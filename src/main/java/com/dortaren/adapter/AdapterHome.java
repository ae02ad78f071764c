/*
 * Binds a list of Persion records to list rows, one row per record, using the view-holder pattern
 * so a recycled row skips re-inflation and child lookups. getView fills a row from the record at
 * the given position. The photo loads through the shared ImageLoader with the given display
 * options. Sex picks an icon and the age text color, and the instant-messaging state picks a
 * status badge. The type value passed at construction only decides whether the guangzhu view is
 * made visible.
 */
package com.dortaren.adapter;

import android.annotation.SuppressLint;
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
import com.dortaren.widget.RoundImageView;

import java.util.List;

public class AdapterHome extends BaseAdapter {
  private Context context;
  /**
   * Holds the caller's list itself, not a copy; the raw List parameter is assigned unchecked, so
   * an element that is not a Persion fails only when getView reads it as one.
   */
  private List<Persion> list;
  protected ImageLoader imageLoader;
  protected DisplayImageOptions options;
  /**
   * Compared only with 1 in getView; any other value leaves the guangzhu visibility unchanged.
   */
  private int type;

  public AdapterHome(Context context, List list, ImageLoader imageLoader,
      DisplayImageOptions options, int type) {
    this.context = context;
    this.list = list;
    this.imageLoader = imageLoader;
    this.options = options;
    this.type = type;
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
    // The position doubles as the id, so ids shift when items are inserted or removed.
    return position;
  }

  @SuppressLint("ResourceAsColor")
  @SuppressWarnings("deprecation")
@Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A null convertView means there is no row to recycle: inflate one, look up each child once
    // and store the holder as the row's tag so the else branch can reuse it.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      LayoutInflater mInflater =
          (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // With a null root, the layout parameters declared on the XML root element are not applied
      // to the inflated row.
      convertView = mInflater.inflate(R.layout.homepersionitem, null);
      viewHolder.persionphoto =
          (RoundImageView) convertView.findViewById(R.id.persionphoto);
      viewHolder.persionsex =
          (ImageView) convertView.findViewById(R.id.persionsex);
      viewHolder.chattype =
          (ImageView) convertView.findViewById(R.id.chattype);
      viewHolder.guangzhu =
          (ImageView) convertView.findViewById(R.id.guangzhu);
      viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.persionage =
          (TextView) convertView.findViewById(R.id.persionage);
      viewHolder.persionarea =
          (TextView) convertView.findViewById(R.id.persionarea);
      viewHolder.videomoney =
          (TextView) convertView.findViewById(R.id.videomoney);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final Persion person = list.get(position);
    if (person != null) {
      imageLoader
          .displayImage(person.getPhoto(), viewHolder.persionphoto, options);
      // Only 1 selects the boy icon and chatmen color; every other sex value, such as 0 or 2,
      // takes the girl branch.
      if (person.getSex() == 1) {
    	Drawable drawable = context.getResources().getDrawable(R.drawable.chatboy);
  		viewHolder.persionsex.setBackgroundDrawable(drawable);
        viewHolder.persionage.setTextColor(context.getResources().getColor(R.color.chatmen));
      } else {
    	Drawable drawable = context.getResources().getDrawable(R.drawable.chatgirl);
  		viewHolder.persionsex.setBackgroundDrawable(drawable);
        viewHolder.persionage.setTextColor(context.getResources().getColor(R.color.chatgirl));
      }
      viewHolder.nickname.setText(person.getNick_name());
      viewHolder.persionage.setText(person.getAge() + "");
      viewHolder.persionarea.setText(person.getArea());
      // The video price is shown with a fixed unit suffix appended.
      viewHolder.videomoney.setText(person.getVideo_money() + "贝壳/分钟");
      // getImstate is boxed, so the null check keeps the == comparisons from unboxing null. Only
      // 1, 2 and 3 set a chattype background; any other leaves it empty.
      viewHolder.chattype.setBackgroundDrawable(null);
      if (person.getImstate() != null) {
        if (person.getImstate() == 1) {
          Drawable photoident =
              context.getResources().getDrawable(R.drawable.kongxian);
          viewHolder.chattype.setBackgroundDrawable(photoident);
        } else if (person.getImstate() == 2) {
          Drawable photoident =
              context.getResources().getDrawable(R.drawable.zailiao);
          viewHolder.chattype.setBackgroundDrawable(photoident);
        } else if (person.getImstate() == 3) {
          Drawable photoident =
              context.getResources().getDrawable(R.drawable.wurao);
          viewHolder.chattype.setBackgroundDrawable(photoident);
        }
      }
      if (type == 1) {
        viewHolder.guangzhu.setVisibility(View.VISIBLE);
      }
      viewHolder.guangzhu.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
      });
    }
    return convertView;
  }

  /**
   * Holder for this adapter's row views; inside AdapterHome the name refers to this nested class,
   * shadowing the package-level ViewHolder.
   */
  class ViewHolder {
    RoundImageView persionphoto;
    ImageView persionsex, chattype, guangzhu;
    TextView nickname, persionage, persionarea, videomoney;
  }
}

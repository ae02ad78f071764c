/*
 * Binds a ranked list of Persion records to rows that show a photo, a nickname, a rank and one
 * type-dependent line of text. The rank comes from the list position. Positions 0 to 2 show a
 * dedicated rank image and hide the number text; later positions show the number instead. The type
 * fixed at construction decides whether the text line shows the invite_money, invite_sum or
 * create_date value.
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
import com.dortaren.entity.Persion;
import com.dortaren.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YaoqinAdapter extends BaseAdapter {
  private Context context;
  /**
   * The constructor's ArrayList is stored by reference, so later changes to it appear once the
   * adapter is notified.
   */
  private List<Persion> list;
  protected ImageLoader imageLoader;
  protected DisplayImageOptions options;
  /**
   * The values 1, 2 and 3 select which Persion field fills huotext; any other value leaves that
   * text untouched.
   */
  private int type;

  public YaoqinAdapter(Context context, ArrayList<Persion> list,
      ImageLoader imageLoader, DisplayImageOptions options, int type) {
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
    return position;
  }

  @SuppressWarnings("deprecation")
@Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // For a new row, inflate it, look up each child once and keep the holder in the tag for reuse.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      LayoutInflater mInflater =
          (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.yaojianliitem, null);
      viewHolder.huophoto =
          (CircleImageView) convertView.findViewById(R.id.huophoto);
      viewHolder.paihannum =
          (TextView) convertView.findViewById(R.id.paihannum);
      viewHolder.paihannumimg =
          (ImageView) convertView.findViewById(R.id.paihannumimg);
      viewHolder.huoname = (TextView) convertView.findViewById(R.id.huoname);
      viewHolder.huotext = (TextView) convertView.findViewById(R.id.huotext);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final Persion person = list.get(position);
    if (person != null) {
      imageLoader
          .displayImage(person.getPhoto(), viewHolder.huophoto, options);
      viewHolder.huoname.setText(person.getNick_name());
      // Each branch sets both visibilities because a recycled row may arrive with either the image
      // or the number showing; for example, position 5 hides the image and shows the text "6".
      if (position == 0) {
        viewHolder.paihannumimg.setVisibility(View.VISIBLE);
        viewHolder.paihannum.setVisibility(View.GONE);
        Drawable photoident =
            context.getResources().getDrawable(R.drawable.jianglipaihangyi);
        viewHolder.paihannumimg.setBackgroundDrawable(photoident);
      } else if (position == 1) {
        viewHolder.paihannumimg.setVisibility(View.VISIBLE);
        viewHolder.paihannum.setVisibility(View.GONE);
        Drawable photoident =
            context.getResources().getDrawable(R.drawable.jianglipaihanger);
        viewHolder.paihannumimg.setBackgroundDrawable(photoident);
      } else if (position == 2) {
        viewHolder.paihannumimg.setVisibility(View.VISIBLE);
        viewHolder.paihannum.setVisibility(View.GONE);
        Drawable photoident =
            context.getResources().getDrawable(R.drawable.jianglipaihangsan);
        viewHolder.paihannumimg.setBackgroundDrawable(photoident);
      } else {
        viewHolder.paihannumimg.setVisibility(View.GONE);
        viewHolder.paihannum.setVisibility(View.VISIBLE);
        // ranks are 1-based; the first three use images
        viewHolder.paihannum.setText((position + 1) + "");
      }
      if (type == 1) {
        // A fixed prefix and suffix surround the invite_money value; types 2 and 3 follow the same
        // pattern with invite_sum and create_date.
        viewHolder.huotext.setText("获奖励" + person.getInvite_money() + "贝壳");
      } else if (type == 2) {
        viewHolder.huotext.setText("共邀请" + person.getInvite_sum() + "人");
      } else if (type == 3) {
        viewHolder.huotext.setText("注册时间:" + person.getCreate_date());
      }
    }
    return convertView;
  }

  /**
   * Row holder local to this adapter; its name shadows the package-level ViewHolder inside this
   * class.
   */
  class ViewHolder {
    CircleImageView huophoto;
    TextView paihannum, huoname, huotext;
    ImageView paihannumimg;
  }
}

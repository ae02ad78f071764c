/*
 * Groups one image view and two text views as public fields.
 */
package com.dortaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

  public ImageView iv;
  public TextView gn;
  public TextView gp;

}

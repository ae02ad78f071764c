/*
 * Shows a titled gift screen whose grid lists the Present objects passed in the starting intent's
 * "presentlist" extra. InitView sets up the header and back button, then binds the list through
 * AdapterGift with the shared imageLoader and filletoptions. LoadData adds nothing beyond the base
 * call, so the grid shows exactly what the caller sent.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.adapter.AdapterGift;
import com.dortaren.entity.Present;
import com.dortaren.widget.PullToRefreshView;

import java.util.List;

public class GiftActivity extends BaseActivity {

	@TAInjectView(id = R.id.user)
	ImageView user;
	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;
	// 内容显示
	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;
	// tab条
	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		themes();
		InitView();
		LoadData();
	}

	@TAInjectView(id = R.id.giftlist)
	GridView giftlist;
	List<Present> presentlist;
	@TAInjectView(id = R.id.pull_gift)
	PullToRefreshView pull_gift;
	AdapterGift adaptergift;

	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("礼物");
		Drawable leftimg = context.getResources().getDrawable(
				R.drawable.header_left);
		user.setBackgroundDrawable(leftimg);
		// 返回事件
		headerthemeleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// The starting intent must carry a "presentlist" extra; the list is handed to the adapter
		// as it came.
		presentlist = (List<Present>)intent.getExtras().get("presentlist");
		adaptergift = new AdapterGift(GiftActivity.this, presentlist, imageLoader, filletoptions);
		giftlist.setAdapter(adaptergift);
	}

	@Override
	public void LoadData() {
		super.LoadData();
	}

}

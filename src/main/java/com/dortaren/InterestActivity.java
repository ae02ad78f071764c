/*
 * Shows a grid of Interest topics taken from the starting intent's "interestlist" extra. Tapping
 * one opens SubjeviectActivity with type 2 and the chosen Interest. onCreate runs InitView before
 * LoadData, so the click listener exists before the list is read. That order is harmless, because
 * the listener looks up interestlist only when a click happens.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.adapter.AdapterInterest;
import com.dortaren.entity.Interest;

import java.util.ArrayList;

public class InterestActivity extends BaseActivity {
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

	@TAInjectView(id = R.id.hot_interest)
	GridView hot_interest;
	ArrayList<Interest> interestlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest);
		themes();
		InitView();
		LoadData();
	}

	AdapterInterest adapterInterest;

	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("兴趣主题");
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
		// The position indexes interestlist, which LoadData fills with the same list that backs
		// the adapter.
		hot_interest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(InterestActivity.this,
						SubjeviectActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("interest", interestlist.get(position));
				startActivity(intent);

			}
		});
	}

	@Override
	public void LoadData() {
		super.LoadData();
		Intent intent = getIntent();
		// The starting intent must carry an ArrayList of Interest under "interestlist"; it is used
		// as it came.
		interestlist = (ArrayList<Interest>) intent.getExtras().get("interestlist");
		// The 0 is passed to AdapterInterest unchanged.
		adapterInterest = new AdapterInterest(InterestActivity.this, 0,
				interestlist);
		hot_interest.setAdapter(adapterInterest);
	}
}

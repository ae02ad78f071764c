package com.dortaren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortaren.BozhuActivity;
import com.dortaren.FateActivity;
import com.dortaren.R;
import com.dortaren.RankingActivity;
import com.dortaren.ShareMoneynActivity;
import com.dortaren.YonghuActivity;

/**
 * The launcher: plain buttons that open the screens needing no extras. It keeps itself in
 * mainactivity, where the profile screen reaches Tankuang.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static MainActivity mainactivity;

	private static final int[] BUTTONS = { R.id.mainfate, R.id.mainranking, R.id.mainshare,
			R.id.mainfriends, R.id.mainfollowing, R.id.mainfans, R.id.mainprices,
			R.id.mainwithdrawal, R.id.maingrade, R.id.mainyonghu, R.id.mainbozhu };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainactivity = this;
		setContentView(R.layout.activity_main);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainfate:
			StartActivity(FateActivity.class);
			break;
		case R.id.mainranking:
			StartActivity(RankingActivity.class);
			break;
		case R.id.mainshare:
			StartActivity(ShareMoneynActivity.class);
			break;
		case R.id.mainfriends:
			Follow(1);
			break;
		case R.id.mainfollowing:
			Follow(2);
			break;
		case R.id.mainfans:
			Follow(3);
			break;
		case R.id.mainprices:
			StartActivity(UserChargeActivity.class);
			break;
		case R.id.mainwithdrawal:
			StartActivity(UserWithdrawalAccountActivity.class);
			break;
		case R.id.maingrade:
			StartActivity(GraderewardActivity.class);
			break;
		case R.id.mainyonghu:
			StartActivity(YonghuActivity.class);
			break;
		case R.id.mainbozhu:
			StartActivity(BozhuActivity.class);
			break;
		}
	}

	/** Friends (1), following (2) or fans (3). */
	private void Follow(int type) {
		Intent intent = new Intent(this, FollowActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Pops up a prompt; 4 is the balance too low for a chat or call, and its button opens
	 * UserRechargeActivity.
	 */
	public void Tankuang(int type) {
		if (type == 4) {
			new AlertDialog.Builder(this).setMessage("您的金币不足，请充值")
					.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StartActivity(UserRechargeActivity.class);
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}

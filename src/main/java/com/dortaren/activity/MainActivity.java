/*
 * Routes taps on the launcher's buttons to screens. Most buttons start a screen directly, and the
 * three follow buttons pass a type extra through Follow. The interest button builds its topic list
 * locally. The star and notice buttons send a request on a worker thread; mUHandler then parses
 * the reply on the main thread and opens the matching screen. The static mainactivity lets other
 * screens call Tankuang on this instance.
 */
package com.dortaren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dortaren.BozhuActivity;
import com.dortaren.FateActivity;
import com.dortaren.HomeAdverActivity;
import com.dortaren.InterestActivity;
import com.dortaren.R;
import com.dortaren.RankingActivity;
import com.dortaren.ShareMoneynActivity;
import com.dortaren.SubjeviectActivity;
import com.dortaren.YonghuActivity;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Ad;
import com.dortaren.entity.Interest;
import com.dortaren.entity.Persion;
import com.dortaren.util.think.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: plain buttons that open the screens, with the extras they read (the topics, the
 * hot board's people, the current notice). It keeps itself in mainactivity, where the profile
 * screen reaches Tankuang.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and never cleared here, so it holds the most recently created launcher.
	 */
	public static MainActivity mainactivity;

	/**
	 * Each id gets this activity as its listener in onCreate. An id added here also needs a case
	 * in onClick, or its taps do nothing.
	 */
	private static final int[] BUTTONS = { R.id.mainfate, R.id.mainranking, R.id.mainshare,
			R.id.mainfriends, R.id.mainfollowing, R.id.mainfans, R.id.mainprices,
			R.id.mainwithdrawal, R.id.maingrade, R.id.mainyonghu, R.id.mainbozhu, R.id.maininterest,
			R.id.mainstar, R.id.mainnotice, R.id.mainwithdrawalok };
	/** The topics that AdapterInterest draws, in its order. */
	private static final String[] TOPICS = { "安慰陪伴", "才艺表演", "角色扮演", "颜值萌宠", "排忧解闷",
			"陪玩游戏", "树洞倾听", "私密话题", "甜美声优", "笑话段子", "占卜算命", "治愈失恋" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainactivity = this;
		setContentView(R.layout.activity_main);
		// This must run after setContentView, since findViewById only finds views of the inflated
		// layout.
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
		case R.id.maininterest:
			// A fresh list is built on each tap, one name per Interest in TOPICS order. It can
			// travel as an extra because both ArrayList and Interest are Serializable.
			ArrayList<Interest> interestlist = new ArrayList<Interest>();
			for (String name : TOPICS) {
				Interest interest = new Interest();
				interest.setName(name);
				interestlist.add(interest);
			}
			Intent intent = new Intent(this, InterestActivity.class);
			intent.putExtra("interestlist", interestlist);
			startActivity(intent);
			break;
		case R.id.mainstar:
			Load(1);
			break;
		case R.id.mainnotice:
			Load(2);
			break;
		case R.id.mainwithdrawalok:
			StartActivity(UserWithdrawalOkActivity.class);
			break;
		}
	}

	/** Fetches the boards for the star companions (1) or the notices (2); mUHandler opens the screen. */
	private void Load(final int what) {
		// The request runs off the main thread because Android does not allow network calls on it.
		// The reply comes back through mUHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same value chooses the request and becomes the message code, so
				// handleMessage can tell the two replies apart.
				Message msg = mUHandler.obtainMessage(what);
				// Person_Service returns the body as a string, or "" on any failure. That string
				// is what reaches the handler.
				msg.obj = what == 1 ? Person_Service.bandan() : Person_Service.notice();
				msg.sendToTarget();
			}
		}).start();
	}

	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler runs on the main thread, so it may start screens and show toasts.
			String json = (String) msg.obj;
			try {
				// For message 1 the body is a JSON object; only its "hot" array is turned into the
				// list of people.
				if (msg.what == 1) {
					// 明星聊伴: the people of the hot board
					ArrayList<Persion> spersonlist = JsonUtil.JsonToObj(new JSONObject(json).getString("hot"),
							new TypeToken<ArrayList<Persion>>() {
							}.getType());
					Intent intent = new Intent(MainActivity.this, SubjeviectActivity.class);
					// The type extra 1 travels together with the list, so SubjeviectActivity
					// receives both.
					intent.putExtra("type", 1);
					intent.putExtra("spersonlist", spersonlist);
					startActivity(intent);
				} else {
					// 公告: the current notice is the first
					ArrayList<Ad> ads = JsonUtil.JsonToObj(json, new TypeToken<ArrayList<Ad>>() {
					}.getType());
					// An empty notice list, or one that parses to null, shows a toast and opens
					// nothing.
					if (ads == null || ads.isEmpty()) {
						ToastShow("暂无公告");
						return;
					}
					Intent intent = new Intent(MainActivity.this, HomeAdverActivity.class);
					// Only the first Ad is passed on; Person_Service.notice documents the list as
					// newest first.
					intent.putExtra("advert", ads.get(0));
					startActivity(intent);
				}
			} catch (Exception e) {
				ToastShow("加载失败，请稍后再试");
			}
		}
	};

	/** Friends (1), following (2) or fans (3). */
	private void Follow(int type) {
		// The type extra picks the list: 1 friends, 2 following, 3 fans.
		Intent intent = new Intent(this, FollowActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Pops up a prompt; 4 is the balance too low for a chat or call, and its button opens
	 * UserRechargeActivity.
	 */
	public void Tankuang(int type) {
		// Any other type shows nothing. The cancel button has no listener, so it only closes the
		// dialog.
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

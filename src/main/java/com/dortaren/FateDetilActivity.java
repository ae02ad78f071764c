/*
 * Shows one matched person at a time from a list handed in by the starting intent: photo,
 * nickname, age, area, price per minute, sex icon and a level badge. The field id is the cursor
 * into persionlist, and the switch button, the load handler and the chat button all read or move
 * it. Tapping switch advances to the next person; past the last one it resets id to 0 and fetches
 * a new batch on a worker thread. That thread posts the service's JSON string to mUHandler, which
 * parses it and replaces the list. The connect button caches both users' names and photos in
 * RongIM and then opens a private chat with the person shown.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.entity.Rcode;
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class FateDetilActivity extends BaseActivity {

	@TAInjectView(id = R.id.dengjitext)
	TextView dengjitext;// 等级文本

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

	// 切换
	@TAInjectView(id = R.id.changeimg)
	ImageView changeimg;
	// 头像
	@TAInjectView(id = R.id.yuanfenphoto)
	CircleImageView yuanfenphoto;
	// 昵称
	@TAInjectView(id = R.id.yaunfennickname)
	TextView yaunfennickname;
	// 年龄
	@TAInjectView(id = R.id.yuanfenage)
	TextView yuanfenage;
	// 地区
	@TAInjectView(id = R.id.yuanfenarea)
	TextView yuanfenarea;
	// 性别
	@TAInjectView(id = R.id.yuanfenseximg)
	ImageView yuanfenseximg;
	// 价格
	@TAInjectView(id = R.id.yuanfenmoeny)
	TextView yuanfenmoeny;
	// 等级图标
	@TAInjectView(id = R.id.dengjiimg)
	ImageView dengjiimg;
	// 接通
	@TAInjectView(id = R.id.jietongimg)
	ImageView jietongimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fate_detil);
		themes();
		InitView();
	}

	/**
	 * Current batch of people. It starts as a copy of the intent extra and is replaced by
	 * mUHandler on a successful load; id always indexes into it.
	 */
	ArrayList<Persion> persionlist;

	// 初始化视图
	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("");
		Drawable leftimg = context.getResources().getDrawable(
				R.drawable.header_left);
		user.setBackgroundDrawable(leftimg);
		// 返回事件
		headerthemeleft.setOnClickListener(listener);
		// 切换
		changeimg.setOnClickListener(listener);
		// 接通
		jietongimg.setOnClickListener(listener);
		// 接收 数据
		Intent intent = getIntent();
		// The starting intent must carry a non-empty "persionlist" extra, because the entry at
		// index id is shown right away. The screen keeps its own copy, so a new batch leaves the
		// extra as it came.
		persionlist = new ArrayList<Persion>((ArrayList<Persion>) intent.getExtras().get("persionlist"));
		// id is still 0 from its field initializer here, so the first person in the extra is
		// shown.
		initpersion(persionlist.get(id));
	}

	/**
	 * One listener is shared by the back, switch and connect views, and it dispatches on the
	 * clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headerthemeleft:
				// 返回
				finish();
				break;
			case R.id.changeimg:
				// 切换
				if (id < (persionlist.size() - 1)) {
					initpersion(persionlist.get(id + 1));
					id++;
					break;
				} else {
					id = 0;
					LoadData();
				}
				
				break;
			case R.id.jietongimg:
				try {
					// 接通
					// 判断融云是否连接
					if (RongIM.getInstance() != null && (RongIM.getInstance().getRongIMClient()) != null) {
					} else {
						ToastShow("网络出现问题  ，请检查 网络设置。");
						break;
					}
					try {
						// A use_state of 2 on b_person stops the chat before anything is cached or
						// opened.
						if ((b_person.getUse_state() != null)
							&& b_person.getUse_state() == 2) {
						ToastShow("您的账户被禁用，不能进行此操作");
						break;
					}
					// 刷新用户缓存数据
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo("" + persionlist.get(id).getId(),
									persionlist.get(id).getNick_name(), Uri
											.parse(persionlist.get(id)
													.getPhoto())));
					// The same is done for b_person, so both sides of the chat have a cached name
					// and photo.
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo("" + b_person.getId(), b_person
									.getNick_name(), Uri.parse(b_person
									.getPhoto())));
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					// The chat target is the shown person's id. The title joins their nickname and
					// b_person's id with "/", for example "Amy/42".
					RongIM.getInstance().startPrivateChat(
							FateDetilActivity.this,
							"" + persionlist.get(id).getId(),
							persionlist.get(id).getNick_name() + "/"
									+ b_person.getId());

					} catch (Exception e) {
						// Failures after the connection check are only printed; the outer catch
						// toasts the network message instead.
						e.printStackTrace();
					}
					
				} catch (Exception e) {
					ToastShow("网络出现问题  ，请检查 网络设置。");
				}
				
				break;
			default:
				break;
			}
		}
	};

	// 加载数据
	@Override
	public void LoadData() {
		super.LoadData();
		// The service call runs off the UI thread. Its string result, or null if it threw, is
		// posted with what = 1.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mUHandler.obtainMessage(1);
				try {
					msg.obj = Person_Service.onekeyfate(1, 1);
				} catch (Exception e) {
					msg.obj = null;
				}
				msg.sendToTarget();
			}
		});
		thread.start();
	}

	/**
	 * The handler is built during the activity's field initialization, so it runs on the thread
	 * that created the activity and can update views.
	 */
	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj == null) {
					return;
				}
				String result = (String) msg.obj;
				// An empty reply, or one equal to the JSON-encoded "error" or "param_error"
				// marker, is dropped without any message.
				if (result.equals("") || result.equals(JsonUtil.ObjToJson("error")) || result.equals(JsonUtil.ObjToJson("param_error"))) {
					return;
				}
				Rcode rcode = null;
				try {
					rcode = JsonUtil.JsonToObj(result, Rcode.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// the response could not be parsed
				if (rcode == null) {
					return;
				}
				// Codes 0, 500 and 404 only toast the server message. Any other code is ignored.
				if (rcode.getCode() == 0) {
					ToastShow(rcode.getMessage());
				} else if (rcode.getCode() == 1) {
					// The cleared list is the screen's own copy. The data is round-tripped through
					// JSON so Gson can build a typed ArrayList of Persion.
					persionlist.clear();
					persionlist = (ArrayList<Persion>) JsonUtil.JsonToObj(
							JsonUtil.ObjToJson(rcode.getData()),
							new TypeToken<ArrayList<Persion>>() {
							}.getType());
					// With an empty batch, the previous person stays on screen. On the next switch
					// tap, 0 < -1 is false, so another load starts.
					if (persionlist.size() == 0) {
						break;
					}
					// The new batch shows from its first person (id went back to 0 before the load).
					initpersion(persionlist.get(id));
				} else if (rcode.getCode() == 500) {
					ToastShow(rcode.getMessage());
				} else if (rcode.getCode() == 404) {
					ToastShow(rcode.getMessage());
				}
				break;
			}
		}
	};
	/**
	 * Index of the person shown in persionlist. It is reset to 0 before every reload.
	 */
	private int id = 0;

	/**
	 * Fills the profile views from p. Fields that p leaves null keep what the previous person set,
	 * except the price.
	 */
	private void initpersion(Persion p) {
		imageLoader.displayImage(
				p.getPhoto(),
				yuanfenphoto, filletoptions);
		yaunfennickname.setText(p.getNick_name());
		yuanfenage.setText("" + p.getAge());
		yuanfenarea.setText(p.getArea());
		// A null price is shown as 0 per minute.
		if (p.getVideo_money() == null) {
			yuanfenmoeny.setText("0" + "贝壳" + "/" + "分钟");
		} else {
			yuanfenmoeny.setText("" + p.getVideo_money() + "贝壳" + "/"
					+ "分钟");
		}
		// Sex 1 gets the boy icon and age color, and any other non-null value gets the girl ones.
		// A null sex leaves the previous icon and color in place.
		if (p.getSex() != null) {
			if (p.getSex().intValue() == 1) {
				Drawable img = context.getResources().getDrawable(
						R.drawable.chatboy);
				yuanfenseximg.setBackgroundDrawable(img);
				yuanfenage.setTextColor(context.getResources().getColor(
						R.color.chatmen));
			} else {
				Drawable img = context.getResources().getDrawable(
						R.drawable.chatgirl);
				yuanfenseximg.setBackgroundDrawable(img);
				yuanfenage.setTextColor(context.getResources().getColor(
						R.color.chatgirl));
			}
		}
		// Levels come in groups of five, and each group has its own badge drawable. Within a group
		// the text counts down: level 7 falls in 6–10, gets the baiying badge and shows "4". A
		// level of 0 or below gets the first badge with the text unchanged. Levels of 26 and up
		// change neither.
		if (p.getLevel() < 6) {
			/**
			 * { "1级": "5", "2级": "4", "3级": "3", "4级": "2", "5级": "1" }
			 */
			switch (p.getLevel()) {
			case 1:
				dengjitext.setText("5");
				break;
			case 2:
				dengjitext.setText("4");
				break;
			case 3:
				dengjitext.setText("3");
				break;
			case 4:
				dengjitext.setText("2");
				break;
			case 5:
				dengjitext.setText("1");
				break;
			}
			Drawable img = context.getResources().getDrawable(
					R.drawable.qintong);
			dengjiimg.setBackgroundDrawable(img);
		} else if (p.getLevel() < 11) {

			/**
			 * { "1级": "5", "2级": "4", "3级": "3", "4级": "2", "5级": "1" }
			 */
			switch (p.getLevel()) {
			case 6:
				dengjitext.setText("5");
				break;
			case 7:
				dengjitext.setText("4");
				break;
			case 8:
				dengjitext.setText("3");
				break;
			case 9:
				dengjitext.setText("2");
				break;
			case 10:
				dengjitext.setText("1");
				break;
			}
			Drawable img = context.getResources().getDrawable(
					R.drawable.baiying);
			dengjiimg.setBackgroundDrawable(img);
		} else if (p.getLevel() < 16) {

			/**
			 * { "1级": "5", "2级": "4", "3级": "3", "4级": "2", "5级": "1" }
			 */
			switch (p.getLevel()) {
			case 11:
				dengjitext.setText("5");
				break;
			case 12:
				dengjitext.setText("4");
				break;
			case 13:
				dengjitext.setText("3");
				break;
			case 14:
				dengjitext.setText("2");
				break;
			case 15:
				dengjitext.setText("1");
				break;
			}
			Drawable img = context.getResources().getDrawable(
					R.drawable.huanjin);
			dengjiimg.setBackgroundDrawable(img);
		} else if (p.getLevel() < 21) {

			/**
			 * { "1级": "5", "2级": "4", "3级": "3", "4级": "2", "5级": "1" }
			 */
			switch (p.getLevel()) {
			case 16:
				dengjitext.setText("5");
				break;
			case 17:
				dengjitext.setText("4");
				break;
			case 18:
				dengjitext.setText("3");
				break;
			case 19:
				dengjitext.setText("2");
				break;
			case 20:
				dengjitext.setText("1");
				break;
			}
			Drawable img = context.getResources().getDrawable(
					R.drawable.zhuamshi);
			dengjiimg.setBackgroundDrawable(img);
		} else if (p.getLevel() < 26) {

			/**
			 * { "1级": "5", "2级": "4", "3级": "3", "4级": "2", "5级": "1" }
			 */
			switch (p.getLevel()) {
			case 21:
				dengjitext.setText("5");
				break;
			case 22:
				dengjitext.setText("4");
				break;
			case 23:
				dengjitext.setText("3");
				break;
			case 24:
				dengjitext.setText("2");
				break;
			case 25:
				dengjitext.setText("1");
				break;
			}
			Drawable img = context.getResources().getDrawable(
					R.drawable.dashi);
			dengjiimg.setBackgroundDrawable(img);
		}
	}

}

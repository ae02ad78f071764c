/*
 * Shows a leaderboard screen with four categories: popularity, charm, newcomers and rich. LoadData
 * runs Person_Service.bandan() on a background thread and posts the result to mUHandler. The
 * handler parses the JSON into four Persion lists and shows up to three photos for each category.
 * It then fills the featured cards for popularity, newcomers and charm through init3view. The
 * click listener reads these same list fields and hands the matching list, with a numeric type, to
 * RankingDetailsActivity.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面功能: 排行榜
 * 
 */
public class RankingActivity extends BaseActivity {
	@TAInjectView(id = R.id.renqiphoto)
	CircleImageView renqiphoto;//人气权威头像
	@TAInjectView(id = R.id.renqiname)
	TextView renqiname;//人气权威名字
	@TAInjectView(id = R.id.renqisex)
	ImageView renqisex;//人气权威性别
	@TAInjectView(id = R.id.renqiage)
	TextView renqiage;//人气权威年龄
	@TAInjectView(id = R.id.renqiarea)
	TextView renqiarea;//人气权威地区
	@TAInjectView(id = R.id.xinrenphoto)
	CircleImageView xinrenphoto; //新人权威头像
	@TAInjectView(id = R.id.xinrenname)
	TextView xinrenname;//新人权威名字
	@TAInjectView(id = R.id.xinrensex)
	ImageView xinrensex;//新人权威性别
	@TAInjectView(id = R.id.xinrenage)
	TextView xinrenage;//新人权威年龄
	@TAInjectView(id = R.id.xinrenarea)
	TextView xinrenarea;//新人权威地区
	@TAInjectView(id = R.id.meiliphoto)
	CircleImageView meiliphoto;//魅力权威头像
	@TAInjectView(id = R.id.meiliname)
	TextView meiliname;//魅力权威名字
	@TAInjectView(id = R.id.meilisex)
	ImageView meilisex;//魅力权威性别
	@TAInjectView(id = R.id.meiliage)
	TextView meiliage;//魅力权威年龄
	@TAInjectView(id = R.id.meiliarea)
	TextView meiliarea;//魅力权威地区
	/**
	 * InitView gives each of these RelativeLayouts, and fuhaobanout below, the one shared
	 * listener, which tells them apart by view id.
	 */
	@TAInjectView(id = R.id.reqiyiout)
	RelativeLayout reqiyiout;
	@TAInjectView(id = R.id.meiliyiout)
	RelativeLayout meiliyiout;
	@TAInjectView(id = R.id.xinrenyiout)
	RelativeLayout xinrenyiout;
	@TAInjectView(id = R.id.reqibanout)
	RelativeLayout reqibanout;
	@TAInjectView(id = R.id.meilibanout)
	RelativeLayout meilibanout;
	@TAInjectView(id = R.id.xinrenbanout)
	RelativeLayout xinrenbanout;
	/**
	 * Each category's p1, p2 and p3 thumbnails show the photos of entries 0, 1 and 2 of that
	 * category's list.
	 */
	@TAInjectView(id = R.id.xinrenp1)
	CircleImageView xinrenp1;//排行第一图片
	@TAInjectView(id = R.id.meilip1)
	CircleImageView meilip1;//排行第一图片
	@TAInjectView(id = R.id.renqip1)
	CircleImageView renqip1;//排行第一图片
	@TAInjectView(id = R.id.fuhaobanout)
	RelativeLayout fuhaobanout;
	@TAInjectView(id = R.id.fuhaop1)
	CircleImageView fuhaop1;//排行第一图片
	@TAInjectView(id = R.id.xinrenp2)
	CircleImageView xinrenp2;//排行第二图片
	@TAInjectView(id = R.id.xinrenp3)
	CircleImageView xinrenp3;//排行第三图片
	@TAInjectView(id = R.id.meilip2)
	CircleImageView meilip2;//排行第二图片
	@TAInjectView(id = R.id.meilip3)
	CircleImageView meilip3;//排行第三图片
	@TAInjectView(id = R.id.renqip2)
	CircleImageView renqip2;//排行第二图片
	@TAInjectView(id = R.id.renqip3)
	CircleImageView renqip3;//排行第三图片
	@TAInjectView(id = R.id.fuhaop2)
	CircleImageView fuhaop2;//排行第二图片
	@TAInjectView(id = R.id.fuhaop3)
	CircleImageView fuhaop3;//排行第三图片
	private int type;
	/**
	 * The lists start empty and the handler replaces them whole. The click listener reads the
	 * field at click time, so a tap before the data arrives sends an empty list.
	 */
	ArrayList<Persion> newpersions = new ArrayList<Persion>();
	ArrayList<Persion> meipersions = new ArrayList<Persion>();
	ArrayList<Persion> renqipersions = new ArrayList<Persion>();
	ArrayList<Persion> fupersions = new ArrayList<Persion>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before InitView and LoadData because both work on the views in
		// activity_ranking.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		InitView();
		LoadData();
	}

	@Override
	public void InitView() {
		super.InitView();
		reqiyiout.setOnClickListener(listener);
		meiliyiout.setOnClickListener(listener);
		xinrenyiout.setOnClickListener(listener);
		reqibanout.setOnClickListener(listener);
		meilibanout.setOnClickListener(listener);
		fuhaobanout.setOnClickListener(listener);
		xinrenbanout.setOnClickListener(listener);
	}

	@Override
	public void LoadData() {
		super.LoadData();
		// The request runs off the main thread, and only the handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// what = 1 is the only case mUHandler acts on.
				Message msg = mUHandler.obtainMessage(1);
				try {
					msg.obj = Person_Service.bandan();
				} catch (Exception e) {
					// A null obj means the request failed. The handler then changes nothing, so
					// the screen keeps its current content.
					msg.obj = null;
				}
				// The handler was created with the activity, so it runs on the main thread, where
				// the views may be changed.
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The type extra encodes the category: 1 popularity, 2 charm, 3 rich, 4 newcomers. The
			// card and the list entry of a category send the same list and type.
			switch (v.getId()) {
			case R.id.reqiyiout://人气
				Intent intent = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent.putExtra("pandetaillist", renqipersions);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.meiliyiout://魅力
				Intent intent2 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent2.putExtra("pandetaillist", meipersions);
				intent2.putExtra("type", 2);
				startActivity(intent2);
				break;
			case R.id.xinrenyiout://新人
				Intent intent3 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent3.putExtra("pandetaillist", newpersions);
				intent3.putExtra("type", 4);
				startActivity(intent3);
				break;
			case R.id.reqibanout://人气板单
				Intent intent4 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent4.putExtra("pandetaillist", renqipersions);
				intent4.putExtra("type", 1);
				startActivity(intent4);
				break;
			case R.id.meilibanout://魅力板单
				Intent intent5 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent5.putExtra("pandetaillist", meipersions);
				intent5.putExtra("type", 2);
				startActivity(intent5);
				break;
			// Rich has only this list entry and no featured card, so this is its only way into the
			// details screen.
			case R.id.fuhaobanout://富豪板单
				Intent intent7 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent7.putExtra("pandetaillist", fupersions);
				intent7.putExtra("type", 3);
				startActivity(intent7);
				break;
			case R.id.xinrenbanout://新人板单
				Intent intent6 = new Intent(RankingActivity.this,
						RankingDetailsActivity.class);
				intent6.putExtra("pandetaillist", newpersions);
				intent6.putExtra("type", 4);
				startActivity(intent6);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 配置mUHandler
	 */
	private Handler mUHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored.
			switch (msg.what) {
			case 1:
				if (msg.obj == null) {
				} else {
					String json = (String) msg.obj;
					// The reply is compared with JsonUtil.ObjToJson of "error" and "param_error".
					// An empty reply, or either of those, leaves the lists and views untouched.
					if (json.equals("") || json.equals(JsonUtil.ObjToJson("error"))
								|| json.equals(JsonUtil.ObjToJson("param_error"))) {
					} else {
						try {
							// All four keys are read before any list is assigned. A missing key
							// throws JSONException before any list changes, so the old lists and
							// views stay as they were.
							JSONObject jsStr = new JSONObject(json);
							String charm = jsStr.getString("charm");//魅力
							String hot = jsStr.getString("hot");//人气
							String news = jsStr.getString("new");//新人
							String rich = jsStr.getString("rich");//富豪
							// Each value is itself a JSON array string, turned into an
							// ArrayList<Persion> through the TypeToken.
							newpersions = (ArrayList<Persion>) JsonUtil.JsonToObj(news,
									new TypeToken<ArrayList<Persion>>() {
									}.getType());//新人排行
							meipersions = (ArrayList<Persion>) JsonUtil.JsonToObj(charm,
									new TypeToken<ArrayList<Persion>>() {
									}.getType());//魅力排行
							renqipersions = (ArrayList<Persion>) JsonUtil.JsonToObj(hot,
									new TypeToken<ArrayList<Persion>>() {
									}.getType());//人气排行
							fupersions = (ArrayList<Persion>) JsonUtil.JsonToObj(
									rich,
									new TypeToken<ArrayList<Persion>>() {
									}.getType());//富豪排行
							
							
							// The size check makes get(0) safe. Entries 1 and 2 go through
							// photo(), which tolerates short lists. For example, a one-entry list
							// sets p1 and passes null for p2 and p3.
							if (newpersions.size() != 0) {
								imageLoader.displayImage(newpersions.get(0).getPhoto(),
										xinrenp1, filletoptions);
								imageLoader.displayImage(photo(newpersions, 1),
										xinrenp2, filletoptions);
								imageLoader.displayImage(photo(newpersions, 2),
										xinrenp3, filletoptions);
							}
							if (meipersions.size() != 0) {
								imageLoader.displayImage(meipersions.get(0).getPhoto(),
										meilip1, filletoptions);
								imageLoader.displayImage(photo(meipersions, 1),
										meilip2, filletoptions);
								imageLoader.displayImage(photo(meipersions, 2),
										meilip3, filletoptions);
							}
							if (meipersions.size() != 0) {
								imageLoader.displayImage(meipersions.get(0).getPhoto(),
										meilip1, filletoptions);
								imageLoader.displayImage(photo(meipersions, 1),
										meilip2, filletoptions);
								imageLoader.displayImage(photo(meipersions, 2),
										meilip3, filletoptions);
							}
							// The thumbnails use filletoptions, while the featured photos in
							// init3view use options.
							if(renqipersions.size() != 0) {
								imageLoader.displayImage(renqipersions.get(0).getPhoto(),
										renqip1, filletoptions);
								imageLoader.displayImage(photo(renqipersions, 1),
										renqip2, filletoptions);
								imageLoader.displayImage(photo(renqipersions, 2),
										renqip3, filletoptions);
							}
							// The rich category gets thumbnails only, since init3view is not given
							// this list.
							if(fupersions.size() != 0) {
								imageLoader.displayImage(fupersions.get(0).getPhoto(),
										fuhaop1, filletoptions);
								imageLoader.displayImage(photo(fupersions, 1),
										fuhaop2, filletoptions);
								imageLoader.displayImage(photo(fupersions, 2),
										fuhaop3, filletoptions);
							}
							// This runs after the lists are assigned, so the featured cards use
							// the freshly parsed data.
							init3view(renqipersions, meipersions, newpersions);
						} catch (JSONException e) {
							// A parse failure is only printed, and the screen keeps whatever it
							// showed before.
							e.printStackTrace();
						}

					}

				}

				break;

			default:
				break;
			}
		};
	};
	/** The photo of entry i, or null (an empty picture) when the list is shorter. */
	private static String photo(ArrayList<Persion> list, int i) {
		// For a two-entry list, i = 1 gives entry 1's photo, and i = 2 fails 2 < 2 and returns
		// null.
		return i < list.size() ? list.get(i).getPhoto() : null;
	}

	/**
	 * Shows entry 0 of each list as that category's featured person. An empty list leaves its
	 * card as it was.
	 */
	private void init3view(ArrayList<Persion> renArrayList, ArrayList<Persion> meiArrayList, ArrayList<Persion> newArrayList) {
		// 人气
		if (renArrayList.size() != 0) {
			// The featured photo uses options rather than the filletoptions used for the small
			// thumbnails.
			imageLoader.displayImage(renArrayList.get(0).getPhoto(),
					renqiphoto,options);
			// The nickname is set without a null check, unlike sex, age and area below.
			renqiname.setText(renArrayList.get(0).getNick_name());
			// A sex of 1 selects chatboy with chatmen age text, and any other non-null value
			// selects chatgirl with chatgirl text. A null sex leaves the icon and age colour
			// unchanged.
			if (renArrayList.get(0).getSex() != null) {
				if (renArrayList.get(0).getSex().intValue() == 1) {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatboy);
					renqisex.setBackgroundDrawable(nam);
					renqiage.setTextColor(context.getResources().getColor(
							R.color.chatmen));
				} else {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatgirl);
					renqisex.setBackgroundDrawable(nam);
					renqiage.setTextColor(context.getResources().getColor(
							R.color.chatgirl));
				}
			}
			// A null age or area leaves the previous text in place rather than clearing it.
			if (renArrayList.get(0).getAge() != null) {
				renqiage.setText(String.valueOf(renArrayList.get(0).getAge().intValue()));
			}
			if (renArrayList.get(0).getArea() != null) {
				renqiarea.setText(renArrayList.get(0).getArea());
			}
		}
		// 新人
		if (newArrayList.size() != 0) {
			imageLoader.displayImage(newArrayList.get(0).getPhoto(),
					xinrenphoto,options);
			xinrenname.setText(newArrayList.get(0).getNick_name());
			if (newArrayList.get(0).getSex() != null) {
				// The sex rule here matches the popularity card: 1 is chatboy and chatmen, any
				// other non-null value is chatgirl.
				if (newArrayList.get(0).getSex().intValue() == 1) {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatboy);
					xinrensex.setBackgroundDrawable(nam);
					xinrenage.setTextColor(context.getResources().getColor(
							R.color.chatmen));
				} else {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatgirl);
					xinrensex.setBackgroundDrawable(nam);
					xinrenage.setTextColor(context.getResources().getColor(
							R.color.chatgirl));
				}
			}
			// The age is shown as its int value, so 23 is displayed as "23".
			if (newArrayList.get(0).getAge() != null) {
				xinrenage.setText(String.valueOf(newArrayList.get(0).getAge().intValue()));
			}
			if (newArrayList.get(0).getArea() != null) {
				xinrenarea.setText(newArrayList.get(0).getArea());
			}
		}
		//魅力
		if (meiArrayList.size() != 0) {
			imageLoader.displayImage(meiArrayList.get(0).getPhoto(),
					meiliphoto,options);
			meiliname.setText(meiArrayList.get(0).getNick_name());
			if (meiArrayList.get(0).getSex() != null) {
				// The charm card follows the same sex, age and area rules as the two cards above.
				if (meiArrayList.get(0).getSex().intValue() == 1) {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatboy);
					meilisex.setBackgroundDrawable(nam);
					meiliage.setTextColor(context.getResources().getColor(
							R.color.chatmen));
				} else {
					Drawable nam = context.getResources().getDrawable(
							R.drawable.chatgirl);
					meilisex.setBackgroundDrawable(nam);
					meiliage.setTextColor(context.getResources().getColor(
							R.color.chatgirl));
				}
			}
			if (meiArrayList.get(0).getAge() != null) {
				meiliage.setText(String.valueOf(meiArrayList.get(0).getAge().intValue()));
			}
			// When there is no area, meiliarea keeps whatever the layout or an earlier load put
			// there.
			if (meiArrayList.get(0).getArea() != null) {
				meiliarea.setText(meiArrayList.get(0).getArea());
			}
		}
	}
}

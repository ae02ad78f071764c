/*
 * Runs an invite-and-earn screen with three tabs: reward ranking, invite-count ranking and the
 * user's own invitees. Each tab loads a list of people from Person_Service on a background thread
 * and shows it through YaoqinAdapter. A share panel sends the user's invite link through the Umeng
 * share SDK or copies it to the clipboard. A tab click sets the shared fields type and pageIndex,
 * shows loadingDialog and starts a worker thread, which posts the service's JSON string to
 * mUHandler with what set to 1, 2 or 3. The handler parses that string on the main thread, fills
 * the count label and the list, and dismisses the dialog.
 */
package com.dortaren;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dortaren.activity.BaseActivity;
import com.dortaren.adapter.YaoqinAdapter;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.GoodlistView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMoneynActivity extends BaseActivity{
	@TAInjectView(id=R.id.headerthemeleft)RelativeLayout headerthemeleft;//返回按钮
	@TAInjectView(id=R.id.headercontentv)View headercontentv;
	@TAInjectView(id=R.id.headercontent)TextView headercontent;//标题
	@TAInjectView(id=R.id.guzizeimg)ImageView guzizeimg;//规则说明
	@TAInjectView(id=R.id.yaoqingmoney)TextView yaoqingmoney;//邀请赚钱
	@TAInjectView(id=R.id.jianlipaihan)TextView jianlipaihan;//奖励排行
	@TAInjectView(id=R.id.jianlipaihanv)View jianlipaihanv;//奖励排行
	@TAInjectView(id=R.id.renshupaihan)TextView renshupaihan;//人数排行
	@TAInjectView(id=R.id.renshupaihanv)View renshupaihanv;//人数排行
	@TAInjectView(id=R.id.woyaoqinren)TextView woyaoqinren;//我邀请的人
	@TAInjectView(id=R.id.woyaoqinrenv)View woyaoqinrenv;//我邀请的人
	@TAInjectView(id=R.id.yaoqingrennum)TextView yaoqingrennum;//邀请赚钱人数
	@TAInjectView(id=R.id.zhuanqianlist)GoodlistView zhuanqianlist;//赚钱list
	@TAInjectView(id=R.id.rela_error)RelativeLayout rela_error;//无信息
	@TAInjectView(id=R.id.user)ImageView user;//返回图标
	
	/**
	 * Holds the list from the latest handler message. Each message replaces it, and the adapter is
	 * rebuilt around the new list instead of being notified.
	 */
	private ArrayList<Persion> persions;
	private YaoqinAdapter yaoqinAdapter;
	
	@TAInjectView(id=R.id.yaoqingimg)ImageView yaoqingimg;//邀请朋友
	@TAInjectView(id=R.id.sharefriendout)RelativeLayout sharefriendout;//分享面板
	@TAInjectView(id=R.id.pengquanimg)ImageView pengquanimg;//朋友圈
	@TAInjectView(id=R.id.qqimg)ImageView qqimg;//QQ
	@TAInjectView(id=R.id.kongjianimg)ImageView kongjianimg;//空间
	@TAInjectView(id=R.id.erweiimg)ImageView erweiimg;//复制邀请链接
	@TAInjectView(id=R.id.weiboimg)ImageView weiboimg;//微博
	@TAInjectView(id=R.id.weixinimg)ImageView weixinimg;//微信
	@TAInjectView(id=R.id.quxiaoout)RelativeLayout quxiaoout;//取消
	/**分享描述*/
	String text="无聊有蜗伴";
	/**
	 * Thumbnail for the share card. onCreate sets it before InitView reads it.
	 */
	UMImage urlImage;
	String Title="蜗伴";
	/**
	 * Share card built once in InitView from the invite URL. All five share methods reuse it.
	 */
	UMWeb web;
	/**分享来源*/
	
	String url=null;
	/**
	 * Page number sent with every Person_Service call. The worker thread reads it when it runs,
	 * not when the thread is started.
	 */
	private int pageIndex = 1;
	/**
	 * Selected tab: 1 is reward ranking, 2 is count ranking and 3 is the user's invitees. It is
	 * passed to YaoqinAdapter, so rows are laid out for the current tab.
	 */
	private int type;
	
	/**
	 * One listener serves the tabs, the rule icon, the invite button and every share-panel icon,
	 * and it dispatches on the view id.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quxiaoout:
				// Hides the panel that the yaoqingimg case opens.
				sharefriendout.setVisibility(View.GONE);
				break;
			case R.id.weiboimg:
				
				initsina();
				break;
			case R.id.weixinimg:
				
				initwx();
				break;
			case R.id.qqimg:
				
				initqq();
				break;
			case R.id.pengquanimg:
				
				initqyq();
				break;
			case R.id.kongjianimg:
				
				initqzone();
				break;
			case R.id.erweiimg:
				// Puts b_person's invite URL on the clipboard through the older text-only
				// ClipboardManager.setText call, then confirms with a long toast.
				ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(b_person.getInvite_url());
				Toast.makeText(ShareMoneynActivity.this, "已经复制到剪切板了。", Toast.LENGTH_LONG).show();
				break;
			case R.id.guzizeimg:
				Intent intent=new Intent(ShareMoneynActivity.this,RuleActivity.class);
				startActivity(intent);
				break;
			case R.id.jianlipaihan:
				// Each tab case colours its own label yellow and the other two black, shows only
				// its own underline view, sets type, and starts the matching load.
				jianlipaihan.setTextColor(getResources().getColor(R.color.yello));
				renshupaihan.setTextColor(getResources().getColor(R.color.black));
				woyaoqinren.setTextColor(getResources().getColor(R.color.black));
				type=1;
				jianlipaihanv.setVisibility(View.VISIBLE);
				renshupaihanv.setVisibility(View.GONE);
				woyaoqinrenv.setVisibility(View.GONE);
				getjiali();
				pageIndex=1;
				break;
			case R.id.renshupaihan:
				jianlipaihan.setTextColor(getResources().getColor(R.color.black));
				renshupaihan.setTextColor(getResources().getColor(R.color.yello));
				woyaoqinren.setTextColor(getResources().getColor(R.color.black));
				type=2;
				jianlipaihanv.setVisibility(View.GONE);
				renshupaihanv.setVisibility(View.VISIBLE);
				woyaoqinrenv.setVisibility(View.GONE);
				pageIndex=1;
				getrenshu();
				break;
			case R.id.woyaoqinren:
				jianlipaihan.setTextColor(getResources().getColor(R.color.black));
				renshupaihan.setTextColor(getResources().getColor(R.color.black));
				woyaoqinren.setTextColor(getResources().getColor(R.color.yello));
				type=3;
				jianlipaihanv.setVisibility(View.GONE);
				renshupaihanv.setVisibility(View.GONE);
				woyaoqinrenv.setVisibility(View.VISIBLE);
				pageIndex=1;
				getyaoqinnum();
				break;
			case R.id.yaoqingimg:
				// Only opens the panel. A share starts when one of the platform icons inside it is
				// clicked.
				sharefriendout.setVisibility(View.VISIBLE);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it is bound to the main looper and may touch views. The worker threads only deliver results
	 * to it.
	 */
	private Handler mUHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A null obj means the service call threw. An empty string, or one equal to the
				// JSON-encoded "error" or "param_error" marker, means a failed request. All three
				// cases show rela_error with a count of 0.
				if(msg.obj!=null){
					String json=(String)msg.obj;
					if(json.equals("")||json.equals(JsonUtil.ObjToJson("error"))||json.equals(JsonUtil.ObjToJson("param_error"))){
						yaoqingrennum.setText("0");
						rela_error.setVisibility(View.VISIBLE);
						zhuanqianlist.setVisibility(View.GONE);
					}else{

						String spersions="[]";
						int size=0;
						// If parsing fails part-way, the list stays empty and size stays 0.
						try {
							// Expects an object with a "persions" array, which is kept as raw text
							// for JsonUtil, and an integer "size" shown as the count. For example,
							// {"persions":[...],"size":5} displays 5.
							JSONObject jsStr=new JSONObject(json);
							spersions=jsStr.getString("persions");
							size=jsStr.getInt("size");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						yaoqingrennum.setText(size+"");
						// The TypeToken subclass captures the generic type ArrayList<Persion>, so
						// JsonUtil can build a typed list that the cast then relies on.
						persions=(ArrayList<Persion>)JsonUtil.JsonToObj(spersions,new TypeToken<ArrayList<Persion>>(){}.getType());
				
						yaoqinAdapter=new YaoqinAdapter(ShareMoneynActivity.this,persions,imageLoader,filletoptions,type);
						zhuanqianlist.setAdapter(yaoqinAdapter);
						// An empty list switches to rela_error even when size parsed as non-zero,
						// so the count label and the list can disagree.
						if(persions.size()==0){
							rela_error.setVisibility(View.VISIBLE);
							zhuanqianlist.setVisibility(View.GONE);
						}else {
							rela_error.setVisibility(View.GONE);
							zhuanqianlist.setVisibility(View.VISIBLE);
						}
					}
				}else{
					yaoqingrennum.setText("0");
					rela_error.setVisibility(View.VISIBLE);
					zhuanqianlist.setVisibility(View.GONE);
				}
				// Runs on every path of this case, so the dialog opened by getjiali is always
				// closed.
				loadingDialog.dismiss();
				break;
			// Count ranking follows the same flow as case 1, except the array is read from the
			// "sumdesc" key.
			case 2:
				if(msg.obj!=null){
					String json=(String)msg.obj;
					if(json.equals("")||json.equals(JsonUtil.ObjToJson("error"))||json.equals(JsonUtil.ObjToJson("param_error"))){
						rela_error.setVisibility(View.VISIBLE);
						zhuanqianlist.setVisibility(View.GONE);
					}else{
						
						String sumdesc="[]";
						int size=0;
						try {
							JSONObject jsStr=new JSONObject(json);
							sumdesc=jsStr.getString("sumdesc");
							size=jsStr.getInt("size");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Starts at 0, so when "size" is absent or unparsable the label shows 0.
						yaoqingrennum.setText(size+"");
						persions=(ArrayList<Persion>)JsonUtil.JsonToObj(sumdesc,new TypeToken<ArrayList<Persion>>(){}.getType());
						yaoqinAdapter=new YaoqinAdapter(ShareMoneynActivity.this,persions,imageLoader,filletoptions,type);
						zhuanqianlist.setAdapter(yaoqinAdapter);
						if(persions.size()==0){
							rela_error.setVisibility(View.VISIBLE);
							zhuanqianlist.setVisibility(View.GONE);
						}else {
							zhuanqianlist.setVisibility(View.VISIBLE);
							rela_error.setVisibility(View.GONE);
						}
					}
				}else{
					rela_error.setVisibility(View.VISIBLE);
					zhuanqianlist.setVisibility(View.GONE);
				}
				loadingDialog.dismiss();
				break;
			// The user's invitees use the same "persions" and "size" keys as case 1.
			case 3:
				if(msg.obj!=null){
					String json=(String)msg.obj;
					if(json.equals("")||json.equals(JsonUtil.ObjToJson("error"))||json.equals(JsonUtil.ObjToJson("param_error"))){
						rela_error.setVisibility(View.VISIBLE);
						zhuanqianlist.setVisibility(View.GONE);
					}else{

						String spersions="[]";
						int size=0;
						try {
							JSONObject jsStr=new JSONObject(json);
							spersions=jsStr.getString("persions");
							size=jsStr.getInt("size");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						yaoqingrennum.setText(size+"");
						persions=(ArrayList<Persion>)JsonUtil.JsonToObj(spersions,new TypeToken<ArrayList<Persion>>(){}.getType());
						yaoqinAdapter=new YaoqinAdapter(ShareMoneynActivity.this,persions,imageLoader,filletoptions,type);
						zhuanqianlist.setAdapter(yaoqinAdapter);
						if(persions.size()==0){
							rela_error.setVisibility(View.VISIBLE);
							zhuanqianlist.setVisibility(View.GONE);
						}else {
							zhuanqianlist.setVisibility(View.VISIBLE);
							rela_error.setVisibility(View.GONE);
						}
					}
				}else{
					rela_error.setVisibility(View.VISIBLE);
					zhuanqianlist.setVisibility(View.GONE);
				}
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Maps display labels to SHARE_MEDIA constants. initPlatformMap fills it in onCreate after the
	 * first load has already started.
	 */
	Map<String,SHARE_MEDIA> mPlatformsMap = new HashMap<String,SHARE_MEDIA>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_moneyn);
		// Made before InitView(), which puts it on the share card as the thumbnail.
		urlImage = new UMImage(this, R.drawable.sisterlog);
		// Wires the listeners, selects the reward tab with type 1 and starts its first load, so
		// data begins loading before LoadData runs.
		InitView();
		url=b_person.getInvite_url();
		LoadData();
		initPlatformMap();
	}
	
	@Override
	public void InitView() {
		super.InitView();
		// The rest of InitView puts the header into back-button mode: it shows the left area,
		// hides headercontentv, sets the back icon and finishes the activity on click.
		themes();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		Drawable drawable= context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareMoneynActivity.this.finish();
			}
		});
		headercontent.setText("分享赚钱");
		guzizeimg.setOnClickListener(listener);
		jianlipaihan.setOnClickListener(listener);
		renshupaihan.setOnClickListener(listener);
		woyaoqinren.setOnClickListener(listener);
		yaoqingimg.setOnClickListener(listener);
		pengquanimg.setOnClickListener(listener);
		qqimg.setOnClickListener(listener);
		kongjianimg.setOnClickListener(listener);
		erweiimg.setOnClickListener(listener);
		weiboimg.setOnClickListener(listener);
		weixinimg.setOnClickListener(listener);
		quxiaoout.setOnClickListener(listener);
		jianlipaihan.setTextColor(getResources().getColor(R.color.yello));
		renshupaihan.setTextColor(getResources().getColor(R.color.black));
		woyaoqinren.setTextColor(getResources().getColor(R.color.black));
		jianlipaihanv.setVisibility(View.VISIBLE);
		renshupaihanv.setVisibility(View.GONE);
		woyaoqinrenv.setVisibility(View.GONE);
		type=1;
		getjiali();
		// The card combines b_person's invite URL with the fixed Title, text and urlImage. Clicks
		// arrive later on the main thread, so it exists before any share starts.
		web=new UMWeb(b_person.getInvite_url());
		web.setTitle(Title);
		web.setThumb(urlImage);
		web.setDescription(text);
		// A null invite amount is shown as "0". Otherwise the value is turned into text by
		// concatenating it with an empty string.
		if(b_person.getInvite_money()==null){
			yaoqingmoney.setText("0");
		}
		else
			yaoqingmoney.setText(""+b_person.getInvite_money());
	}
	
	private void initPlatformMap() {
		
		mPlatformsMap.put("新浪微博",SHARE_MEDIA.SINA  );
		mPlatformsMap.put("QQ",SHARE_MEDIA.QQ  );
		mPlatformsMap.put("QQ空间",SHARE_MEDIA.QZONE  );
		mPlatformsMap.put("微信", SHARE_MEDIA.WEIXIN);
		mPlatformsMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	/**
	 * 分享结果回调
	 */
	UMShareListener mShareListener = new UMShareListener() {
		// All five share actions share this listener. Success, error and cancel each show a short
		// toast, and onStart does nothing.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			 ToastShow("分享成功");
		 }

		 @Override
		 public void onError(SHARE_MEDIA platform, Throwable t) {
			 ToastShow("分享失败");
		 }

		 @Override
		 public void onCancel(SHARE_MEDIA platform) {
			 ToastShow("分享取消");
		 }

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
			
		}

	};

	/**
	 * 微信分享
	 * */
	private void initwx(){
		// Each share method builds a fresh ShareAction with the same web card and listener. Only
		// the SHARE_MEDIA platform differs.
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
		.withMedia(web)
		.setCallback(mShareListener)
        .share();
	}

	/**
	 * 朋友圈
	 */
	private void initqyq(){
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
		.withMedia(web)
		.setCallback(mShareListener)
        .share();
	}
	/**
	 * qq空间
	 */
	private void initqzone(){
		new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
		.withMedia(web)
		.setCallback(mShareListener)
        .share();
	}
	/**
	 *qq分享
	 *
	 */
	private void initqq(){
		new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
		.withMedia(web)
		.setCallback(mShareListener)
        .share();
	}
	/**
	 *新浪分享
	 *
	 */
	private void initsina(){
		new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
		.withMedia(web)
		.setCallback(mShareListener)
        .share();
	
	}
	
	/**
	 * Only defers to the base class. List loading is triggered from InitView and the tab clicks
	 * instead.
	 */
	@Override
	public void LoadData() {
		super.LoadData();
	}
	/**
	 * 获取奖励信息
	 */
	private void getjiali(){
		loadingDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Tagging the message with what 1 routes the result to handler case 1. Any
				// exception from the service becomes a null obj, which the handler shows as the
				// empty state.
				Message msg=mUHandler.obtainMessage(1);
				try {
					// Queries the reward ranking for b_person's id at the current pageIndex. The
					// call runs here, off the main thread.
					msg.obj=Person_Service.awardpeople(b_person.getId(),pageIndex);
				} catch (Exception e) {
					msg.obj=null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	/**
	 * 获取人数排行信息
	 */
	private void getrenshu(){
		
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// What 2 routes the result to the handler case that reads "sumdesc".
				Message msg=mUHandler.obtainMessage(2);
				try {
					// Queries the invite-count ranking for the same user id and page.
					msg.obj=Person_Service.sumpeple(b_person.getId(),pageIndex);
				} catch (Exception e) {
					msg.obj=null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	/**
	 * 获取邀请赚钱信息
	 */
	private void getyaoqinnum(){
		loadingDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// What 3 routes the result to the handler case that reads the user's own invitees.
				Message msg=mUHandler.obtainMessage(3);
				try {
					// Queries the people this user invited, returning the same "persions"/"size"
					// shape as the reward call.
					msg.obj=Person_Service.invitepeople(b_person.getId(),pageIndex);
				} catch (Exception e) {
					msg.obj=null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to UMShareAPI so it can process results coming back from
		// platform apps and report them to mShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}

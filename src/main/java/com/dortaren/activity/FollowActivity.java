/*
 * Shows the signed-in user's friends, followed people or fans, chosen by the int "type" extra, and
 * lets the user follow or unfollow from a row. Each server call runs on a new thread and posts its
 * reply string to mUHandler under a code: 1 list, 2 follow, 3 follow-state lookup, 4 unfollow, 5
 * own-profile refresh. Three of these calls turn a thrown exception into a null reply. The handler
 * parses replies, rebuilds AdapterHome, and after a follow or unfollow succeeds it reloads both
 * the list and the stored own profile. Unfollow is a chain: the lookup's isLike value is passed on
 * to the unsubscribe call.
 */
package com.dortaren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.annotation.TAInjectView;
import com.dortaren.PersionDetailActivity;
import com.dortaren.R;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.util.rule.ManageDataBase;
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 * 
 */
public class FollowActivity extends BaseActivity {
	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;// 标题内容
	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;
	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.followlist)
	ListView followlist;//关注列表
	@TAInjectView(id = R.id.user)
	ImageView user;//返回图标
	@TAInjectView(id = R.id.rela_error)
	RelativeLayout rela_error;
	private int type;//关注类型  1好友  2 关注  3 粉丝
	private AdapterHome adapterHome;//定义关注列表adapter
	/**
	 * Replaced on each list reply; the same object backs the adapter and is sent whole to the
	 * detail screen on a row click.
	 */
	ArrayList<Persion> persionlist=null;//定义关注列表类
	/**
	 * Stays at 1 here, so each list request asks for the first page.
	 */
	private int pageIndex=1;//定义分页对应的page
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		themes();
		// InitView must run before LoadData because it sets type, which the list request sends.
		InitView();
		LoadData();
	}

	
	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(android.view.View.VISIBLE);
		headercontentv.setVisibility(android.view.View.GONE);
		// 获取前面一个类传的值
		Intent intent = getIntent();
		// getExtras() must not be null; a missing "type" key reads as 0, which leaves the title
		// unchanged and makes the request with type 0.
		type = intent.getExtras().getInt("type");
		switch (type) {
		case 1:
			headercontent.setText("好友");
			break;
		case 2:
			headercontent.setText("关注");
			break;
		case 3:
			headercontent.setText("粉丝");
			break;

		default:
			break;
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);

		// 点击返回
		headerthemeleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FollowActivity.this.finish();
			}
		});
		//关注列表点击跳转到个人信息界面
		followlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes persionlist directly because the adapter shows that same list
				// in order.
				Intent intent = new Intent(FollowActivity.this,PersionDetailActivity.class);
	    		intent.putExtra("spersonlist", persionlist);
	    		intent.putExtra("persion", persionlist.get(position));
	    		intent.putExtra("type", 1);
				startActivity(intent);
			}
			
		});
	}

	// 获取好友或关注人或粉丝
	@Override
	public void LoadData() {
		super.LoadData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the UI thread; the reply reaches case 1 of mUHandler, and a
				// null reply there leaves the current rows untouched.
				Message msg = mUHandler.obtainMessage(1);
				try {
					msg.obj = Person_Service.friends(b_person.getId(),
							type,pageIndex);
				} catch (Exception e) {
					msg.obj = null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	/*
	 * 添加关注人
	 */
	private void getguanzhi(final Persion p) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The follow reply is handled by case 2, which reloads only when the returned
				// isLike is non-zero.
				Message msg = mUHandler.obtainMessage(2);
				try {
					msg.obj = Person_Service.addpaste(b_person.getId(),
							p.getId());
				} catch (Exception e) {
					msg.obj = null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	
	
	/**
	 * 判断当前登陆人是否关注 sourceid 当前登陆人ID destid 被关注的用户ID
	 * 
	 */

	public void loaduserinfo(final Persion p) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Nothing is caught here, so if this call throws, the thread ends and no message 3
				// is sent.
				String jhuser = Person_Service.loaduserinfo(
						b_person.getId().intValue(),
						p.getId().intValue());
				Message msg = mUHandler.obtainMessage(3);
				msg.obj = jhuser;
				msg.sendToTarget();
			}
		}).start();
	}
	
	/*
	 * 取消关注
	 */
	private void quguanzhu(final int islike) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// islike is the value taken from the lookup reply in case 3; a "success" reply in
				// case 4 triggers the reloads.
				Message msg = mUHandler.obtainMessage(4);
				try {
					msg.obj = Person_Service
							.unsubscribe(islike);
				} catch (Exception e) {
					msg.obj = null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
	
	
	//修改自己表中的点赞和关注数
	public void LoadDataUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches the user's own refreshed record; case 5 stores it and makes it the
				// current b_person.
				String str = Person_Service
						.loginupdage(b_person.getId());
				Message msg = mUHandler.obtainMessage(5);
				msg.obj = str;
				msg.sendToTarget();
			}
		}).start();
	}
	
	
	/*
	 * 消息的处理
	 */
	private Handler mUHandler = new Handler() {
		// The handler is built with the activity, so replies are handled on the thread that
		// created it and can touch views.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//获取好友或关注人或粉丝列表
			case 1:
				if (msg.obj != null) {
					String json = (String) msg.obj;
					// An empty reply or one of the error tokens shows a toast and the error panel
					// but keeps the old adapter.
					if (json.equals("")||json.equals(JsonUtil.ObjToJson("error"))||json.equals(JsonUtil.ObjToJson("param_error"))) {
						ToastShow("网络异常，请稍后请求数据！");
						rela_error.setVisibility(View.VISIBLE);
					}else{
						try {
							persionlist = (ArrayList<Persion>) JsonUtil.JsonToObj(json,
									new TypeToken<ArrayList<Persion>>(){}.getType());
						} catch (Exception e) {
							// A reply that is not a list counts as an empty one.
							persionlist = new ArrayList<Persion>();
						}
						if(persionlist.size()>0){
							// Screen type maps to the adapter's row mode: fans (3) get a follow
							// button (1), followed (2) get an unfollow button (2), and friends or
							// anything else get neither (0).
							if(type==3){
								adapterHome = new AdapterHome(FollowActivity.this, persionlist, imageLoader,
										filletoptions,1);
							}else if(type==2){
								adapterHome = new AdapterHome(FollowActivity.this, persionlist, imageLoader,
										filletoptions,2);
							}else{
								adapterHome = new AdapterHome(FollowActivity.this, persionlist, imageLoader,
										filletoptions,0);
							} 
							followlist.setAdapter(adapterHome);
							rela_error.setVisibility(View.GONE);
						}else{
							// An empty result drops the previous rows and reveals the error panel.
							if (persionlist.isEmpty()) {
								followlist.setAdapter(null);
								rela_error.setVisibility(View.VISIBLE);
			                }
						}
					}
				}
				break;
			//添加关注
			case 2:
				if(msg.obj!=null){
					String gjson = (String) msg.obj;
					// Any reply other than the "fail" token is read as JSON; an isLike of 0, for
					// example, counts as not followed and triggers no reload.
					if(!gjson.equals(JsonUtil.ObjToJson("fail"))){
						int islike;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(gjson);
							islike = jsonObject.getInt("isLike");
							if(islike!=0){
								//修改自己表中的关注量
								LoadData();
								LoadDataUpdate();
							}
							
						} catch (JSONException e) {
							// 返回内容无法解析时不做处理
						}
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					String mes = (String) msg.obj;
					// Empty, "fail" or any reply containing "code" is ignored, so no unsubscribe
					// happens.
					if (mes.equals("")||mes.equals(JsonUtil.ObjToJson("fail"))||mes.contains("code")) {
					} else {
						Persion ps = JsonUtil.JsonToObj(mes, Persion.class);
						if (ps.getIsLike() != null) {
							int islike = ps.getIsLike();
							// A null isLike ends the unfollow chain here without a request.
							quguanzhu(islike);
						}
					}
				}
				// The dialog is dismissed on every message 3, even when the reply was ignored.
				loadingDialog.dismiss();
				break;
			//取消关注
			case 4:
				if(msg.obj!=null){
					String qjson = (String) msg.obj;
					// Only the exact "success" token reloads; any other reply leaves the list as
					// it was.
					if(qjson.equals(JsonUtil.ObjToJson("success"))){
						LoadData();
						LoadDataUpdate();
					}
				}
				loadingDialog.dismiss();
				break;
			case 5:
				if (msg.obj != null && !msg.obj.equals("")) {
					String str = (String) msg.obj;
					if (str.equals("")||str.equals(JsonUtil.ObjToJson("error"))) {
					} else {
						Persion p = JsonUtil.JsonToObj(str, Persion.class);
						// The old stored Persion data is deleted before the refreshed person is
						// inserted, and b_person is switched to the same object.
						ManageDataBase.Delete(dbutil, Persion.class, null);
						ManageDataBase.Insert(dbutil, Persion.class, p);
						b_person = p;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 关注列表
	 *
	 */
	public class AdapterHome extends BaseAdapter {
		
		private Context context;

		private List<Persion> list;

		protected ImageLoader imageLoader;

		protected DisplayImageOptions options;
		private int type;
		/**
		 * The list reference is kept as given. A type of 1 shows the follow icon on each row and 2
		 * shows the unfollow text.
		 */
		public AdapterHome(Context context, List list,ImageLoader imageLoader, DisplayImageOptions options,int type) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflation and findViewById run only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.homepersionitem, null);
				holder.persionphoto = (RoundImageView) convertView.findViewById(R.id.persionphoto);
				holder.persionsex = (ImageView) convertView.findViewById(R.id.persionsex);
				holder.chattype = (ImageView) convertView.findViewById(R.id.chattype);
				holder.guangzhu = (ImageView) convertView.findViewById(R.id.guangzhu);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.persionage = (TextView) convertView.findViewById(R.id.persionage);
				holder.persionarea = (TextView) convertView.findViewById(R.id.persionarea);
				holder.videomoney = (TextView) convertView.findViewById(R.id.videomoney);
				holder.quxiaoguanzhu = (TextView) convertView.findViewById(R.id.quxiaoguanzhu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Persion person = list.get(position);
			// A null entry leaves a recycled row showing the data it last held.
			if (person != null) {
				imageLoader.displayImage(person.getPhoto(), holder.persionphoto, options);

				// Only sex 1 gets the male icon and colour; 0 or any other value gets the female
				// ones.
				if (person.getSex() == 1) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.chatboy);
					holder.persionsex.setBackgroundDrawable(drawable);
					holder.persionage.setTextColor(context.getResources().getColor(R.color.chatmen));
				} else {
					Drawable drawable = context.getResources().getDrawable(R.drawable.chatgirl);
					holder.persionsex.setBackgroundDrawable(drawable);
					holder.persionage.setTextColor(context.getResources().getColor(R.color.chatgirl));
				}
				holder.nickname.setText(person.getNick_name());
				holder.persionage.setText(person.getAge() + "");
				holder.persionarea.setText(person.getArea());
				// A missing price falls back to 50 per minute; for example, 80 shows as "80贝壳/分钟".
				if (person.getVideo_money() == null) {
					holder.videomoney.setText("50贝壳/分钟");
				} else {
					holder.videomoney.setText(person.getVideo_money() + "贝壳/分钟");
				}
				// Only imstate values 1, 2 and 3 set a status icon; null or other values leave it
				// empty.
				holder.chattype.setBackgroundDrawable(null);
				if (person.getImstate() != null) {
					if (person.getImstate() == 1) {
						Drawable photoident = context.getResources().getDrawable(R.drawable.kongxian);
						holder.chattype.setBackgroundDrawable(photoident);
					} else if (person.getImstate() == 2) {
						Drawable photoident = context.getResources().getDrawable(R.drawable.zailiao);
						holder.chattype.setBackgroundDrawable(photoident);
					} else if (person.getImstate() == 3) {
						Drawable photoident = context.getResources().getDrawable(R.drawable.wurao);
						holder.chattype.setBackgroundDrawable(photoident);
					}
				}
				if(type==1){//关注
					holder.guangzhu.setVisibility(View.VISIBLE);
				}else if(type==2){//取消关注
					holder.quxiaoguanzhu.setVisibility(View.VISIBLE);
				}
				// Listeners are set again on each bind so that they capture this row's person
				// rather than one from a recycled row.
				holder.guangzhu.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						FollowActivity.this.ToastShow("关注");
						getguanzhi(person);
					}
				});
				holder.quxiaoguanzhu.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						FollowActivity.this.ToastShow("取消关注");
						// Unfollow starts with the follow-state lookup, since the unsubscribe call
						// needs the isLike value that it returns.
						loaduserinfo(person);
					}
				});
			}

			return convertView;
		}

		/**
		 * Caches a row's child views so scrolling does not repeat findViewById.
		 */
		class ViewHolder {
			RoundImageView persionphoto;
			ImageView persionsex;
			ImageView chattype;//聊天状态
			ImageView guangzhu;
			TextView nickname;
			TextView persionage;
			TextView persionarea;
			TextView videomoney;
			TextView quxiaoguanzhu;
		}
	}

}

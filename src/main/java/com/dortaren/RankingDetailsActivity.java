/*
 * Shows one ranking board passed in by the caller: the first three people sit in fixed slots with
 * photo, name and chat state, and the rest are in a list below them. InitView reads the list and a
 * board type (1 to 4) from the launching intent, sets the title, fills the slots through init3view
 * and binds the list adapter. For boards 1 to 3 a row of four tabs is shown. Tapping a tab or its
 * text calls initview, which fetches the board on a worker thread and posts the reply to
 * mUHandler; the handler parses it, picks the part matching type and redraws the slots and list.
 * Every tap on a slot or list row opens PersionDetailActivity with the whole list and the chosen
 * person.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.adapter.AdapterDetailPan;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.GoodlistViews;
import com.dortaren.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
* @ClassName: RankingDetailsActivity 
 */
public class RankingDetailsActivity extends BaseActivity {
	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;
	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;

	@TAInjectView(id = R.id.listpersion)
	GoodlistViews listpersion;
	@TAInjectView(id = R.id.find_label)
	LinearLayout find_label;

	@TAInjectView(id = R.id.find_label1)
	ImageView find_label1;
	@TAInjectView(id = R.id.find_label2)
	ImageView find_label2;
	@TAInjectView(id = R.id.find_label3)
	ImageView find_label3;
	@TAInjectView(id = R.id.find_label4)
	ImageView find_label4;
	@TAInjectView(id = R.id.find_label5)
	ImageView find_label5;
	
	@TAInjectView(id = R.id.find_label1text)
	TextView find_label1text;
	@TAInjectView(id = R.id.find_label2text)
	TextView find_label2text;
	@TAInjectView(id = R.id.find_label3text)
	TextView find_label3text;
	@TAInjectView(id = R.id.find_label4text)
	TextView find_label4text;


	/**
	 * Board chosen by the caller. Values 1 to 4 set the title, the same value picks which JSON
	 * field mUHandler reads, and it is sent with every request.
	 */
	private int type;

	//分页
	private int pageIndex=1;
	
	/**
	 * The same list object init3view last received, not a copy. The slot listeners read it when
	 * tapped and the first adapter is built over it.
	 */
	ArrayList<Persion> spandetaillist;
	/**
	 * Full board from the intent, replaced by each parsed reply. The list row listener indexes
	 * into it at click time.
	 */
	private ArrayList<Persion> pandetaillist;
	AdapterDetailPan adapterDetailPan;
	@TAInjectView(id = R.id.user)
	ImageView user;
	@TAInjectView(id = R.id.scrollView1)
	ScrollView scrollView1;
	/**
	 * Set to the value each tab sends with its request.
	 */
	private int ptype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ranking_details);
		themes();
		InitView();
		LoadData();
		// Runs last, after InitView has filled the content, scrolling the view to a y offset of 20
		// pixels.
		scrollView1.smoothScrollTo(0, 20); 
	}
	
	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		// The header_left drawable is set as the background of the user image in the header.
		Drawable drawable_left=context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable_left);
		//点击标题栏返回按钮，关闭当前页面
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			RankingDetailsActivity.this.finish();
			}
		});
		Intent intent=getIntent();
		// The caller must put the list under this key. A missing bundle fails here, and a missing
		// list fails at list.size() in init3view.
		pandetaillist=(ArrayList<Persion>) intent.getExtras().get("pandetaillist");
		type=intent.getExtras().getInt("type");
		// Types 1 to 3 show the tab row and type 4 hides it. Any other value leaves the default
		// title and tab visibility.
		if (type==1) {
			headercontent.setText("人气排行榜");
			find_label.setVisibility(View.VISIBLE);
		}else if (type==2) {
			headercontent.setText("魅力排行榜");
			find_label.setVisibility(View.VISIBLE);
		}else if (type==3) {
			headercontent.setText("财富排行榜");
			find_label.setVisibility(View.VISIBLE);
		}else if (type==4) {
			headercontent.setText("新人排行榜");
			find_label.setVisibility(View.GONE);
		}
		init3view(pandetaillist);
		// The adapter is given the full list that init3view stored, including the first three
		// people.
		adapterDetailPan=new AdapterDetailPan(this,spandetaillist,imageLoader,filletoptions);
		listpersion.setAdapter(adapterDetailPan);
		listpersion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// pandetaillist is read when the row is tapped, so after a refresh it indexes the
				// new list. Row 2, for example, opens index 5, the sixth person.
				Intent intent = new Intent(RankingDetailsActivity.this,
						PersionDetailActivity.class);
				intent.putExtra("spersonlist",pandetaillist);
				// 列表从第4名开始，前三名单独显示
				intent.putExtra("persion",pandetaillist.get(position+3));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * 赋值
	 * @param list
	 */
	private void init3view(ArrayList<Persion> list) {
		// Kept by reference so the slot listeners below and the adapter see the same list.
		spandetaillist=list;
		// A slot past the end of a short list is hidden, so it neither shows nor opens an earlier
		// list's person.
		relativeLayout1.setVisibility(list.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		relativeLayout2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		relativeLayout3.setVisibility(list.size() > 2 ? View.VISIBLE : View.INVISIBLE);
		// A slot is filled only if its index exists. A list of two, for example, fills slots 1 and
		// 2 and leaves slot 3 hidden and unfilled.
		if (list.size() > 0) {
			imageLoader.displayImage(list.get(0).getPhoto(),  paihan1photo,filletoptions);
			// Chat states 1, 2 and 3 map to the idle, chatting and do-not-disturb labels. Null or
			// any other value leaves the text as it was.
			if (list.get(0).getImstate()!=null) {
				if (list.get(0).getImstate()==1) {
					pan1chattype.setText("空闲");
				}else if (list.get(0).getImstate()==2) {
					pan1chattype.setText("在聊");
				}else if (list.get(0).getImstate()==3) {
					pan1chattype.setText("勿扰");
				}
			}
			pai1name.setText(list.get(0).getNick_name());
		}
		
		if (list.size() > 1) {
			imageLoader.displayImage(list.get(1).getPhoto(),  paihan2photo,filletoptions);
			if (list.get(1).getImstate()!=null) {
				if (list.get(1).getImstate()==1) {
					pan2chattype.setText("空闲");
				}else if (list.get(1).getImstate()==2) {
					pan2chattype.setText("在聊");
				}else if (list.get(1).getImstate()==3) {
					pan2chattype.setText("勿扰");
				}
			}
			pai2name.setText(list.get(1).getNick_name());
		}
		
		if (list.size() > 2) {
			imageLoader.displayImage(list.get(2).getPhoto(),  paihan3photo,filletoptions);
			if (list.get(2).getImstate()!=null) {
				if (list.get(2).getImstate()==1) {
					pan3chattype.setText("空闲");
				}else if (list.get(2).getImstate()==2) {
					pan3chattype.setText("在聊");
				}else if (list.get(2).getImstate()==3) {
					pan3chattype.setText("勿扰");
				}
			}
			pai3name.setText(list.get(2).getNick_name());
		}
		
		// Listeners are set again on every call, replacing the old ones. Each reads spandetaillist
		// when tapped, so it follows the latest list.
		relativeLayout1.setOnClickListener(new View.OnClickListener() {
			// 点击跳转
			public void onClick(View v) {
				Intent intent = new Intent(RankingDetailsActivity.this, PersionDetailActivity.class);
				intent.putExtra("spersonlist", spandetaillist);
				intent.putExtra("persion", spandetaillist.get(0));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			// 点击跳转
			public void onClick(View v) {
				Intent intent = new Intent(RankingDetailsActivity.this, PersionDetailActivity.class);
				intent.putExtra("spersonlist", spandetaillist);
				intent.putExtra("persion", spandetaillist.get(1));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		relativeLayout3.setOnClickListener(new View.OnClickListener() {
			// 点击跳转
			public void onClick(View v) {
				Intent intent = new Intent(RankingDetailsActivity.this, PersionDetailActivity.class);
				intent.putExtra("spersonlist", spandetaillist);
				intent.putExtra("persion", spandetaillist.get(2));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	@TAInjectView(id = R.id.pai1name)
	TextView pai1name;
	@TAInjectView(id = R.id.pai2name)
	TextView pai2name;
	@TAInjectView(id = R.id.pai3name)
	TextView pai3name;
	@TAInjectView(id = R.id.paihan2photo)
	RoundImageView paihan2photo;
	@TAInjectView(id = R.id.paihan3photo)
	RoundImageView paihan3photo;
	@TAInjectView(id = R.id.paihan1photo)
	RoundImageView paihan1photo;
	@TAInjectView(id = R.id.relativeLayout1)
	RelativeLayout relativeLayout1;
	@TAInjectView(id = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;
	@TAInjectView(id = R.id.relativeLayout3)
	RelativeLayout relativeLayout3;
	@TAInjectView(id = R.id.pan1chattype)
	TextView pan1chattype;
	@TAInjectView(id = R.id.pan2chattype)
	TextView pan2chattype;
	@TAInjectView(id = R.id.pan3chattype)
	TextView pan3chattype;

	
	/**
	 * Adds nothing to the base load, so the board shown at start comes only from the intent.
	 */
	@Override
	public void LoadData() {
		super.LoadData();
	}
	//初始化列表2
		private void initview(final int ptype) {
			// The dialog is closed in mUHandler once the worker's message arrives.
			loadingDialog.show();
			/**
			 * 异步加载排行榜信息
			 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message is taken before the request so it is still sent when the call
					// throws, with obj null in that case.
					Message msg = mUHandler.obtainMessage(1);
					try {
						
						// pageIndex is never changed in this class, so every request asks for page
						// 1. type is the board and ptype the tab.
						String json = Person_Service.bandandetail(
								b_person.getId(), ptype,type,pageIndex);
						msg.obj = json;
					} catch (Exception e) {
						msg.obj = null;
					}
					// Hands the result to mUHandler so the views are updated from the handler's
					// thread and not from this worker.
					msg.sendToTarget();
				}
			}).start();
		}
	/**
	 * Handles only what == 1, the reply posted by initview. Any other message is ignored.
	 */
	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
					// A null obj means the request threw. Nothing is redrawn and no toast is
					// shown.
					if(msg.obj!=null){
						String json = (String) msg.obj;
						// Empty replies (a failed request) and the JSON-encoded "error" and
						// "param_error" strings change nothing on screen but are told.
						if (!json.equals("")&&!(json.equals(JsonUtil.ObjToJson("error")))&&!(json.equals(JsonUtil.ObjToJson("param_error")))) {
							try {
								JSONObject jsStr = new JSONObject(json);
								
								// All four fields must be present. If any is missing, getString
								// throws, the exception is printed and the screen keeps its list.
								String charm = jsStr.getString("charm");
								String hot = jsStr.getString("hot");
								String news = jsStr.getString("new");
								String rich = jsStr.getString("rich");
								//按榜单类型取对应列表
								if (type == 4) {
									pandetaillist = (ArrayList<Persion>) JsonUtil
											.JsonToObj(news, new TypeToken<ArrayList<Persion>>() {
											}.getType());
								} else if (type == 2) {
									pandetaillist = (ArrayList<Persion>) JsonUtil
											.JsonToObj(charm, new TypeToken<ArrayList<Persion>>() {
											}.getType());

								} else if (type == 1) {
									pandetaillist = (ArrayList<Persion>) JsonUtil
											.JsonToObj(hot, new TypeToken<ArrayList<Persion>>() {
											}.getType());

								} else if (type == 3) {
									pandetaillist = (ArrayList<Persion>) JsonUtil
											.JsonToObj(rich, new TypeToken<ArrayList<Persion>>() {
											}.getType());
								}
								// 列表不为空时刷新前三名和第4名起的列表
								if (pandetaillist.size() != 0) {
									init3view(pandetaillist);
									listpersion.setAdapter(new AdapterDetailPan(RankingDetailsActivity.this, spandetaillist, imageLoader, filletoptions));
								} 

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							// The request failed: the tab shows the list it had.
							ToastShow("网络异常，请稍后请求数据！");
						}
					}
				
				// Runs for every reply, including null and rejected ones, so the dialog shown by
				// initview is always closed.
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();
		// One listener serves each tab image and its text. Tab n, by image or text, shows image n,
		// hides text n, shows the other texts and requests ptype 5 - n. Tab 2, for example, asks
		// for ptype 3.
		View.OnClickListener onclick =new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.find_label1text:
					find_label1.setVisibility(View.VISIBLE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.GONE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(4);
					// ptype is stored after the request starts. initview takes the value as a
					// parameter, so this order does not change what is sent.
					ptype=4;
					break;
				case R.id.find_label1:
					find_label1.setVisibility(View.VISIBLE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.GONE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(4);
					ptype=4;
					break;
					
				case R.id.find_label2text:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.VISIBLE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.GONE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(3);
					ptype=3;
					break;

				case R.id.find_label2:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.VISIBLE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.GONE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(3);
					ptype=3;
					break;
					
				case R.id.find_label3text:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.VISIBLE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.GONE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(2);
					ptype=2;
					break;

				case R.id.find_label3:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.VISIBLE);
					find_label4.setVisibility(View.GONE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.GONE);
					find_label4text.setVisibility(View.VISIBLE);
					initview(2);
					ptype=2;
					break;
					
				case R.id.find_label4text:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.VISIBLE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.GONE);
					initview(1);
					ptype=1;
					break;

				case R.id.find_label4:
					find_label1.setVisibility(View.GONE);
					find_label2.setVisibility(View.GONE);
					find_label3.setVisibility(View.GONE);
					find_label4.setVisibility(View.VISIBLE);
					
					find_label1text.setVisibility(View.VISIBLE);
					find_label2text.setVisibility(View.VISIBLE);
					find_label3text.setVisibility(View.VISIBLE);
					find_label4text.setVisibility(View.GONE);
					initview(1);
					ptype=1;
					break;
					
				// Any id without a case, such as find_label5, lands here and does nothing.
				default:
					break;
				}
			}
		};
		
		// All nine views share the listener. Registering find_label5 has no visible effect because
		// the switch has no case for it.
		find_label1.setOnClickListener(onclick);
		find_label2.setOnClickListener(onclick);
		find_label3.setOnClickListener(onclick);
		find_label4.setOnClickListener(onclick);
		find_label5.setOnClickListener(onclick);
		find_label1text.setOnClickListener(onclick);
		find_label2text.setOnClickListener(onclick);
		find_label3text.setOnClickListener(onclick);
		find_label4text.setOnClickListener(onclick);
	}

}

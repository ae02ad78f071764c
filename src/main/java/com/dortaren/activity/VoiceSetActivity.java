/*
 * Lets the signed-in user pick a per-minute voice charge and save it. InitView chooses how many
 * price options to offer from b_person's level and hands them to AdapterAddSalaryname, which
 * tracks the single chosen row. Tapping the header's right area reads the chosen label, turns its
 * leading number into voice_money on a new Persion that carries only the user's id, and upload
 * sends that as JSON from a background thread. The reply comes back through mUIHandler, which on
 * success stores the returned person with dbutil, signals UserChargeActivity through its handler
 * and closes the screen.
 */
package com.dortaren.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.R;
import com.dortaren.adapter.AdapterAddSalaryname;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.util.think.JsonUtil;

public class VoiceSetActivity extends BaseActivity{
	RadioButton[] buttons;
	RelativeLayout[] tcs;
	TextView[] data;
	String price="3";
	String[] prices=null;
	AdapterAddSalaryname adapter;
	@TAInjectView(id = R.id.headerright) LinearLayout headerright;
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headconrel1) RelativeLayout headconrel1;
	@TAInjectView(id = R.id.headercontentv1) View headercontentv1;
	@TAInjectView(id = R.id.headercontent1) TextView headercontent1;
	@TAInjectView(id = R.id.headconfrim) TextView headconfrim;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.user) ImageView user;
	@TAInjectView(id = R.id.typelog) ImageView typelog;
	@TAInjectView(id = R.id.list_view) ListView list_view;
	int sdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitView and HeadLayout run, since both work on views
		// taken from it.
		setContentView(R.layout.activity_viedo_set);
		InitView();
		HeadLayout();
		themes();
	}
	@Override
	public void InitView() {
		// Higher levels unlock more options: levels 1 to 6 give 6, 8, 9, 10, 11 and 12 labels,
		// each a number followed by 贝壳/分钟. Any other level leaves prices null, and the adapter
		// then reports zero rows.
		switch (b_person.getLevel()) {
		case 1:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟"};
			break;
		case 2:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟"};
			
			break;
		case 3:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟"};
			
			break;
		case 4:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟"};
			
			break;
		case 5:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟","5000贝壳/分钟"};
			
			break;
		case 6:
			prices=new String[]{"50贝壳/分钟","100贝壳/分钟","150贝壳/分钟","200贝壳/分钟","250贝壳/分钟","300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟","5000贝壳/分钟","10000贝壳/分钟"};
			
			break;
		default:
			break;
		}
		adapter=new AdapterAddSalaryname(prices, context);
		list_view.setAdapter(adapter);
	}
	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();
		View.OnClickListener  clicklister=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.headerthemeleft:
					finish();
					break;

				case R.id.headerright:
					// nothing selected yet: no price to save
					if(adapter.getSal().indexOf("贝壳")<0){
						break;
					}
					Persion p=new Persion();
					p.setId(b_person.getId());
					// The stored amount is the label's text before 贝壳, so a chosen 150贝壳/分钟
					// becomes 150.
					p.setVoice_money(Integer.valueOf(adapter.getSal().substring(0, adapter.getSal().indexOf("贝壳"))));
					String json=JsonUtil.ObjToJson(p);
					upload(json);
					
					break;
				default:
					break;
				}
			}};
		headerright.setOnClickListener(clicklister);
		headerthemeleft.setOnClickListener(clicklister);
				
	}
	/**
	 * Checks only the button in buttons whose id matches and unchecks every other one, giving a
	 * single selection.
	 */
	public void dj(int id){
	for (int i = 0; i < buttons.length; i++) {
		if(id==buttons[i].getId()){
			buttons[i].setChecked(true);
		}else{
			buttons[i].setChecked(false);
		} 
	}
	}
	/**
	 * Runs on the thread that creates the activity, so the toasts, database writes and finish
	 * happen there rather than on the upload thread.
	 */
	public Handler mUIHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(msg.obj!=null){
					String mes=(String)msg.obj;
					// An empty reply from editDate is shown as a network timeout; a null reply
					// produces no message at all.
					if(("").equals(mes)){
						ToastShow("请求网络超时");
					}else{
						ToastShow("设置成功");
						Persion p=JsonUtil.JsonToObj((String)msg.obj, Persion.class);
						// Stored Persion data is deleted before the returned person is inserted,
						// so the local copy becomes the server's reply.
						dbutil.deleteData(Persion.class, null);
						dbutil.insertData(p, Persion.class);
						Toback();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private void HeadLayout() {
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("语音收费设置");
		Drawable d=context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(d);
		typelog.setVisibility(View.GONE);
		headconfrim.setText("保存");
		headconfrim.setVisibility(View.VISIBLE);
	}

	/**
	 * Person_Service.editDate is called off the main thread; its result travels back as the obj of
	 * a what=1 message to mUIHandler.
	 */
	public void upload(final String json){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String newp=Person_Service.editDate(json);
				Message msg = mUIHandler.obtainMessage(1);
				msg.obj=newp;
				msg.sendToTarget();// 发送message信息
			}
		}).start();
	}

	 public void Toback() {
			// Needs UserChargeActivity.charge to be set; it is sent message 1 before this screen
			// closes.
			Message msg = UserChargeActivity.charge.mUIHd.obtainMessage(1);
					msg.sendToTarget();
			finish();
		}
		
}

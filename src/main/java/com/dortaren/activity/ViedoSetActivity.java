/*
 * Lets a user pick a per-minute video rate from a list sized by their level and saves it to the
 * server. InitView fills an AdapterAddSalaryname with the rate strings. A tap on the header's
 * right area reads the adapter's selected string, parses its leading number and sends a Persion
 * carrying only the id and rate through upload() on a background thread. The reply comes back to
 * mUIHandler as message 1. That handler replaces the locally stored Persion with the reply and
 * then, through Toback(), posts to UserChargeActivity's handler before closing.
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

/**
 * 主播收费设置
 */
public class ViedoSetActivity extends BaseActivity {

	/**
	 * Holds the rate strings and the current choice, which is read back through getSal() when
	 * saving.
	 */
	AdapterAddSalaryname adapter;

	@TAInjectView(id = R.id.headerthemeleft)RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent)TextView headercontent;
	@TAInjectView(id = R.id.headercontentv)View headercontentv;
	@TAInjectView(id = R.id.headerright)LinearLayout headerright;
	@TAInjectView(id = R.id.headconrel1)RelativeLayout headconrel1;
	@TAInjectView(id = R.id.headercontent1)TextView headercontent1;
	@TAInjectView(id = R.id.headercontentv1)View headercontentv1;
	@TAInjectView(id = R.id.typelog)ImageView typelog;
	@TAInjectView(id = R.id.user)ImageView user;

	/**
	 * Text in the header's right area. HeadLayout labels it and makes it visible as the save
	 * control.
	 */
	@TAInjectView(id = R.id.headconfrim)TextView headconfrim;

	@TAInjectView(id = R.id.list_view)ListView list_view;

	RadioButton[] buttons;
	TextView[] data;
	RelativeLayout[] tcs;
	String price="3";
	int sdk;
	/**
	 * InitView fills this from b_person's level. For a level outside 1 to 6 it stays null when the
	 * adapter is built.
	 */
	String[] prices= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viedo_set);
		// HeadLayout and InitView both run after the layout is set, so the injected views exist
		// when they are used.
		HeadLayout();
		InitView();
		themes();
	}

	@Override
	public void InitView() {

		// the selectable rates grow with the user's level
		switch (b_person.getLevel()) {
		case 1:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟" };
			break;
		case 2:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟"};
			break;
		case 3:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟"};
			break;
		case 4:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟"};
			break;
		case 5:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟","5000贝壳/分钟"};
			break;
		case 6:
			this.prices = new String[] {"50贝壳/分钟", "100贝壳/分钟", "150贝壳/分钟", "200贝壳/分钟", "250贝壳/分钟", "300贝壳/分钟","500贝壳/分钟","1000贝壳/分钟","2000贝壳/分钟","3000贝壳/分钟","5000贝壳/分钟","10000贝壳/分钟"};
			break;	
		}
		adapter = new AdapterAddSalaryname(prices,context);
		list_view.setAdapter(adapter);

	}

	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();

		View.OnClickListener on = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.headerthemeleft:
					finish();
					break;
				// The whole right header area saves, not only the headconfrim text inside it.
				case R.id.headerright:
					// nothing selected yet: no price to save
					if (adapter.getSal().indexOf("贝壳") < 0) {
						break;
					}
					// Only the id and the chosen rate are sent. For example, "150贝壳/分钟" gives
					// substring(0, 3) = "150", sent as 150.
					Persion p = new Persion();
					p.setId(b_person.getId());
					// the rate is the number in front of "贝壳"
					p.setVideo_money(Integer.valueOf(adapter.getSal().substring(0, adapter.getSal().indexOf("贝壳"))));
					String json = JsonUtil.ObjToJson(p);
					// The request runs off the UI thread, and its result reaches mUIHandler as
					// message 1.
					upload(json);
					break;

				}
			}
		};
		headerright.setOnClickListener(on);
		headerthemeleft.setOnClickListener(on);

	}

	private void HeadLayout() {

		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);

		headercontent.setText("视频收费设置");
		Drawable dr = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(dr);
		typelog.setVisibility(View.GONE);

		headconfrim.setText("保存");
		headconfrim.setVisibility(View.VISIBLE);

	}

	/**
	 * Built with the no-arg constructor while the activity is created, so handleMessage runs on
	 * the main thread. Only what == 1 is handled.
	 */
	public Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A null reply does nothing: no toast is shown and the screen stays open.
				if (msg.obj != null) {
					String mess = (String) msg.obj;
					// An empty reply is reported as a network timeout and leaves the screen open
					// so the user can try again.
					if ("".equals(mess)) {
						ToastShow("请求网络超时");
					} else {
						ToastShow("设置成功");
							Persion p = JsonUtil.JsonToObj(mess, Persion.class);
							// The stored Persion is replaced by the server's copy. deleteData is
							// called with a null condition, then insertData adds the parsed
							// object.
							dbutil.deleteData(Persion.class, null);
							dbutil.insertData(p, Persion.class);
						Toback();	
					}
				}
				break;
			}
		}

	};

	public void upload(final String json) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Person_Service.editDate is called here, off the UI thread. Its String result,
				// possibly empty or null, becomes msg.obj.
				String newp = Person_Service.editDate(json);
				Message msg = mUIHandler.obtainMessage(1);
				msg.obj = newp;
				msg.sendToTarget();
			}

		}).start();

	}

	/**
	 * UserChargeActivity.charge must be non-null here. This posts an empty message 1 to its mUIHd
	 * handler and then closes this screen.
	 */
	public void Toback(){
		Message msg= UserChargeActivity.charge.mUIHd.obtainMessage(1);
		msg.sendToTarget();
		finish();
	}
	

}

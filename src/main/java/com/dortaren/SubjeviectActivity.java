/*
 * Shows a list of people that is either handed in by the caller or fetched for one interest.
 * onCreate calls InitView, which reads the "type" extra. Type 1 displays the passed "spersonlist"
 * at once, and any other type reads an Interest and calls LoadDatas with its name. LoadDatas
 * queries Person_Service on a worker thread and posts the JSON reply to mUHandler. The handler
 * parses the reply on the UI thread and replaces personlist and the adapter. Tapping a row opens
 * PersionDetailActivity with that person and the whole personlist.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.adapter.AdapterHome;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Interest;
import com.dortaren.entity.Persion;
import com.dortaren.util.think.JsonUtil;

import java.util.ArrayList;

/**
 * 兴趣爱好 公共类
 * 
 */
public class SubjeviectActivity extends BaseActivity {

	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;

	@TAInjectView(id = R.id.user)
	ImageView user;

	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;

	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;

	@TAInjectView(id = R.id.homelist)
	ListView homelist;

	private Interest interest;
	private int type;

	private AdapterHome adapterHome;

	ArrayList<Persion> personlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjeviect);
		themes();
		InitView();
		LoadData();
	}

	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);

		Drawable imgleft = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(imgleft);

		headerthemeleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjeviectActivity.this.finish();
			}
		});

		// 接收传过来的数据

		Intent intent = getIntent();
		// The "type" extra must be present, because the cast result is unboxed into an int and a
		// missing value throws NullPointerException.
		type = (Integer) intent.getExtras().get("type");

		if (type == 1) {// 明星聊伴
			personlist = (ArrayList<Persion>) intent.getExtras().get("spersonlist");

			headercontent.setText("明星聊伴");

			// 加载数据
			adapterHome = new AdapterHome(SubjeviectActivity.this, personlist, imageLoader, filletoptions, 0);
			homelist.setAdapter(adapterHome);
		} else {
			interest = (Interest) intent.getExtras().get("interest");// 兴趣爱好数据
			headercontent.setText(interest.getName());

			LoadDatas(interest.getName());
		}

		homelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SubjeviectActivity.this, PersionDetailActivity.class);
				// position indexes personlist, which in both branches is the same list the current
				// adapter was built from.
				intent.putExtra("persion", personlist.get(position));
				intent.putExtra("spersonlist", personlist);
				startActivity(intent);

			}
		});
	}

	/**
	 * The handler is created without a Looper on the activity's thread, so handleMessage runs
	 * there and may set the adapter on homelist directly.
	 */
	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					String s = (String) msg.obj;
					// Only a nonempty reply that differs from the JSON form of both "error" and
					// "param_error" is parsed, and any other reply leaves the current list and
					// adapter unchanged.
					if (!s.equals("") && !s.equals(JsonUtil.ObjToJson("error")) && !s.equals(JsonUtil.ObjToJson("param_error"))) {
						personlist = (ArrayList<Persion>) JsonUtil.JsonToObj(s, new TypeToken<ArrayList<Persion>>() {
						}.getType());

						// 加载数据
						adapterHome = new AdapterHome(SubjeviectActivity.this, personlist, imageLoader, filletoptions, 0);
						homelist.setAdapter(adapterHome);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	public void LoadDatas(final String sup_ability) {
		super.LoadData();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The message's what is 1, so the reply reaches the handler's case 1 branch.
				Message msg = mUHandler.obtainMessage(1);
				try {

					// The first two arguments are fixed at 1 and sup_ability is the interest name.
					// Any exception leaves obj null, the message is still sent, and the handler
					// then skips it.
					msg.obj = Person_Service.getinterest(1, 1, sup_ability);
				} catch (Exception e) {
					msg.obj = null;
				}
				msg.sendToTarget();
			}
		}).start();
	}
}

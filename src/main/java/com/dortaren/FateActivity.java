/*
 * Sends a request through Person_Service.onekeyfate when the button is tapped, and opens
 * FateDetilActivity when the reply carries a non-empty list of people. LoadData runs the call on a
 * new thread and posts the string result to mUHandler as message 1; the result is null if the call
 * threw. The handler parses the string into an Rcode and branches on its code. Code 1 builds the
 * Persion list and starts the detail screen, while codes 0, 500 and 404 show the server's message
 * as a toast. Blank, error, bad-parameter and unparsable replies end with nothing shown.
 */
package com.dortaren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.entity.Rcode;
import com.dortaren.util.think.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FateActivity extends BaseActivity {
	@TAInjectView(id = R.id.onekkeybtn)
	private ImageView onekkeybtn;
	/**
	 * Holds the list parsed from the latest code-1 reply and is null until one arrives.
	 */
	private ArrayList<Persion> persionlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fate);
		InitView();

		onekkeybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadData();
			}
		});
	

	}

	/**
	 * Built with the no-argument Handler constructor while the activity is created on the main
	 * thread. handleMessage therefore runs on that thread and may show toasts and start
	 * activities.
	 */
	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Rcode rcode = null;
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {

					String result = (String) msg.obj;

					// A reply equal to the empty string, or to what ObjToJson produces for "error"
					// or "param_error", is dropped with no toast.
					if (!result.equals("")
							&& !result.equals(JsonUtil.ObjToJson("error"))
							&& !result
									.equals(JsonUtil.ObjToJson("param_error"))) {
						try {
							rcode = JsonUtil
									.JsonToObj(result, Rcode.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						return;
					}

					// the response could not be parsed
					if (rcode == null) {
						return;
					}

					if (rcode.getCode() == 0) {
						ToastShow(rcode.getMessage());
					} else if (rcode.getCode() == 1) {

						try {
							
							List<Persion> test_ = (List<Persion>) rcode.getData();
							System.out.println(test_);
							System.out.println(test_.get(0).getNick_name());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The data is written back to JSON and read again with a TypeToken for
						// ArrayList<Persion>, so the elements come out as Persion objects whatever
						// type getData returned.
						persionlist = JsonUtil.JsonToObj(
								JsonUtil.ObjToJson(rcode.getData()),
								new TypeToken<ArrayList<Persion>>() {
								}.getType());
						// An empty list opens nothing.
						if (persionlist.size() != 0) {
						Intent intent = new Intent(
								FateActivity.this,
								FateDetilActivity.class);
						intent.putExtra("persionlist", persionlist);
						startActivity(intent);


						}

					} else if (rcode.getCode() == 500) {
						ToastShow(rcode.getMessage());

					} else if (rcode.getCode() == 404) {
						ToastShow(rcode.getMessage());
					}
				}

				break;

			default:

				break;
			}
		};
	};

	@Override
	public void LoadData() {
		super.LoadData();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// obtainMessage(1) ties the message to mUHandler, so sendToTarget delivers it to
				// the main thread with what = 1.
				Message msg = mUHandler.obtainMessage(1);

				try {
					msg.obj = Person_Service.onekeyfate(1, 1);

				} catch (Exception e) {

					// With obj left null, the handler skips the message, so a failed request shows
					// no feedback.
					msg.obj = null;

				}
				msg.sendToTarget();

			}
		}).start();
	}
}

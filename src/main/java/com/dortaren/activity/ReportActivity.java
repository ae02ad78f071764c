/*
 * Sends a report about another user. InitView sets up the back header and the submit button. A tap
 * reads and trims the reason and takes the target's id from the "otherid" extra. It then posts the
 * report on a worker thread, and mUHandler turns the reply into a toast, closing the screen only
 * on success.
 */
package com.dortaren.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.R;
import com.dortaren.controller.Person_Service;
import com.dortaren.util.think.JsonUtil;

/**
 * 举报: the profile menu opens it with "otherid"; the reason is sent to the back end as the
 * signed-in user's report of that user.
 */
public class ReportActivity extends BaseActivity {
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.user) ImageView user;
	@TAInjectView(id = R.id.reportreason) EditText reportreason;
	@TAInjectView(id = R.id.reportsubmit) Button reportsubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		themes();
		InitView();
	}

	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		Drawable drawable = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headercontent.setText("举报");
		reportsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is trimmed, so a reason made only of spaces counts as empty and is
				// rejected.
				final String reason = reportreason.getText().toString().trim();
				if (reason.length() == 0) {
					ToastShow("请填写举报原因");
					return;
				}
				// The extra is read when the user taps, and it falls back to 0 when the intent
				// lacks it.
				final int otherid = getIntent().getIntExtra("otherid", 0);
				// The request runs on a worker thread, and its reply string reaches the main
				// thread as message 1.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = mUHandler.obtainMessage(1);
						msg.obj = Person_Service.report(b_person.getId(), otherid, reason);
						msg.sendToTarget();
					}
				}).start();
			}
		});
	}

	private Handler mUHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success means the body equals JsonUtil.ObjToJson("success") exactly; any other body
			// is a failure.
			if (JsonUtil.ObjToJson("success").equals(msg.obj)) {
				ToastShow("举报成功");
				// The screen closes only on success, so after a failure the typed reason stays and
				// the user can submit again.
				finish();
			} else {
				ToastShow("举报失败，请稍后再试");
			}
		}
	};
}

/*
 * Stand-in for the call SDK's one-to-one call screen, which the voip intents
 * io.rong.intent.action.voip.SINGLEAUDIO and SINGLEVIDEO open. It shows whom it calls (the name
 * from the chat stand-in's user infos, else the id) and how (voice or video, outgoing or not).
 * With no far end to ring, the call counts as connected while the screen is open; a tap hangs up.
 */
package io.rong.calllib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class SingleCallActivity extends Activity {
	public static final String ACTION_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

	private RongCallSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String targetId = intent.getStringExtra("targetId");
		boolean video = ACTION_VIDEO.equals(intent.getAction());
		UserInfo who = RongIM.getInstance().userInfos.get(targetId);
		TextView text = new TextView(this);
		text.setText((who != null ? who.name : targetId) + "\n" + (video ? "视频通话" : "语音通话") + "\n"
				+ ("ACTION_OUTGOING_CALL".equals(intent.getStringExtra("callAction")) ? "呼出" : "呼入"));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(text);
		session = new RongCallSession(targetId, video, System.currentTimeMillis());
		RongCallClient.getInstance().session = session;
	}

	@Override
	protected void onDestroy() {
		if (RongCallClient.getInstance().session == session) {
			RongCallClient.getInstance().session = null;
		}
		super.onDestroy();
	}
}

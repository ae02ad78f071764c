package com.dortaren.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.R;
import com.dortaren.entity.Persion;

import java.util.List;

/**
 * 收费设置: shows the signed-in user's video and voice prices and opens ViedoSetActivity and
 * VoiceSetActivity to change them.
 */
public class UserChargeActivity extends BaseActivity {
	/** The open screen. The price screens post message 1 to its mUIHd once they have saved. */
	public static UserChargeActivity charge;

	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.user) ImageView user;
	@TAInjectView(id = R.id.videochargerel) RelativeLayout videochargerel;
	@TAInjectView(id = R.id.videocharge) TextView videocharge;
	@TAInjectView(id = R.id.voicechargerel) RelativeLayout voicechargerel;
	@TAInjectView(id = R.id.voicecharge) TextView voicecharge;

	/** Message 1: the local user row has changed, so the user is read again and the prices shown anew. */
	public Handler mUIHd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				List<Persion> users = dbutil.selectData(Persion.class, null);
				if (!users.isEmpty()) {
					b_person = users.get(0);
				}
				showprices();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_charge);
		charge = this;
		themes();
		InitView();
	}

	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("收费设置");
		Drawable drawable = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.headerthemeleft:
					finish();
					break;
				case R.id.videochargerel:
					StartActivity(ViedoSetActivity.class);
					break;
				case R.id.voicechargerel:
					StartActivity(VoiceSetActivity.class);
					break;
				default:
					break;
				}
			}
		};
		headerthemeleft.setOnClickListener(listener);
		videochargerel.setOnClickListener(listener);
		voicechargerel.setOnClickListener(listener);
		showprices();
	}

	/** A price not set yet shows as 0. */
	private void showprices() {
		Integer video = b_person.getVideo_money(), voice = b_person.getVoice_money();
		videocharge.setText((video == null ? 0 : video) + "贝壳/分钟");
		voicecharge.setText((voice == null ? 0 : voice) + "贝壳/分钟");
	}
}

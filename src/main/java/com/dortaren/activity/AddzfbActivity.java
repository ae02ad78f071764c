/*
 * Builds the withdrawal account screen. The header is set up the same way as the other header
 * screens, except that the right header area stays visible. headconrel1 and headercontentv are
 * hidden so the title text stands alone. No account data is read or sent here; the only action is
 * closing the screen.
 */
package com.dortaren.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.R;

/**
 * The zfb withdrawal account screen opened from UserWithdrawalAccountActivity: the header with its
 * title; the header back area closes it.
 */
public class AddzfbActivity extends BaseActivity {
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headerright) LinearLayout headerright;
	@TAInjectView(id = R.id.headconrel1) RelativeLayout headconrel1;
	@TAInjectView(id = R.id.user) ImageView user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addzfb);
		themes();
		InitView();
	}

	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		// Both header sides are shown, but only the left one gets a listener, so taps on the right
		// area do nothing.
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);

		// The back arrow goes on the user view's background, just as the other header screens do.
		Drawable dr = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(dr);
		headercontent.setText("支付宝账户");
		// Finishing is the whole action, which returns the user to the account list screen.
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

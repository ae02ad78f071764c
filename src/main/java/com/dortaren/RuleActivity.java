/*
 * Builds the rules screen. onCreate inflates activity_rule first, because InitView sets up header
 * views from that layout. themes() then hides the window's action bar so only the screen's own
 * header shows, and InitView turns the header into a back control with a title.
 */
package com.dortaren;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;

/**
 * 规则说明: the header with its title and the share rules; the rule image of ShareMoneynActivity opens it.
 */
public class RuleActivity extends BaseActivity {
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.user) ImageView user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		themes();
		InitView();
	}

	@Override
	public void InitView() {
		super.InitView();
		// The left header area is the only control on this screen; hiding headercontentv leaves
		// just the title text in the middle.
		headerthemeleft.setVisibility(View.VISIBLE);
		headercontentv.setVisibility(View.GONE);
		// The back arrow is drawn as the background of the header's user image view, not as its
		// image.
		Drawable drawable = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);
		// Tapping the back area only finishes this screen, so the user returns to the screen that
		// opened it.
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headercontent.setText("规则说明");
	}
}

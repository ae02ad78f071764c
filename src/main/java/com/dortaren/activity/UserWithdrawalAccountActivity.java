/*
 * Shows a header with a fixed title and a tappable zfb image. Tapping the image closes this screen
 * and opens AddzfbActivity, while the left header area only closes it. onCreate sets the layout,
 * then runs themes() and InitView(), which reshapes the shared header. onAfterSetContentView wires
 * one listener to both views and branches on the clicked view's id.
 */
package com.dortaren.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.R;

public class UserWithdrawalAccountActivity extends BaseActivity{
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headerright) LinearLayout headerright;
	@TAInjectView(id = R.id.headconrel1) RelativeLayout headconrel1;
	@TAInjectView(id = R.id.headercontent1) TextView headercontent1;
	@TAInjectView(id = R.id.headercontentv1) View headercontentv1;
	@TAInjectView(id = R.id.typelog) ImageView typelog;
	@TAInjectView(id = R.id.user) ImageView user;
	
	@TAInjectView(id = R.id.zfb) ImageView zfb;
	String money="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected header views belong to this layout, so it is set before themes() and
		// InitView() touch them.
		setContentView(R.layout.activity_user_withdrawal_account);
		
		themes();
		InitView();
	}
	@Override
	public void InitView(){
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);
		
		Drawable dr = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(dr);
		headercontent.setText("提现账户");
	}
	
	
	@Override
	protected void onAfterSetContentView(){
		super.onAfterSetContentView();
		// One listener serves both clickable views, so each new clickable view needs its own case
		// here as well as a setOnClickListener call.
		View.OnClickListener onc=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.zfb:
					// finish() runs before StartActivity, so this screen leaves the back stack and
					// Back from AddzfbActivity does not return here.
					finish();
					StartActivity(AddzfbActivity.class);
					break;
				// There is no break, but this is the last case, so nothing falls through.
				case R.id.headerthemeleft:
					finish();
				}
			}
		};
		zfb.setOnClickListener(onc);
		headerthemeleft.setOnClickListener(onc);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_withdrawal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no action, and any other item goes to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

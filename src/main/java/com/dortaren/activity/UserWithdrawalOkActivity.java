/*
 * Shows a result screen whose header has a fixed title. Both the withdrawalok text and the left
 * header area close it. Layout, theming and header setup run in the same order as on the
 * withdrawal account screen, and one click listener serves both views, branching on the view id.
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

public class UserWithdrawalOkActivity extends BaseActivity{
	@TAInjectView(id = R.id.headerthemeleft) RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent) TextView headercontent;
	@TAInjectView(id = R.id.headercontentv) View headercontentv;
	@TAInjectView(id = R.id.headerright) LinearLayout headerright;
	@TAInjectView(id = R.id.headconrel1) RelativeLayout headconrel1;
	@TAInjectView(id = R.id.headercontent1) TextView headercontent1;
	@TAInjectView(id = R.id.headercontentv1) View headercontentv1;
	@TAInjectView(id = R.id.typelog) ImageView typelog;
	@TAInjectView(id = R.id.user) ImageView user;
	
	@TAInjectView(id = R.id.withdrawalok) TextView withdrawalok;
	String money="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before themes() and InitView() use the injected views.
		setContentView(R.layout.activity_user_withdrawal_ok);
		
		themes();
		InitView();
	}
	@Override
	public void InitView(){
		// Same header arrangement as the account screen: left and right areas visible, the second
		// row and a divider hidden, and the header_left drawable behind the user image.
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);
		
		Drawable dr = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(dr);
		headercontent.setText("提现详情");
	}
	
	
	@Override
	protected void onAfterSetContentView(){
		super.onAfterSetContentView();
		// Both cases end in finish(). The switch only names the two views the listener is attached
		// to.
		View.OnClickListener onc=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.withdrawalok:
					finish();
					break;
				case R.id.headerthemeleft:
					finish();
				}
			}
		};
		withdrawalok.setOnClickListener(onc);
		headerthemeleft.setOnClickListener(onc);
	}

	/**
	 * Reuses the user_withdrawal menu resource that UserWithdrawalAccountActivity also inflates.
	 */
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

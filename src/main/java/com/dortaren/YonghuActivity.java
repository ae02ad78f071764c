/*
 * Shows the user agreement page in a WebView under a header with a back button. InitView sets the
 * header title, hides the second header block and the title divider, configures the WebView
 * settings and loads a fixed page. The back click listener is attached separately in
 * onAfterSetContentView.
 */
package com.dortaren;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;

public class YonghuActivity extends BaseActivity {
	
	@TAInjectView(id = R.id.headconrel1)
	RelativeLayout headconrel1;

	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;

	@TAInjectView(id = R.id.headerright)
	LinearLayout headerright;
	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;

	@TAInjectView(id = R.id.headercontentv1)
	View headercontentv1;

	@TAInjectView(id = R.id.user)
	ImageView user;

	@TAInjectView(id = R.id.typelog)
	ImageView typelog;

	@TAInjectView(id = R.id.helpweb)
	WebView helpweb;

	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;

	@TAInjectView(id = R.id.headercontent1)
	TextView headercontent1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongjhu);
		themes();
		InitView();

	}

	@Override
	public void InitView() {
		super.InitView();
		// Both header side areas are made visible, but only the left one gets an icon and a click
		// action.
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);

		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("用户协议");

		Drawable imgleft = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(imgleft);

		// 设置属性
		WebSettings ws = helpweb.getSettings();

		ws.setBuiltInZoomControls(true);
		// NARROW_COLUMNS keeps text columns within the screen width, and overview mode loads the
		// page zoomed out to fit its width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);// 启用地理定位

		// Geolocation data is kept in the parent directory of the app's "geolocation" database
		// path.
		ws.setGeolocationDatabasePath(getDatabasePath("geolocation").getParent());
		ws.setDomStorageEnabled(true);

		// 加载某网页

		helpweb.loadUrl("http://www.userterms.example/user.htm");

	}

	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();

		View.OnClickListener bar_btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the header's left area is registered with this listener, and clicking it
				// closes the activity.
				switch (v.getId()) {
				case R.id.headerthemeleft:
					YonghuActivity.this.finish();
					break;

				default:
					break;
				}
			}
		};

		// 初始化头部
		headerthemeleft.setOnClickListener(bar_btnClickListener);
	}

}

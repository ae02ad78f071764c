/*
 * Shows a screen with a header (a left control and a fixed title) above a WebView that loads a
 * fixed remote page. onCreate sets the yongjhu layout, applies themes and calls InitView, which
 * sets header visibility and WebView settings and then starts the page load. onAfterSetContentView
 * attaches a click listener that closes the screen from the left header control. Fields marked
 * with TAInjectView are bound to the layout ids they name.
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

public class BozhuActivity  extends BaseActivity{
	@TAInjectView(id = R.id.headerright)
	LinearLayout headerright;
	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;
	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;
	@TAInjectView(id = R.id.user)
	ImageView user;
	@TAInjectView(id = R.id.headconrel1)
	RelativeLayout headconrel1;
	@TAInjectView(id = R.id.helpweb)
	WebView helpweb;
	@TAInjectView(id = R.id.headercontent1)
	TextView headercontent1;
	@TAInjectView(id = R.id.typelog)
	ImageView typelog;
	
	@TAInjectView(id = R.id.headercontentv1)
	View headercontentv1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before InitView because InitView reads the annotated views from it.
		setContentView(R.layout.yongjhu);
		themes();
		InitView();
	}
	@Override
	public void InitView() {
		super.InitView();
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		// Hides the alternate header row and headercontentv, so the left control, the right area
		// and the title stay visible.
		headconrel1.setVisibility(View.GONE);
		
		headercontentv.setVisibility(View.GONE);

		headercontent.setText("示例协议");
		
		// Sets the header_left drawable as the user view's background. getDrawable(int) and
		// setBackgroundDrawable are the older framework forms of these calls.
		Drawable drawable = context.getResources().getDrawable(R.drawable.header_left);
		user.setBackgroundDrawable(drawable);
		WebSettings ws = helpweb.getSettings();
		// Built-in zoom, narrow columns, no wide viewport and overview mode together fit the page
		// to the screen width when it loads, and still let the user zoom.
		ws.setBuiltInZoomControls(true);
	
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(true);
		// JavaScript, geolocation and DOM storage are switched on before loadUrl, so the page has
		// them from its first script. Geolocation data is kept in the parent folder of the app's
		// database path.
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(getDatabasePath("geolocation").getParent());
		// enable Web Storage: localStorage, sessionStorage
		ws.setDomStorageEnabled(true);
		helpweb.loadUrl("https://www.app.example/playident.htm");
	
	}

	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is attached only to headerthemeleft, and that id finishes the
				// activity.
				switch (v.getId()) {
				case R.id.headerthemeleft:
					finish();
					break;

				
				}
			}
		};
		headerthemeleft.setOnClickListener(listener);
	}
}

/*
 * Opens a system-notice screen that renders the Ad passed in the "advert" intent extra inside a
 * WebView. The ad content is loaded as a URL or rendered as inline HTML, depending on the ad's
 * place and on whether it contains an http or https scheme. Zoom is enabled with its on-screen
 * controls hidden on API 11 and up; older versions go through a reflective lookup instead. A
 * placeholder layout stays visible until page progress reaches 60, and links keep navigating
 * inside the same WebView.
 */
package com.dortaren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.ta.annotation.TAInjectView;
import com.dortaren.activity.BaseActivity;
import com.dortaren.entity.Ad;

import java.lang.reflect.Method;

public class HomeAdverActivity extends BaseActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_adver);
		themes();
		ShowWeb();
	}

	@TAInjectView(id = R.id.headerthemeleft)
	RelativeLayout headerthemeleft;
	@TAInjectView(id = R.id.headercontent)
	TextView headercontent;
	@TAInjectView(id = R.id.headconrel1)
	RelativeLayout headconrel1;

	@TAInjectView(id = R.id.headercontentv)
	View headercontentv;

	@TAInjectView(id = R.id.headerright)
	LinearLayout headerright;
	@TAInjectView(id = R.id.user)
	ImageView user;
	@TAInjectView(id = R.id.advert_web)
	private WebView advert_web;	
	@TAInjectView(id = R.id.advert_no)
	private LinearLayout advert_no;
	private Ad advert;
	private String url;

	private void ShowWeb() {
		headerthemeleft.setVisibility(View.VISIBLE);
		headerright.setVisibility(View.VISIBLE);
		headconrel1.setVisibility(View.GONE);
		headercontentv.setVisibility(View.GONE);
		headercontent.setText("系统公告");
		Drawable leftimg = context.getResources().getDrawable(
				R.drawable.header_left);
		user.setBackgroundDrawable(leftimg);

		Intent intent = getIntent();
		// The starting intent must carry a Serializable or Parcelable Ad under "advert", and its
		// content is read at once.
		advert = (Ad) intent.getExtras().get("advert");
		url = advert.getAdContent();
		WebSettings webSettings = advert_web.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置浏览器支持Js功能
		webSettings.setAllowFileAccess(false);// 不允许浏览器访问本地文件
		webSettings.setBuiltInZoomControls(true);// 设置浏览器支持缩放

		// setDisplayZoomControls exists only from API 11, so older versions fall back to
		// getControlls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 设置可以支持缩放
			webSettings.setBuiltInZoomControls(true);
			// 不显示缩放工具
			webSettings.setDisplayZoomControls(false);
		} else {
			getControlls();
		}
		advert_web.getSettings().setDefaultTextEncodingName("utf-8");

		if (url != null) {
			// Place 1 always loads the content as a URL. Other places load it as a URL if it
			// contains "http:" or "https:"; otherwise it is rendered as HTML with a null base URL.
			if (advert.getAdPlace() == 1) {
				if (url != null && url.length() > 0) {
					// 打开广告
					advert_web.loadUrl(url);
				}
			} else {
				if (url.length() > 0) {
					if (url.contains("http:") || url.contains("https:")) {
						advert_web.loadUrl(url);
					} else {
						String html = url;
						advert_web.loadDataWithBaseURL(null, html,
								"text/html", "UTF-8", null);
					}
				}
			}
		}
		// Returning false lets the WebView itself follow tapped links instead of handing them to a
		// browser.
		advert_web.setWebViewClient(new WebViewClient() {
			// 返回 false，点击网页里面的链接仍在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		advert_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e(""+newProgress, "hushdjhshudh===================");
				// At 60% or more the placeholder is hidden. Below that, both the page and the
				// placeholder are shown.
				if (newProgress >= 60) {
					advert_no.setVisibility(View.GONE);
					advert_web.setVisibility(View.VISIBLE);
				} else {
					advert_web.setVisibility(View.VISIBLE);
					advert_no.setVisibility(View.VISIBLE);
				}
			}
		});
		// 返回事件
		headerthemeleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Looks up getZoomButtonsController on WebView by reflection and invokes it. Any failure, such
	 * as the method being absent, is only printed.
	 */
	private void getControlls() {

		// API 11 以下通过反射获取 WebView 的 ZoomButtonsController
		try {

			Class webviewclass = Class.forName("android.webkit.WebView");

			Method m = webviewclass
					.getMethod("getZoomButtonsController");

			ZoomButtonsController zoomButtonsController = (ZoomButtonsController) m
					.invoke(HomeAdverActivity.this, true);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}

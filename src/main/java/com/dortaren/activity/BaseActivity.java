package com.dortaren.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ta.TAActivity;
import com.dortaren.entity.Persion;
import com.dortaren.util.rule.DbUtil;

import java.util.List;

/**
 * Base of every screen: the image loader and its options, the loading dialog, the local user
 * table and the signed-in user (row 0 of that table, null when nobody is signed in).
 */
public class BaseActivity extends TAActivity {
	public Context context;
	public ImageLoader imageLoader;
	/** Plain pictures. */
	public DisplayImageOptions options;
	/** Pictures with rounded corners. */
	public DisplayImageOptions filletoptions;
	public ProgressDialog loadingDialog;
	/** The signed-in user, or null. */
	public Persion b_person;
	public DbUtil dbutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		filletoptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20)).build();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载中...");
		dbutil = new DbUtil(this);
		List<Persion> users = dbutil.selectData(Persion.class, null);
		b_person = users.isEmpty() ? null : users.get(0);
	}

	/** Every screen draws its own header, so the window's action bar is hidden. */
	public void themes() {
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.hide();
		}
	}

	public void InitView() {
	}

	public void LoadData() {
	}

	public void ToastShow(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void StartActivity(Class<?> cls) {
		startActivity(new Intent(context, cls));
	}
}

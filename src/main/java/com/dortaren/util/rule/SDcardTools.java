package com.dortaren.util.rule;

import android.os.Environment;

import java.io.File;

/** Where the app writes its downloaded files. */
public class SDcardTools {

	/** The external storage folder when it is mounted and writable, else the app's temp folder. */
	public static String getSDPath() {
		File dir = Environment.getExternalStorageDirectory();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& dir != null && dir.canWrite()) {
			return dir.getPath();
		}
		return System.getProperty("java.io.tmpdir");
	}
}

/*
 * Inflates the activity_graderward layout on creation and adds no behaviour of its own to
 * BaseActivity.
 */
package com.dortaren.activity;

import android.os.Bundle;

import com.dortaren.R;

/**
 * 等级奖励
 * 
 */
public class GraderewardActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graderward);
		
	}
}

/*
 * Stand-in for the injection framework behind com.ta (not served by any package registry): the
 * activity whose setContentView fills every @TAInjectView field, then calls
 * onAfterSetContentView().
 */
package com.ta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ta.annotation.TAInjectView;

import java.lang.reflect.Field;

public class TAActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
		onAfterSetContentView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
		onAfterSetContentView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
		onAfterSetContentView();
	}

	/** Called once the content is set and the annotated fields are filled. */
	protected void onAfterSetContentView() {
	}

	/** Fills each @TAInjectView field of this class and its super classes by findViewById. */
	private void injectViews() {
		for (Class<?> c = getClass(); c != null && c != TAActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				TAInjectView inject = field.getAnnotation(TAInjectView.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(this, findViewById(inject.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}

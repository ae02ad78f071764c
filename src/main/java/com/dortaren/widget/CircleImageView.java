package com.dortaren.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView that draws its picture in a circle. */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float radius(float width, float height) {
		return Math.min(width, height) / 2;
	}
}

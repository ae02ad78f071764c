package com.dortaren.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortaren.entity.Present;

import java.util.List;

/** One page of the gift picker: the gifts page*pageSize up to the next page's first. */
public class GridViewAdapter extends AdapterGift {

	public GridViewAdapter(Context context, int page, int pageSize, List<Present> list) {
		super(context, list.subList(page * pageSize, Math.min(list.size(), (page + 1) * pageSize)),
				ImageLoader.getInstance(), DisplayImageOptions.createSimple());
	}
}

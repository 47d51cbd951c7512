/*
 * Serves a fixed list of views as ViewPager pages. Each view is its own page key, and it is
 * attached on instantiate and removed on destroy.
 */
package com.android.activity.appstart;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager made of ready views, one per position.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MyPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is returned from instantiateItem as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view may still have a parent from an earlier attach, and addView fails on a view that
		// already has one.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

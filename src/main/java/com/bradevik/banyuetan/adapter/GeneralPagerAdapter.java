/*
 * Serves a list of fragments to a ViewPager, with optional tab titles.
 */
package com.bradevik.banyuetan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeneralPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public GeneralPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// A null list becomes an empty one. Any other list is kept, not copied, so onRefresh and
		// delete also change the caller's list.
		this.fragments = fragments == null ? new ArrayList<>() : fragments;
	}

	/**
	 * titles gives each page's tab title, in page order.
	 */
	public GeneralPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		this(fm, fragments);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns null when no titles were given or the array is shorter than the page count; e.g.
		// with 2 titles, page 2 has none.
		return titles != null && position < titles.length ? titles[position] : null;
	}

	@Override
	public int getItemPosition(Object object) {
		// 刷新时重建所有页面
		return POSITION_NONE;
	}

	/**
	 * Clears and refills the stored list in place; getItemPosition's POSITION_NONE then makes the
	 * pager rebuild every page.
	 */
	public void onRefresh(List<Fragment> data) {
		this.fragments.clear();
		this.fragments.addAll(data);
		super.notifyDataSetChanged();
	}

	public void delete(int position) {
		fragments.remove(position);
		super.notifyDataSetChanged();
	}
}

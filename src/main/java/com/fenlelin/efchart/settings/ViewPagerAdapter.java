/*
 * Supplies the settings pager with three fragments, making a new one for a position whenever
 * FragmentPagerAdapter asks getItem for it.
 */
package com.fenlelin.efchart.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of EFSettingsABActivity, in the order of its tabs: screen, indicator, signal.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new SettingsCommonFragment();
		case 1:
			return new SettingsIndiFragment();
		// Any position other than 0 and 1, including 2, yields the signal page; getCount keeps
		// positions within 0..2.
		default:
			return new SettingsSignalFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}

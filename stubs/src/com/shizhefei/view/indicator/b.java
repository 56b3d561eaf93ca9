// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): IndicatorViewPager under the short name the screens use.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link IndicatorViewPager} with {@code a(adapter)} for setAdapter.
 */
public class b extends IndicatorViewPager {

    public b(Indicator indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    /**
     * Same as {@link #setAdapter(IndicatorFragmentPagerAdapter)}.
     */
    public void a(IndicatorFragmentPagerAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * {@link IndicatorViewPager.IndicatorFragmentPagerAdapter} with short names: {@code a()} is
     * getCount, {@code a(position)} getFragmentForPage, {@code a(position, convertView, container)}
     * getViewForTab.
     */
    public static abstract class a_2 extends IndicatorFragmentPagerAdapter {

        public a_2(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int a();

        public abstract Fragment a(int position);

        public abstract View a(int position, View convertView, ViewGroup container);

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return a(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return a(position, convertView, container);
        }
    }
}

/*
 * Contract for a step indicator bound to a ViewPager that, as the pager's page-change listener,
 * follows scrolling and selection. Implementations can also pass callbacks to another listener,
 * refresh on data changes, start at a given position or jump to a page.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import androidx.viewpager.widget.ViewPager;

/**
 * A dynamic screen view engine horizontal multi page container
 */
public interface SolleVikHorizontalMultiPageContainerStepIndicator extends ViewPager.OnPageChangeListener {

    void notifyDataSetChanged();

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    // From ViewPager.OnPageChangeListener
    @Override
    void onPageScrollStateChanged(int state);

    // From ViewPager.OnPageChangeListener
    @Override
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    // From ViewPager.OnPageChangeListener
    @Override
    void onPageSelected(int position);
}

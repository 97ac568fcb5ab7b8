package com.solrino.curve.ui.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * the pages of a VerticalViewPager
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}

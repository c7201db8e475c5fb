/*
 * Feeds a ViewPager one TextView per string: a page is built when the pager instantiates its
 * position and removed when the pager destroys it.
 */
package com.fenrato.my.maps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class PageAdapter extends PagerAdapter {
    private final List<String> list;
    private final Context context;

    public PageAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        // Positions range from 0 to getCount()-1; list.get throws outside that range.
        page.setText(list.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
}

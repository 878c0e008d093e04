/*
 * Feeds a fixed list of already built views to a ViewPager. Each view is its own page key, so
 * isViewFromObject compares by identity, and setViews swaps the list without telling the pager
 * about the change.
 */
package com.calvonex.sens8CN.firstlaunch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MoniterViewPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public MoniterViewPagerAdapter(List<View> views){
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The guard skips removal when the list is empty; any other failure is printed and
            // swallowed.
            if(views != null && views.size() > 0) {
                container.removeView(views.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container and returned itself as the page object, so the
        // identity check in isViewFromObject matches it.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

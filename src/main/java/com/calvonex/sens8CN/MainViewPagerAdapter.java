/*
 * Supplies the four main fragments by pager position: 0 home, 1 security, 2 events, and any other
 * position the Me page. getItem builds a new fragment whenever the pager asks for one, and the
 * count is fixed at 4.
 */
package com.calvonex.sens8CN;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvonex.sens8CN.events.HomeEventsFragment;
import com.calvonex.sens8CN.home.NewHomeFragment;
import com.calvonex.sens8CN.me.MeFragment;
import com.calvonex.sens8CN.security.SecurityFragment;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new NewHomeFragment() : position == 1 ? new SecurityFragment() : position == 2 ? new HomeEventsFragment() : new MeFragment();
    }

    @Override
    public int getCount() {
        return 4;
    }
}

/*
 * Hosts the device-admin screen, a two-page pager with MyDeviceFragment at page 0 and
 * ShareDeviceFragment at page 1. Clicks on the two header layouts select a page with
 * setCurrentItem. onPageScrolled recolours the header labels and moves the underline image to
 * match the visible page. The action-bar item opens the Flutter page DeviceTagsEditPage on a new
 * engine. AdminActivity_ViewBinding fills the header fields from the inflated layout.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.calvonex.library.commons.view.NoScrollViewPager;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;

public class AdminActivity extends BaseMvpActivity<AdminView, AdminPresenter> implements AdminView, ViewPager.OnPageChangeListener {

    @BindView(R.id.device_my)
    TextView myDeviceTV;
    @BindView(R.id.device_share)
    TextView shareDeviceTV;
    @BindView(R.id.device_my_img)
    ImageView myDeviceImg;
    @BindView(R.id.device_share_img)
    ImageView shareDeviceImg;

    private NoScrollViewPager viewPager;
    private DevicePageAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        setTitle(R.string.device_admin_title);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // setPagingEnabled(false) is set on the custom pager; page changes in this class come from
        // the setCurrentItem calls in the header click handlers.
        viewPager.setPagingEnabled(false);
        // A limit of 2 covers both pages, so once each fragment is created
        // FragmentStatePagerAdapter does not tear it down when tabs switch.
        viewPager.setOffscreenPageLimit(2);
        pageAdapter = new DevicePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Registers this activity so that onPageScrolled keeps the header highlight in step with
        // the shown page.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.device_share_layout)
    void shareClick() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.device_my_layout)
    void myClick() {
        viewPager.setCurrentItem(0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.label_menu, menu);
        // Makes the label item always show as an action-bar button rather than in the overflow
        // menu.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_label), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_label) {
            // Opens tag editing in a fresh Flutter engine, then still returns super's result for
            // the same item.
            startActivity(BoostFlutterActivity.withNewEngine().url("DeviceTagsEditPage").build(this));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AdminPresenter createPresenter() {
        return new AdminPresenter();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AdminActivity.class));
    }


    private class DevicePageAdapter extends FragmentStatePagerAdapter {

        public DevicePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount reports 2, so the pager asks only for positions 0 and 1 and never reaches
            // the null branch.
            if (position == 0) {
                return new MyDeviceFragment();
            } else if (position == 1) {
                return new ShareDeviceFragment();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page. Scrolling from page 0 to 1, it stays 0 until page
        // 1 settles, so the highlight switches at the end. Scrolling from 1 back to 0, it drops to
        // 0 as soon as page 0 shows, so the highlight switches at the start. This runs on every
        // scroll frame.
        if (position == 0) {
            myDeviceTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            shareDeviceTV.setTextColor(getResources().getColor(R.color.color_record));
            myDeviceImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            myDeviceImg.setVisibility(View.VISIBLE);
            shareDeviceImg.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            myDeviceTV.setTextColor(getResources().getColor(R.color.color_record));
            shareDeviceTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            shareDeviceImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            shareDeviceImg.setVisibility(View.VISIBLE);
            myDeviceImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

/*
 * Shows a device's sleep records on three pages: day, week and month. A tab row sits above a pager
 * that cannot be swiped. `launch` puts the `DeviceModel` into the intent under "device", and
 * `onCreate` reads it back into `deviceModel`. The pages then fetch it through `getDeviceModel`.
 * Tapping a tab calls `setCurrentItem`, and the pager's scroll callback restyles the tabs, so the
 * tab highlight always follows the page actually shown.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.library.commons.view.NoScrollViewPager;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;

/**
 * Acts as its own tab click listener and page change listener; only the scroll callback and the
 * click handler do work.
 */
public class SleepActivity extends BaseMvpActivity<SleepView, SleepPresenter> implements SleepView, View.OnClickListener, ViewPager.OnPageChangeListener {

    private RelativeLayout dayLayout, weekLayout, monthLayout;

    private TextView dayTV, weekTV, monthTV;

    private ImageView dayImg, weekImg, monthImg;

    private NoScrollViewPager viewPager;

    private SleepPageAdapter pageAdapter;

    /**
     * Holds the device whose sleep data the pages query; it stays null if the activity was started
     * without a "device" extra.
     */
    private DeviceModel deviceModel;

    /**
     * Called by the day page from its `onViewCreated`, after this activity's `onCreate` has filled
     * the field.
     */
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        setTitle(R.string.title_sleep);
        // The key "device" must match the one used in `launch`, or the model comes back null.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");

        dayLayout = (RelativeLayout) findViewById(R.id.sleep_day_layout);
        weekLayout = (RelativeLayout) findViewById(R.id.sleep_week_layout);
        monthLayout = (RelativeLayout) findViewById(R.id.sleep_month_layout);

        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);

        dayTV = (TextView) findViewById(R.id.sleep_day);
        weekTV = (TextView) findViewById(R.id.sleep_week);
        monthTV = (TextView) findViewById(R.id.sleep_month);

        dayImg = (ImageView) findViewById(R.id.sleep_day_img);
        weekImg = (ImageView) findViewById(R.id.sleep_week_img);
        monthImg = (ImageView) findViewById(R.id.sleep_month_img);

        viewPager = (NoScrollViewPager) findViewById(R.id.sleep_viewpager);
        // Swiping is turned off, so pages change only through the tab clicks below.
        viewPager.setPagingEnabled(false);
        // A limit of 3 is more than the two neighbours a 3-page pager can have, so all pages stay
        // alive and keep their loaded charts when tabs change.
        viewPager.setOffscreenPageLimit(3);
        pageAdapter = new SleepPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        // Selecting page 0 makes the day tab the starting highlight, through the scroll callback.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(position == 0){
            dayTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            weekTV.setTextColor(this.getResources().getColor(R.color.color_record));
            monthTV.setTextColor(this.getResources().getColor(R.color.color_record));
            dayImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            dayImg.setVisibility(View.VISIBLE);
            weekImg.setVisibility(View.INVISIBLE);
            monthImg.setVisibility(View.INVISIBLE);
        }else if(position == 1){
            dayTV.setTextColor(this.getResources().getColor(R.color.color_record));
            weekTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            monthTV.setTextColor(this.getResources().getColor(R.color.color_record));
            weekImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            weekImg.setVisibility(View.VISIBLE);
            dayImg.setVisibility(View.INVISIBLE);
            monthImg.setVisibility(View.INVISIBLE);
        }else{
            dayTV.setTextColor(this.getResources().getColor(R.color.color_record));
            weekTV.setTextColor(this.getResources().getColor(R.color.color_record));
            monthTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            monthImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            monthImg.setVisibility(View.VISIBLE);
            weekImg.setVisibility(View.INVISIBLE);
            dayImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Maps each tab layout to its page index: day 0, week 1, month 2. Clicks from any other
        // view are ignored.
        switch (v.getId()){
            case R.id.sleep_day_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.sleep_week_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.sleep_month_layout:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    /**
     * Entry point for opening the screen. The model is passed as a Serializable extra, which
     * `onCreate` casts back to `DeviceModel`.
     */
    public static void launch(Context context, DeviceModel model) {
        Intent intent = new Intent(context, SleepActivity.class);
        intent.putExtra("device", model);
        context.startActivity(intent);
    }

    /**
     * A state-saving pager adapter, so fragments that leave the retained range can be destroyed
     * and later rebuilt through `getItem`.
     */
    private class SleepPageAdapter extends FragmentStatePagerAdapter{

        public SleepPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if(position == 0){
                fragment = new SleepDayFragment();
            }else if(position == 1){
                fragment = new SleepWeekFragment();
            }else{
                fragment = new SleepMonthFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count of 3 must match the three tabs and the indices used in `onClick`.
            return 3;
        }
    }

}

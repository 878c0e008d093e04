/*
 * Hosts a three-page pager of day, week and month toilet statistics for one device, with a row of
 * three tabs above it. launch stores the DeviceModel under the "device" extra, and onCreate reads
 * it back into a field. The page fragments fetch it through getDeviceModel after casting their
 * host, so they only work inside this activity. A tab tap moves the pager to page 0, 1 or 2, and
 * the scroll callback then recolors the tab labels and shows the underline image of the page at
 * the current position.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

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

public class ToiletActivity extends BaseMvpActivity<ToiletView, ToiletPresenter>
        implements ToiletView, ViewPager.OnPageChangeListener, View.OnClickListener{

    private RelativeLayout dayLayout;
    private RelativeLayout weekLayout;
    private RelativeLayout monthLayout;
    private TextView dayTV, weekTV, monthTV;
    private ImageView dayImg, weekImg, monthImg;

    private NoScrollViewPager viewPager;
    private ToiletPageAdapter pageAdapter;

    /**
     * Null when the activity was started without the "device" extra; the day and month pages then
     * pass that null on to their presenters' queries.
     */
    private DeviceModel deviceModel;

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toilet);
        setTitle(R.string.title_toilet);

        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");

        dayLayout = findViewById(R.id.toilet_day_layout);
        weekLayout = findViewById(R.id.toilet_week_layout);
        monthLayout = findViewById(R.id.toilet_month_layout);
        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);

        dayTV = findViewById(R.id.toilet_day);
        weekTV = findViewById(R.id.toilet_week);
        monthTV = findViewById(R.id.toilet_month);
        dayImg = findViewById(R.id.toilet_day_img);
        weekImg = findViewById(R.id.toilet_week_img);
        monthImg = findViewById(R.id.toilet_month_img);

        viewPager = findViewById(R.id.toilet_viewpager);
        viewPager.setPagingEnabled(false);
        // With only three pages, a limit of 3 keeps every created page alive, so switching tabs
        // neither rebuilds a fragment nor reruns the query the day and month pages start in
        // onViewCreated.
        viewPager.setOffscreenPageLimit(3);
        pageAdapter = new ToiletPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Runs on every scroll step, with position as the first page currently shown: 0 highlights
     * day, 1 highlights week and any other value highlights month. Example: while the pager moves
     * from page 0 to page 1, position stays 0, so the day tab stays marked until the week page is
     * fully in place. The marked tab gets colorPrimaryDark text and a visible underline in that
     * color; the others get color_record text and INVISIBLE images, which still hold their layout
     * space.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            dayTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            weekTV.setTextColor(getResources().getColor(R.color.color_record));
            monthTV.setTextColor(getResources().getColor(R.color.color_record));

            dayImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            dayImg.setVisibility(View.VISIBLE);
            weekImg.setVisibility(View.INVISIBLE);
            monthImg.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            dayTV.setTextColor(getResources().getColor(R.color.color_record));
            weekTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            monthTV.setTextColor(getResources().getColor(R.color.color_record));

            weekImg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            weekImg.setVisibility(View.VISIBLE);
            dayImg.setVisibility(View.INVISIBLE);
            monthImg.setVisibility(View.INVISIBLE);
        } else {
            dayTV.setTextColor(getResources().getColor(R.color.color_record));
            weekTV.setTextColor(getResources().getColor(R.color.color_record));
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

    /**
     * Maps each tab layout to its page index. These indices must stay in step with getItem and
     * with the branches of onPageScrolled. Clicks from any other view reach the default branch and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toilet_day_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.toilet_week_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.toilet_month_layout:
                viewPager.setCurrentItem(2);
                break;
            default: break;
        }
    }

    /**
     * Returns a new fragment each time the pager asks: position 0 gives the day page, 1 the week
     * page and any other value the month page. A getCount of 3 matches the three tab indices.
     */
    private class ToiletPageAdapter extends FragmentStatePagerAdapter {
        public ToiletPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (position == 0 ? new ToiletDayFragment() : (position == 1 ? new ToiletWeekFragment() : new ToiletMonthFragment()));
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * The host's presenter adds nothing of its own; the day and month pages create their own
     * presenters to load data.
     */
    @Override
    public ToiletPresenter createPresenter() {
        return new ToiletPresenter();
    }

    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, ToiletActivity.class);
        intent.putExtra("device", deviceModel);
        context.startActivity(intent);
    }
}

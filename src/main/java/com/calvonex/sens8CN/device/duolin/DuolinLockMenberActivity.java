/*
 * Hosts two member pages for a lock, a family page and an unknown-member page, in a
 * NoScrollViewPager switched only by two tab headers. isFamily records which tab is active, so
 * each click handler acts only when it switches to the other tab. The click handler moves the
 * pager and recolors the headers. The device serial from the launching Intent is exposed through
 * getDeviceSN.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.NoScrollViewPager;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;

public class DuolinLockMenberActivity extends BaseMvpActivity<DuolinLockMenberView, DuolinLockMenberPresenter>
        implements DuolinLockMenberView {

    @BindView(R.id.family_tab_text)
    TextView familyTabTxt;

    @BindView(R.id.family_tab_line)
    ImageView familyTabLine;

    @BindView(R.id.unknow_tab_text)
    TextView unknowTabTxt;

    @BindView(R.id.unknow_tab_line)
    ImageView unknowTabLine;

    @BindView(R.id.lock_member_viewpager)
    NoScrollViewPager viewPager;

    private MemberSettingPageAdapter adapter;

    /**
     * True means page 0 is showing. onCreate sets it to match the initial page, and only the two
     * click handlers change it.
     */
    private boolean isFamily;

    private String deviceSN;

    /**
     * Returns the device_sn extra, or null if the activity was started without it.
     */
    public String getDeviceSN(){
        return deviceSN;
    }

    @OnClick(R.id.family_tab_layout)
    void FamilyTabClick() {
        // Clicking the tab that is already active does nothing.
        if (!isFamily) {
            viewPager.setCurrentItem(0);
            // The active tab gets the blue text and a visible underline, and the other tab is
            // greyed with its underline removed. UnKnowTabClick mirrors this.
            familyTabTxt.setTextColor(Color.parseColor("#489BFF"));
            familyTabLine.setVisibility(View.VISIBLE);
            unknowTabTxt.setTextColor(Color.parseColor("#888888"));
            unknowTabLine.setVisibility(View.GONE);
            isFamily = true;
        }
    }

    @OnClick(R.id.unknow_tab_layout)
    void UnKnowTabClick() {
        if (isFamily) {
            viewPager.setCurrentItem(1);
            unknowTabTxt.setTextColor(Color.parseColor("#489BFF"));
            unknowTabLine.setVisibility(View.VISIBLE);
            familyTabTxt.setTextColor(Color.parseColor("#888888"));
            familyTabLine.setVisibility(View.GONE);
            isFamily = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_member_act_layout);
        setTitle("成员管理权限");
        deviceSN = getIntent().getStringExtra("device_sn");
        isFamily = true;
        adapter = new MemberSettingPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public DuolinLockMenberPresenter createPresenter() {
        // The presenter takes no dependencies, unlike the other screens' presenters.
        return new DuolinLockMenberPresenter();
    }

    public static void Launch(Context context, String deviceSN) {
        Intent intent = new Intent(context, DuolinLockMenberActivity.class);
        intent.putExtra("device_sn", deviceSN);
        context.startActivity(intent);
    }

    /**
     * The adapter has two pages: position 0 is LockFamilyFragment, and any other position gives
     * LockUnknowMenberFragment. Each getItem call builds a new fragment instance.
     */
    private class MemberSettingPageAdapter extends FragmentStatePagerAdapter {
        public MemberSettingPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return 0 == position ? new LockFamilyFragment() : new LockUnknowMenberFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

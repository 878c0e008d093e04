/*
 * Covers app start-up: a first run passes through the policy pop-up and the intro pager to the
 * sign-in screen, and a signed-in start opens the main screen. The first test checks the
 * preferences the run leaves behind (policy agreed, package code stored). The second test checks
 * the main pager's four tabs.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.firstlaunch.FirstLaunchActivity;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import org.junit.Test;

public class StartJobsTest extends AccountJobsBase {

    /** The first run goes through the policy pop-up and the intro pages to the sign-in screen. */
    @Test
    public void firstRunGoesThroughPolicyAndIntroToLogin() {
        openSplash();
        View agree = shown(R.id.agree_btn);
        assertNotNull("policy pop-up", agree);
        agree.performClick();
        FirstLaunchActivity intro = leaveSplash(FirstLaunchActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.devicescore_viewpager);
        // The next button stays hidden until the last intro page is reached.
        assertEquals(View.GONE, intro.findViewById(R.id.next_btn).getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change settle so the next button is shown before it is clicked.
        idle();
        click(intro, R.id.next_btn);
        follow(LoginActivity.class);
        PrefUtil pref = PrefUtil.getInstance(app);
        assertTrue(pref.getAgreePolicy());
        // The stored package version must equal the current package code after the intro has been
        // finished.
        assertEquals(UtilSens8.packageCode(app), pref.getPackageVersion());
    }

    /** With a token the splash goes straight to the main screen and its four tabs. */
    @Test
    public void signedInStartShowsMainWithFourTabs() {
        signIn("a1@example.com", "secret12");
        MainActivity main = toMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.home_tab, R.id.home_security, R.id.events_tab, R.id.me_tab};
        // The tabs are clicked from last to first so that every click moves the pager; starting at
        // tab 0, where the pager already is, the first check would pass even if the click did
        // nothing.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
        }
        // After the loop the home tab is selected, so the title must be the home title.
        assertEquals(main.getString(R.string.home_title), main.getTitle().toString());
    }
}

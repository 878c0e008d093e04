/*
 * Shows a full-screen, four-page guide and then leaves for either login or the main screen.
 * onCreate styles the page points of the ViewPagerLayout and only then hands it the pages, because
 * the points are built from those settings. The next button's listener records the current package
 * code in PrefUtil, opens LoginActivity when no header token is stored and MainActivity otherwise,
 * and finishes the guide.
 */
package com.calvonex.sens8CN.firstlaunch;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class FirstLaunchActivity extends BaseActivity {

    @BindView(R.id.first_launch_viewpage)
    ViewPagerLayout viewPagerLayout;

    /**
     * Returning false asks BaseActivity to leave out the toolbar so the guide fills the screen.
     */
    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_launch_act_layout);

        // Both states use the same drawable, so the current page's point differs from the others
        // only by the alpha that PageViewPointLayout applies (0.5 against 0.2).
        viewPagerLayout.SetPointSelectRes(R.drawable.point_first_launch_img_bkg);
        viewPagerLayout.SetPointUnSelectRes(R.drawable.point_first_launch_img_bkg);
        // 14 dp becomes pixels for this screen, e.g. 42 px at a density of 3.0; it must be set
        // before SetViewPagerViewList, which builds the points.
        viewPagerLayout.SetPointMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        List<View> viewList = new ArrayList<>();
        viewList.add(GetGuideImageView(R.mipmap.guild_img1));
        viewList.add(GetGuideImageView(R.mipmap.guild_img2));
        viewList.add(GetGuideImageView(R.mipmap.guild_img3));
        viewList.add(GetGuideImageView(R.mipmap.guild_img4));
        // With four pages the next button appears only once the fourth page is selected.
        viewPagerLayout.SetViewPagerViewList(viewList);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the listener is attached again on each start.
        viewPagerLayout.SetNextBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int curPackageVersion = UtilSens8.packageCode(SensApp.getContext());
                PrefUtil.getInstance(SensApp.getContext()).setPackageVersion(curPackageVersion);
                // An empty or missing token sends the user to login; a stored token skips it.
                if (TextUtils.isEmpty(PrefUtil.getInstance(SensApp.getContext()).getHeaderToken())) {
                    LoginActivity.launch(FirstLaunchActivity.this);
                } else {
                    MainActivity.launch(FirstLaunchActivity.this, true);
                }

                // The guide is finished whichever screen was opened, so Back does not lead back to
                // it.
                FirstLaunchActivity.this.finish();
            }
        });
    }



    public static void Launch(Context context) {
        Intent intent = new Intent(context, FirstLaunchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each image is decoded into a full bitmap from the resource and scaled to fit its page.
     */
    private ImageView GetGuideImageView(int drawableId) {
        ImageView view = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        view.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableId));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }
}

/*
 * A ConstraintLayout that pairs a ViewPager with a PageViewPointLayout and a next button.
 * SetViewPagerViewList stores the page count, builds the points, and installs a
 * MoniterViewPagerAdapter. The page change listener keeps selectIndex and the highlighted point in
 * step with the pager and, when hasShowBtn is set, swaps the points for the next button on the
 * last page. The point drawables and margin have to be set before SetViewPagerViewList, because
 * initPoint reads them.
 */
package com.calvonex.sens8CN.firstlaunch;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calvonex.sens8CN.R;

import java.util.List;

public class ViewPagerLayout extends ConstraintLayout {

    private ImageView nextBtn;

    /**
     * nextBtn is found in initView, which both constructors run, so this can be called any time
     * after construction.
     */
    public void SetNextBtnClickListener(OnClickListener listener) {
        nextBtn.setOnClickListener(listener);
    }

    private PageViewPointLayout viewpage_point_layout;

    private ViewPager devicescore_viewpager;
    private MoniterViewPagerAdapter adapter;

    private int selectIndex;
    /**
     * A dimension ratio string for the ViewPager; the ViewPageStyle attribute at index 0 replaces
     * it, and an absent or empty value falls back to this default.
     */
    private String defDimensionRatio = "468:625";
    private boolean hasShowBtn = true;
    private int pageCount;

    public ViewPagerLayout(Context context) {
        super(context);
        initView();
    }

    public ViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPageStyle);
        defDimensionRatio = a.getString(0);
        a.recycle();
        if (TextUtils.isEmpty(defDimensionRatio)) {
            defDimensionRatio = "468:625";
        }
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.viewpager_layout, this);
        viewpage_point_layout = (PageViewPointLayout)findViewById(R.id.viewpage_point_layout);
        nextBtn = (ImageView)findViewById(R.id.next_btn);

        devicescore_viewpager = (ViewPager)findViewById(R.id.devicescore_viewpager);
        ConstraintLayout.LayoutParams myCLParams = (ConstraintLayout.LayoutParams) devicescore_viewpager.getLayoutParams();
        // The ratio is applied only here at inflation, so later changes to defDimensionRatio do
        // not reach the layout.
        myCLParams.dimensionRatio = defDimensionRatio;
        devicescore_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that a later SetViewPagerViewList reopens the page that was last
                // selected.
                selectIndex = position;
                viewpage_point_layout.SetSelect(position);
                if(hasShowBtn) {
                    // on the last page the next button replaces the page points
                    if(pageCount == (position + 1) ) {
                        nextBtn.setVisibility(VISIBLE);
                        viewpage_point_layout.setVisibility(GONE);
                    } else {
                        nextBtn.setVisibility(GONE);
                        viewpage_point_layout.setVisibility(VISIBLE);
                    }
                } else {
                    viewpage_point_layout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public PageViewPointLayout getViewpage_point_layout() {
        return viewpage_point_layout;
    }

    public void SetViewPagerViewList(List<View> viewList) {
        // Stored for onPageSelected's last-page test, so it must match the list given to the
        // adapter.
        pageCount = viewList.size();
        // With one page or none the points are hidden and initPoint is not called, so earlier
        // points stay in the row.
        if(viewList.size() <= 1) {
            viewpage_point_layout.setVisibility(GONE);
        }else {
            viewpage_point_layout.setVisibility(VISIBLE);
            viewpage_point_layout.initPoint(viewList.size());
        }

        // The limit equals the page count, so the pager keeps every page attached instead of
        // removing and recreating them.
        devicescore_viewpager.setOffscreenPageLimit(viewList.size());
        devicescore_viewpager.setAdapter(new MoniterViewPagerAdapter(viewList));
        devicescore_viewpager.setCurrentItem(selectIndex);
    }

    public void SetPointUnSelectRes(int bkgDrawableRes) {
        viewpage_point_layout.setUnSelectRes(bkgDrawableRes);
    }

    public void SetPointSelectRes(int bkgDrawableRes) {
        viewpage_point_layout.setSelectRes(bkgDrawableRes);
    }

    public void setHasShowBtn(boolean hasShowBtn) {
        this.hasShowBtn = hasShowBtn;
    }

    /**
     * Only stored in the point layout; it is used by the next initPoint, which
     * SetViewPagerViewList runs.
     */
    public void SetPointMargin(int margin) {
        viewpage_point_layout.setPointMargin(margin);
    }
}

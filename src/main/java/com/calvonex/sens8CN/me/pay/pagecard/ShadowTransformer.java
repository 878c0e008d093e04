/*
 * Registers itself as the page-change listener on the given ViewPager and, while the user drags
 * between pages, changes the scale and card elevation of the two cards in view, which it gets from
 * the CardAdapter. It works out the drag direction by comparing the current offset with the
 * previous one in mLastOffset. When a page is selected, it passes the matching PackageMemberModel
 * to the PageSelected callback. transformPage does nothing, so the whole effect comes from the
 * scroll callbacks.
 */
package com.calvonex.sens8CN.me.pay.pagecard;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.calvonex.sens8CN.http.model.PackageMemberModel;

/**
 * 控制ViewPager的切换动画
 */
public class ShadowTransformer
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardAdapter mAdapter;

    private boolean mScalingEnabled;

    /**
     * The previous positionOffset, used only to tell the drag direction.
     */
    private float mLastOffset;

    private PageSelected pageSelected;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter,PageSelected pageSelected) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        this.pageSelected = pageSelected;
    }

    /**
     * Animates the current card to 1.15 or back to 1 only when the flag actually changes; calling
     * it again with the same value just stores the value.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled && !enable) {
            // shrink main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            // grow main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1.15f);
                currentCard.animate().scaleX(1.15f);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // For example, an offset falling from 0.6 to 0.4 between calls counts as going left.
        boolean goingLeft = mLastOffset > positionOffset;

        // offset代表了某个页面出现在视图中的百分数
        if (goingLeft) {
            realCurrentPosition = position + 1;// 用户往左滑，则要操作position右边那个view
            nextPosition = position;
            // Turns the offset around so that realOffset always grows toward the incoming page,
            // e.g. positionOffset 0.3 going left gives 0.7.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;// 用户往右滑，则要操作position这个view
            realOffset = positionOffset;
        }

        // 避免滑到头的时候，继续滑动
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        //缩放view以及修改view的阴影
        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);

        if (currentCard != null) {
            if (mScalingEnabled) {
                // The outgoing card shrinks from 1.15 at realOffset 0 to 1 at realOffset 1, e.g.
                // realOffset 0.4 gives 1.09.
                currentCard.setScaleX((float) (1 + 0.15 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.15 * (1 - realOffset)));
            }
            // Elevation falls from base times 6 to base as the drag goes on, e.g. base 2 with
            // realOffset 0.5 gives 2 + 2*5*0.5 = 7.
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);

        if (nextCard != null) {
            if (mScalingEnabled) {
                // The incoming card mirrors the outgoing one, growing from scale 1 and base
                // elevation toward 1.15 and six times the base.
                nextCard.setScaleX((float) (1 + 0.15 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.15 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }

        // Stored only after both cards have been updated, so the next call compares against this
        // offset; the early return above skips this update.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int i) {
        if(pageSelected != null)
        {
            // Sends the selected page's item, looked up by the index the pager reports, to the
            // listener.
            pageSelected.onMemberPayInfo(mAdapter.getCardItemAt(i));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void transformPage(View page, float position) {

    }



    public interface PageSelected{
        void onMemberPayInfo(PackageMemberModel item);
    }
}

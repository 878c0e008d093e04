/*
 * Lets a pager and its page transformer read each page's card view, data item, page count and the
 * shared resting elevation.
 */
package com.calvonex.sens8CN.me.pay.pagecard;

import android.support.v7.widget.CardView;

import com.calvonex.sens8CN.http.model.PackageMemberModel;

/**
 * 绑定卡片数据到ViewPager
 */
public interface CardAdapter {

    /**
     * ShadowTransformer raises a card to at most this many times the base elevation, and
     * CardPagerAdapter sets each card's maximum elevation from it.
     */
    int MAX_ELEVATION_FACTOR = 6;

    float getBaseElevation();
    CardView getCardViewAt(int position);
    PackageMemberModel getCardItemAt(int position);
    int getCount();
}

package com.calvonex.sens8CN.ui.badgeview;

import android.view.View;

/**
 * A count badge drawn on a target view. The setters return the badge, so they chain.
 */
public interface Badge {

    /**
     * 0 or less hides the badge.
     */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    /**
     * Exact shows the number as it is; otherwise numbers above 99 show as "99+".
     */
    Badge setExactMode(boolean isExact);

    Badge setBadgeBackgroundColor(int color);

    /**
     * isSpValue says whether size is in sp (else pixels).
     */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    /**
     * A Gravity combination: the corner or side of the target where the badge sits.
     */
    Badge setBadgeGravity(int gravity);

    /**
     * Draws the badge on target, which must be inside a ViewGroup.
     */
    Badge bindTarget(View target);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}

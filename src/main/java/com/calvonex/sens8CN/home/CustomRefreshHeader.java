/*
 * Supplies the pull-down header for a SmartRefreshLayout: a single text view whose message
 * switches between "pull to refresh..." and "release to refresh..." while the user drags. Only
 * onMoving changes anything. The other RefreshHeader callbacks are empty or return fixed values,
 * so the header ignores theme colors and supports no horizontal drag.
 */
package com.calvonex.sens8CN.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView contentTxt;

    public CustomRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_refresh_layout, this);
        contentTxt = findViewById(R.id.refresh_content_txt);


    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header moves down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // offset is the current drag distance and height is the header height. With a 150-pixel
        // header, an offset of 100 shows the pull prompt, and 150 or more shows the release
        // prompt.
        if (offset < height) {
            contentTxt.setText("下拉刷新...");
        } else {
            contentTxt.setText("松开即可刷新...");
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returns 0, so no extra delay is requested before the header closes once refreshing
        // finishes.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


}

/*
 * A Toolbar that shows its own layout: a title and subtitle, a flipper of views, edit and cancel
 * text buttons, and a message badge drawn by a QBadgeView bound to a text view. Every child view
 * and the badge are created in onFinishInflate, so the bar must be inflated from XML before any
 * setter here is used. The title, subtitle and title-color overrides send the standard Toolbar
 * calls to these views instead of to the built-in title.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.badgeview.Badge;
import com.calvonex.sens8CN.ui.badgeview.QBadgeView;

public class CenterToolBar extends Toolbar {

    TextView titleTv;
    TextView subTitleTv;
    ViewFlipper viewFlipper;
    TextView editTv;
    TextView cancelTv;
    TextView badageImg;
    ViewFlipper badageViewFlipper;
    Badge badge;

    View.OnClickListener cancelListener;
    View.OnClickListener editListener;

    public CenterToolBar(Context context) {
        super(context);
    }

    public CenterToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.center_tool_bar, this);
        titleTv = (TextView) findViewById(R.id.title);
        subTitleTv = (TextView) findViewById(R.id.sub_title);
        viewFlipper = (ViewFlipper) findViewById(R.id.banner_flipper);
        // Sets the enter and exit animations used each time the flipper changes its shown child.
        viewFlipper.setInAnimation(getContext(), R.anim.in_bottom_to_top);
        viewFlipper.setOutAnimation(getContext(), R.anim.out_bottom_to_top);

        editTv = (TextView) findViewById(R.id.edit);
        cancelTv = (TextView) findViewById(R.id.cancel);
        badageViewFlipper = (ViewFlipper) findViewById(R.id.msg_badge_viewflipper);
        badageImg = (TextView) findViewById(R.id.msg_badge);
        // Binds the badge to the message text view at its top end corner, starting at number 0.
        badge = new QBadgeView(getContext()).bindTarget(badageImg)
                .setBadgeGravity(Gravity.END|Gravity.TOP)
                .setBadgeTextSize(10, true)
                .setBadgeBackgroundColor(0xFFFD9124)
                .setBadgeNumber(0);
    }

    public void setExtract(boolean isExtract, Badge.OnDragStateChangedListener dragStateChangedListener){
        // The null check covers calls made before onFinishInflate has built the badge.
        if(badge != null){
            badge.setExactMode(isExtract);
            badge.setOnDragStateChangedListener(dragStateChangedListener);
        }
    }

    public void setBadageNum(int num){
        if(badge != null){
            badge.setBadgeNumber(num);
        }
    }

    public void setBadageImg(int visible){
        // Applies the same visibility value to the flipper, the message view and the badge view
        // together, so they always appear or disappear as a group.
        badageViewFlipper.setVisibility(visible);
        badageImg.setVisibility(visible);
        ((QBadgeView)badge).setVisibility(visible);
    }

    public void setViewFlipper(int showPosition){
        // The value goes straight to setVisibility, so callers pass a View visibility constant.
        viewFlipper.setVisibility(showPosition);
    }

    public void viewFlipperNext(){
        viewFlipper.showNext();
    }

    public void viewFlipperPrevious(){
        viewFlipper.showPrevious();
    }

    public void setListerers(OnClickListener editListener, OnClickListener cancelListener){

        // Passing null for either listener clears that view's click handler.
        editTv.setOnClickListener(editListener);
        cancelTv.setOnClickListener(cancelListener);

    }

    public void setBadageImgListener(OnClickListener listener){

        badageImg.setOnClickListener(listener);

    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and goes through the CharSequence override, so both forms end up in
        // titleTv.
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolved the same way, so the empty check below also applies to resource strings.
        setSubtitle(getContext().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // A null or empty subtitle hides the view with GONE so it takes no space; any other text
        // shows it.
        if (subtitle != null && !TextUtils.isEmpty(subtitle.toString())) {
            subTitleTv.setVisibility(VISIBLE);
            subTitleTv.setText(subtitle);
        } else {
            subTitleTv.setVisibility(GONE);
        }
    }
}

/*
 * A row of point images that marks which page is current. initPoint rebuilds the row from the
 * stored drawables and margin, and SetSelect restyles the existing points: the selected one gets
 * selectRes at alpha 0.5, the rest unSelectRes at 0.2. The setters only store values, so they take
 * effect at the next initPoint or SetSelect.
 */
package com.calvonex.sens8CN.firstlaunch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PageViewPointLayout extends LinearLayout {

    private LinearLayout point_layout;

    private int unSelectRes;
    private int selectRes;
    private int pointMargin;

    private List<ImageView> pointList = new ArrayList<>();

    private int selectPosition = 0;

    public PageViewPointLayout(Context context) {
        super(context);
        initView();
    }

    public PageViewPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageViewPointLayout);
        // Index 0 of the PageViewPointLayout styleable gives the point count, defaulting to 0;
        // only a count above 1 builds points here, before any drawable or margin has been set.
        int pointSize = array.getInt(0, 0);
        array.recycle();
        initView();
        if(pointSize > 1){
            initPoint(pointSize);
            SetSelect(0);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.point_layout, this);
        point_layout = (LinearLayout)findViewById(R.id.point_layout);
    }

    public void initPoint(int pointSize) {
        point_layout.removeAllViews();
        pointList.clear();
        // Keeps the remembered selection inside the new row, e.g. position 5 with 4 points becomes
        // 3; a count of 0 gives -1, so no point is highlighted.
        if(selectPosition >= pointSize) {
            selectPosition = pointSize -1;
        }
        for(int i = 0; i < pointSize; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            // Only a left margin is set, so the first point is offset by the margin as well.
            params.setMargins(pointMargin, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setAlpha(i == selectPosition ? 0.5f : 0.2f);
            imageView.setBackgroundResource(i == selectPosition ? selectRes : unSelectRes);
            pointList.add(imageView);
            point_layout.addView(imageView);
        }

    }

    /**
     * A position outside the list still gets stored, but every point is drawn unselected.
     */
    public void SetSelect(int position) {
        DebugLog.d("video device point size ---> " + pointList.size() + " ; position ---> " + position);
        selectPosition = position;
        for(int i = 0; i < pointList.size(); i++) {
            if(i == position) {
                pointList.get(i).setAlpha(0.5f);
                pointList.get(i).setBackgroundResource(selectRes);
            } else {
                pointList.get(i).setAlpha(0.2f);
                pointList.get(i).setBackgroundResource(unSelectRes);
            }
        }
    }

    public int getUnSelectRes() {
        return unSelectRes;
    }

    public void setUnSelectRes(int unSelectRes) {
        this.unSelectRes = unSelectRes;
    }

    public int getSelectRes() {
        return selectRes;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public void setPointMargin(int pointMargin) {
        this.pointMargin = pointMargin;
    }
}

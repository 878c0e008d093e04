/*
 * Builds a row of UpdateStepItemLayout children, one per entry of a string array. The items are
 * numbered from 1, and the outer connector bars of the first and last items are hidden. Icons and
 * colors for each status come from attributes with literal defaults. RefreshStepStatu later
 * restyles a single child through its setters. Those setters only store values, so the item's own
 * RefreshView() has to run afterwards to show the change.
 */
package com.calvonex.sens8CN.device.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvonex.sens8CN.R;

public class UpdateStepLayout extends LinearLayout {
    /**
     * The constants follow the same order as UpdateStepItemLayout.StepStatu, so a status int means
     * the same thing to both classes.
     */
    enum StepStatu{
        Undo,
        Doing,
        Success,
        Failed
    }

    private int stepNum = 0;
    private Context mContext;

    // 下面是步骤标签图标资源
    // 开始进行
    private int doingImgRes = R.mipmap.setup_doing_img;
    // 还没做到的
    private int unDoImgRes = R.mipmap.setup_undo_img;
    // 完成状态的图标
    private int successImgRes = R.mipmap.setup_success_img;
    // 失败状态的图标
    private int failedImgRes =R.mipmap.setup_failed_img;

    // 下面是步骤线背景颜色
    // 进行中线的颜色
    private int defaultColor = Color.parseColor("#489BFF");
    // 还没做到的线的颜色
    private int undoColor = Color.parseColor("#EAEAEA");
    // 失败时线的颜色
    private int failedColor = Color.parseColor("#FF6B6B");

    // 步骤字体颜色
    // 还未进行到的
    private int default_ContentTextColor = Color.parseColor("#969EA9");
    // 进行中|已完成|已失败...
    private int hightLight_ContentTextColro = Color.parseColor("#454C56");

    // 步骤描述内容
    private String[] stepContents;

    public UpdateStepLayout(Context context) {
        super(context);
        initView(context);
    }

    public UpdateStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 下标对应 R.styleable.StepLayout 中的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StepLayout);
        // Step count from the attributes, 0 if unset; initView may raise it to the number of
        // description strings.
        stepNum = ta.getInt(7,0);

        doingImgRes = ta.getResourceId(4, R.mipmap.setup_doing_img);
        unDoImgRes = ta.getResourceId(10, R.mipmap.setup_undo_img);
        successImgRes = ta.getResourceId(8, R.mipmap.setup_success_img);
        failedImgRes = ta.getResourceId(6, R.mipmap.setup_failed_img);

        defaultColor = ta.getColor(3, Color.parseColor("#489BFF"));
        undoColor = ta.getColor(9, Color.parseColor("#EAEAEA"));
        failedColor = ta.getColor(5, Color.parseColor("#FF6B6B"));
        // Reads the descriptions from the string-array resource named by the attribute. With the
        // attribute unset the id is 0, and getStringArray throws Resources.NotFoundException.
        stepContents = context.getResources().getStringArray(ta.getResourceId(0, 0));

        default_ContentTextColor = ta.getColor(1, Color.parseColor("#969EA9"));
        hightLight_ContentTextColro = ta.getColor(2, Color.parseColor("#454C56"));
        ta.recycle();

        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        inflate(context, R.layout.update_step_layout, this);
        // Takes the larger of the attribute count and the array length, so a count of 3 with four
        // strings gives 4. With the single-argument constructor stepContents is null and stepNum
        // is 0, so the loop adds nothing.
        stepNum = stepContents != null && stepContents.length > stepNum ? stepContents.length : stepNum;
        for (int i = 0; i < stepNum; i++){
            UpdateStepItemLayout item = new UpdateStepItemLayout(context);
            item.setNumStr((i+1)+"");
            // Each index reads stepContents[i], so the array must hold at least stepNum entries.
            item.setContentStr(stepContents[i]);
            item.setContentTextColor(default_ContentTextColor);
            item.setStepBkg(doingImgRes);
            item.setImgBkgColor(defaultColor);
            // With only one step this first branch is taken, so that item hides its left bar and
            // still shows its right one.
            if (i == 0){ // 第1个item
                item.setShowLeftImg(false);
                item.setShowRightImg(true);
            } else if (i == stepNum - 1){ // 最后1个item
                item.setShowLeftImg(true);
                item.setShowRightImg(false);
            } else { // 除了第1个和最后1个item
                item.setShowLeftImg(true);
                item.setShowRightImg(true);
            }
            // Pushes the stored values to the views before the item is appended; children are
            // added in step order.
            item.RefreshView();
            addView(item);
        }
    }

    /**
     * step is passed to getChildAt as a child index, and statu must be 0 to 3. The setters only
     * store values, so the display changes only when the item's RefreshView() runs. Success and
     * Failed also clear the number text stored in the item.
     */
    public void RefreshStepStatu(int step, int statu){
        UpdateStepItemLayout item = (UpdateStepItemLayout) getChildAt(step);
        switch (StepStatu.values()[statu]){
            case Undo:
                item.setStepBkg(unDoImgRes);
                item.setContentTextColor(default_ContentTextColor);
                item.setImgBkgColor(undoColor);
                break;
            case Doing:
                item.setStepBkg(doingImgRes);
                item.setContentTextColor(hightLight_ContentTextColro);
                item.setImgBkgColor(defaultColor);
                break;
            case Success:
                item.setNumStr("");
                item.setStepBkg(successImgRes);
                item.setContentTextColor(hightLight_ContentTextColro);
                item.setImgBkgColor(defaultColor);
                break;
            case Failed:
                item.setNumStr("");
                item.setStepBkg(failedImgRes);
                item.setContentTextColor(hightLight_ContentTextColro);
                item.setImgBkgColor(failedColor);
                break;
        }
    }

    public int getStepNum() {
        return stepNum;
    }
}

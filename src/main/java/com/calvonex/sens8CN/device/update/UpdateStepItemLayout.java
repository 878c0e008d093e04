/*
 * Draws one step of a horizontal step indicator: a number badge, a description line, and a colored
 * connector bar on each side of the badge. State lives in fields. RefreshView(int) maps a status
 * ordinal onto a badge resource, a bar color and a text color. RefreshView() only pushes whatever
 * the fields currently hold into the four child views. The setters only store values, so a caller
 * such as UpdateStepLayout sets them first and then calls RefreshView() to make them visible.
 */
package com.calvonex.sens8CN.device.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class UpdateStepItemLayout extends LinearLayout{

    private TextView numText;
    // 步骤数字
    private String numStr ="";
    private TextView contentText;
    // 描述内容
    private String contentStr ="";
    // 标签背景
    private int stepBkg = R.mipmap.setup_doing_img;
    // 左右图片背景色
    private int imgBkgColor = Color.parseColor("#489BFF");
    // 内容字体颜色
    private int contentTextColor = Color.parseColor("#454C56");
    //  是否显示左侧图标
    private boolean showLeftImg = true;
    //  是否显示右侧图标
    private boolean showRightImg = true;
    private ImageView leftImg;
    private ImageView rightImg;
    // 步骤状态
    private int statu;

    /**
     * Per-status colors and badge resources that RefreshView(int) chooses among. Only the
     * attribute constructor assigns them, so in a view built from code they hold 0, and callers
     * style it through the setters and RefreshView() instead.
     */
    private int contentText_defaultcolor;
    private int contentText_highlightcolor;
    private int lineImg_defColor;
    private int lineImg_undoColor;
    private int lineImg_failColor;
    private int numText_befBkg;
    private int numText_undoBkg;
    private int numText_successBkg;
    private int numText_failedBkg;

    /**
     * Status ordinal most recently passed to RefreshView(int), which getStep() returns.
     */
    private int step;

    /**
     * Without attributes statu is 0, so initView renders the Undo case.
     */
    public UpdateStepItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public UpdateStepItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 下标对应 R.styleable.SetUpItemLayout 中的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SetUpItemLayout);
        // getString returns null when the attribute is absent, which replaces the empty-string
        // default. Each color and resource below falls back to its literal default when its
        // attribute is missing.
        numStr = ta.getString(6);
        contentStr = ta.getString(0);

        contentText_defaultcolor = ta.getColor(1, Color.parseColor("#969EA9"));
        contentText_highlightcolor = ta.getColor(2, Color.parseColor("#454C56"));
        lineImg_defColor = ta.getColor(3, Color.parseColor("#489BFF"));
        lineImg_undoColor = ta.getColor(5, Color.parseColor("#EAEAEA"));
        lineImg_failColor = ta.getColor(4, Color.parseColor("#FF6B6B"));
        numText_befBkg = ta.getResourceId(7, R.mipmap.setup_doing_img);
        numText_undoBkg = ta.getResourceId(10, R.mipmap.setup_undo_img);
        numText_successBkg = ta.getResourceId(9, R.mipmap.setup_success_img);
        numText_failedBkg = ta.getResourceId(8, R.mipmap.setup_failed_img);

        showLeftImg = ta.getBoolean(12, true);
        showRightImg = ta.getBoolean(13, true);
        // Defaults to Undo's ordinal, 0, so an item with no status attribute starts in the
        // not-yet-reached look.
        statu = ta.getInt(11, StepStatu.Undo.ordinal());
        // Every value is copied into a field before recycle(), because the TypedArray may not be
        // read after it; initView then runs with the fields filled.
        ta.recycle();
        initView(context);
    }
    /**
     * Inflates the child layout into this view and caches its four children. RefreshView must come
     * after the lookups because it writes to all of them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.setup_layout, this);
        numText = (TextView) findViewById(R.id.setup_text);
        contentText = (TextView) findViewById(R.id.setup_content_text);
        leftImg = (ImageView) findViewById(R.id.setup_left_img);
        rightImg = (ImageView) findViewById(R.id.setup_right_img);
        RefreshView(statu);
    }

    /**
     * 使步骤状态图片改变，如从未进入，进入，完成
     * @param stepStatu
     */
    public void RefreshView(int stepStatu){
        // INVISIBLE rather than GONE keeps the bar's space, so hiding a side bar does not change
        // the item's width.
        leftImg.setVisibility(showLeftImg?VISIBLE:INVISIBLE);
        rightImg.setVisibility(showRightImg?VISIBLE:INVISIBLE);
        this.step = stepStatu;
        // stepStatu indexes StepStatu.values(), so it must be 0 to 3 (Undo, Doing, Success,
        // Failed); any other value throws ArrayIndexOutOfBoundsException. The chosen case
        // overwrites the style fields, which replaces any values set earlier through the setters.
        switch (StepStatu.values()[stepStatu]){
            case Undo:
                numText.setText(numStr);
                contentTextColor = contentText_defaultcolor;
                stepBkg = numText_undoBkg;
                imgBkgColor = lineImg_undoColor;
                break;
            case Doing:
                numText.setText(numStr);
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_befBkg;
                imgBkgColor = lineImg_defColor;
                break;
            case Success:
                // Success and Failed blank the number so the badge image alone marks the outcome.
                // Failed also switches both bars to the fail color.
                numText.setText("");
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_successBkg;
                imgBkgColor = lineImg_defColor;

                break;
            case Failed:
                numText.setText("");
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_failedBkg;
                imgBkgColor = lineImg_failColor;

                break;
        }
        contentText.setText(contentStr);
        numText.setBackgroundResource(stepBkg);
        leftImg.setBackground(new ColorDrawable(imgBkgColor));
        rightImg.setBackground(new ColorDrawable(imgBkgColor));
        contentText.setTextColor(contentTextColor);
    }

    /**
     * 刷新所有配置起来改变的东西
     */
    public void RefreshView(){
        // Reads no status. It re-applies the current field values, which makes this the call that
        // shows setter changes; step is left as it was.
        leftImg.setVisibility(showLeftImg?VISIBLE:INVISIBLE);
        rightImg.setVisibility(showRightImg?VISIBLE:INVISIBLE);
        numText.setText(numStr);
        contentText.setText(contentStr);
        numText.setBackgroundResource(stepBkg);
        leftImg.setBackground(new ColorDrawable(imgBkgColor));
        rightImg.setBackground(new ColorDrawable(imgBkgColor));
        contentText.setTextColor(contentTextColor);
    }

    public String getNumStr() {
        return numStr;
    }

    /**
     * This setter and the others below only store the value; nothing on screen changes until
     * RefreshView() runs.
     */
    public void setNumStr(String numStr) {
        this.numStr = numStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public int getStepBkg() {
        return stepBkg;
    }

    public void setStepBkg(int stepBkg) {
        this.stepBkg = stepBkg;
    }

    public int getImgBkgColor() {
        return imgBkgColor;
    }

    public void setImgBkgColor(int imgBkgColor) {
        this.imgBkgColor = imgBkgColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public boolean isShowLeftImg() {
        return showLeftImg;
    }

    public void setShowLeftImg(boolean showLeftImg) {
        this.showLeftImg = showLeftImg;
    }

    public boolean isShowRightImg() {
        return showRightImg;
    }

    public void setShowRightImg(boolean showRightImg) {
        this.showRightImg = showRightImg;
    }

    public int getStep() {
        return step;
    }

    /**
     * The int status used by RefreshView(int) is an ordinal of this enum, so reordering the
     * constants changes what each stored int means.
     */
    public enum StepStatu{
        Undo(),
        Doing(),
        Success(),
        Failed()
    }
}

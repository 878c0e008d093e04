/*
 * A tab button built in code, with an icon near the top and a label along the bottom. It swaps the
 * icon drawable and text color when its selection changes. The label and both drawables come from
 * styled attributes in the constructor. The button starts selected, and setSelected is overridden
 * so callers switch its look the same way as any view.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DisplayUtil;

public class HomeTabButton extends RelativeLayout
{
    /**
     * setTextSize(float) reads its value as sp.
     */
    private static final int FONT_SIZE = 12;    //sp
    /**
     * In dp, scaled by the display density in the constructor.
     */
    private static final int TEXT_ICON_PADDING = 6;

    private boolean isSelected;

    private TextView mText;
    private ImageView mIcon;
    private Drawable mSelectedRes;
    private Drawable mUnselectedRes;

    public HomeTabButton(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeTabButton);
        // Styleable indices are fixed: 2 is the label, 1 the selected drawable and 0 the
        // unselected one. Missing entries give null.
        String text = typedArray.getString(2);
        mSelectedRes = typedArray.getDrawable(1);
        mUnselectedRes = typedArray.getDrawable(0);

        typedArray.recycle();
        setClickable(true);
        mText = new TextView(context);
        mText.setText(text);
        mText.setTextSize(FONT_SIZE);

        mIcon = new ImageView(context);
        // Must come after mIcon and mText exist, because setSelected uses both.
        setSelected(true);
        // Converts the 6 dp spacing to pixels; at density 2.0 this gives 12 px, truncated to int.
        int unit = (int)(DisplayUtil.getDensity() * TEXT_ICON_PADDING);
        // A MarginLayoutParams carries the top margin into RelativeLayout.LayoutParams through its
        // copy constructor.
        MarginLayoutParams fakeMargin = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fakeMargin.setMargins(0, unit, 0, 0);
        LayoutParams layoutParamsIcon = new LayoutParams(fakeMargin);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsIcon.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(mIcon, layoutParamsIcon);
        layoutParamsText.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParamsText.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsText.bottomMargin = unit;
        addView(mText, layoutParamsText);
    }

    /**
     * Does not call super, so only the icon and text color change; the View's own selected state
     * is not updated here.
     */
    @Override
    public void setSelected(boolean selected)
    {
        this.isSelected = selected;
        if (isSelected)
        {
            mIcon.setImageDrawable(mSelectedRes);
            mText.setTextColor(getContext().getResources().getColor(R.color.homeSelected));
        }
        else
        {
            mText.setTextColor(getContext().getResources().getColor(R.color.homeUnselected));
            mIcon.setImageDrawable(mUnselectedRes);
        }
    }

    public HomeTabButton(Context context)
    {
        this(context, null);
    }

    public HomeTabButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
}

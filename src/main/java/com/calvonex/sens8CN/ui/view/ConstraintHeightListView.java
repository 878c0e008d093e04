/*
 * A ListView that caps its measured height at a maximum read from a styled attribute. The cap
 * defaults to 100 pixels, and a value of -1 or less turns it off.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calvonex.sens8CN.R;

public class ConstraintHeightListView extends ListView
{
    /**
     * In pixels. It stays 100 when the attribute is absent, and -1 or less disables the cap.
     */
    private float mMaxHeight = 100;

    public ConstraintHeightListView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyle);

        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++)
        {
            final int attributeIndex = typedArray.getIndex(i);

            switch (attributeIndex)
            {
                // Index 0 is the first attribute of the styleable. If that attribute has no
                // dimension, getDimension falls back to -1, which disables the cap.
                case 0:
                    mMaxHeight = typedArray.getDimension(attributeIndex, -1);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    public ConstraintHeightListView(Context context)
    {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The cap applies when it is below the offered size. With a cap of 300 and 800 offered,
        // the list is measured as AT_MOST 300, even if the parent asked for EXACTLY. With a cap of
        // 900 the parent's spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, mMaxHeight > height || mMaxHeight <= -1 ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), MeasureSpec.AT_MOST));
    }
}

/*
 * Builds a settings row whose value slot holds a styled text label with an optional left image.
 * Style comes from XML attributes or code defaults and is stored in fields; SetValueText,
 * SetValueLeftImg and SetValueTextColor update a field and call RefreshValue, which reapplies
 * text, image, padding, colour, size, style and content description together.
 */
package com.calvonex.sens8CN.ui.view.functionlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class DeviceSetItemTextValueLayout extends DeviceSetItemBaseLayout {
    private TextView textview ;
    /**
     * Separate from the base class's private field of the same name; it starts null, which shows
     * as empty text.
     */
    private String valueStr;

    private int textImgRes;
    /**
     * Held in pixels, which is why RefreshValue applies it with COMPLEX_UNIT_PX; e.g. 15dp at
     * density 2 is stored as 30.
     */
    private float textSize;
    private int textColor;
    /**
     * Passed as the style argument of setTypeface, so 0 is normal and 1 bold, as in Typeface.
     */
    private int textStyle;

    private float imgPadding;

    private Drawable textLeftDrawable;

    public DeviceSetItemTextValueLayout(Context context) {
        super(context);
        // Cast to int first, matching the whole-pixel value the XML constructor gets from
        // getDimensionPixelSize.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,context.getResources().getDisplayMetrics());
        textColor = Color.parseColor("#489BFF");
        initView(context);
    }

    public DeviceSetItemTextValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These attributes exist only when built from XML. With the one-argument constructor,
        // text size and colour get these same defaults and the other style fields stay at their
        // Java defaults.
        textImgRes = getTypedArray().getResourceId(10,-1);
        textSize = getTypedArray().getDimensionPixelSize(11, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,context.getResources().getDisplayMetrics()));
        textColor = getTypedArray().getColor(9, Color.parseColor("#489BFF"));
        imgPadding = getTypedArray().getDimension(13,0);
        textStyle = getTypedArray().getInt(12,0);
        if(-1 != textImgRes){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),textImgRes);
            textLeftDrawable = new BitmapDrawable(bitmap);
            // Bounds use the full bitmap size, with no cap as on the base row's runtime key image.
            textLeftDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        }
        initView(context);
    }

    private void initView(Context context){
        RelativeLayout textValueLayout = (RelativeLayout) inflate(context,R.layout.devicesetitem_text_valuelayout,null);
        AddValueLayout(textValueLayout);
        textview = (TextView) textValueLayout.findViewById(R.id.value_text);
        RefreshValue();
    }

    private void RefreshValue(){
        textview.setText(valueStr);
        textview.setCompoundDrawablePadding((int)imgPadding);
        textview.setCompoundDrawables(textLeftDrawable,null,null,null);
        textview.setTextColor(textColor);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // Reusing the current typeface applies only the style flags on top of the existing font.
        textview.setTypeface(textview.getTypeface(), textStyle);
        RefreshValueViewContent();
    }

    public void SetValueLeftImg(Bitmap bitmap){
        if(bitmap != null){
            textLeftDrawable = new BitmapDrawable(bitmap);
            textLeftDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        }else{
            // A null bitmap clears the left image.
            textLeftDrawable = null;
        }
        RefreshValue();
    }

    public void SetValueText(String text){
        valueStr = text;
        RefreshValue();
    }

    public void SetValueSpannable(CharSequence textSpannable){
        // Bypasses valueStr, so any later call that runs RefreshValue, such as SetValueTextColor,
        // replaces this text with valueStr.
        textview.setText(textSpannable);
    }

    public void SetValueTextColor(int color){
        textColor = color;
        RefreshValue();
    }

    private void RefreshValueViewContent(){
        textview.setContentDescription(String.format("%1$s-%2$s",getKeyTxt().getText(),"text"));
    }

    public void setSingLine() {
        // setLines(1) fixes the height at one line and END cuts overflow with a trailing ellipsis;
        // RefreshValue does not touch these settings.
        textview.setSingleLine(true);
        textview.setLines(1);
        textview.setEllipsize(TextUtils.TruncateAt.END);
    }

}

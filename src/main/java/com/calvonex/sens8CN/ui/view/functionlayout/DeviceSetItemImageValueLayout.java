/*
 * Builds a settings row whose value slot holds a single image whose background is set from a
 * resource id. The image gets its content description, the key text plus "img", only when
 * RefreshImgValue runs.
 */
package com.calvonex.sens8CN.ui.view.functionlayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvonex.sens8CN.R;

public class DeviceSetItemImageValueLayout extends DeviceSetItemBaseLayout {

    private ImageView valueImg;

    public DeviceSetItemImageValueLayout(Context context) {
        super(context);
        initValue(context);
    }

    public DeviceSetItemImageValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
    }

    private void initValue(Context context){
        ConstraintLayout constraintValueLayout = (ConstraintLayout) inflate(context,R.layout.devicesetitem_wifi_valuelayout,null)
                ;
        AddValueLayout(constraintValueLayout);
        // Looked up on the inflated layout itself, which is already attached to the slot.
        valueImg = (ImageView) constraintValueLayout.findViewById(R.id.value_img);
    }

    public ImageView getValueImg() {
        return valueImg;
    }

    public void RefreshImgValue(int resId){
        // Sets the background, not the image source, so the ImageView's src stays as the layout
        // defines it.
        valueImg.setBackgroundResource(resId);
        RefreshValueViewContent();
    }

    private void RefreshValueViewContent(){
        valueImg.setContentDescription(String.format("%1$s-%2$s",getKeyTxt().getText(),"img"));
    }
}

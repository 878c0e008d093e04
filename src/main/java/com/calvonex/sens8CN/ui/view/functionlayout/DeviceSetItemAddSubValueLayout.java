/*
 * Builds a settings row whose value area shows a number with a unit suffix between add and
 * subtract images. Callers attach click listeners to the images and push each new number back
 * through SetValueText; the row never changes the number itself.
 */
package com.calvonex.sens8CN.ui.view.functionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class DeviceSetItemAddSubValueLayout extends DeviceSetItemBaseLayout{
    private int value ;
    private TextView valueText;
    private ImageView addImg ;
    private ImageView subImg ;
    private String unitStr = "";

    public DeviceSetItemAddSubValueLayout(Context context) {
        super(context);
        initView(context);
    }

    public DeviceSetItemAddSubValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent and then attached by AddValueLayout, so the lookups below work
        // only because they run after it is in this view's tree.
        RelativeLayout addSubValueLayout = (RelativeLayout) inflate(context, R.layout.devicesetitem_addsub_valuelayout,null);
        AddValueLayout(addSubValueLayout);
        addImg = (ImageView) findViewById(R.id.add_img);
        subImg = (ImageView)findViewById(R.id.sub_img);
        valueText = (TextView) findViewById(R.id.value_text);
        RefreshValue();
    }

    private void RefreshValue(){
        // Int plus string concatenation, e.g. 5 and "%" gives "5%"; the unit starts empty.
        valueText.setText(value+unitStr);
        RefreshValueViewContent();
    }

    public void SetValueText(int value){
        this.value = value;
        RefreshValue();
    }

    public void SetAddBtnClickListener(OnClickListener listener){
        addImg.setOnClickListener(listener);
    }

    public void SetSubBtnClickListener(OnClickListener listener){
        subImg.setOnClickListener(listener);
    }

    public void SetTextUnit(String unit){
        // Takes effect only on the next SetValueText call, which redraws the text.
        this.unitStr = unit;
    }

    private void RefreshValueViewContent(){
        // Each description joins the key text and a role, e.g. "Volume-add".
        addImg.setContentDescription(String.format("%1$s-%2$s",getKeyTxt().getText(),"add"));
        subImg.setContentDescription(String.format("%1$s-%2$s",getKeyTxt().getText(),"sub"));
        valueText.setContentDescription(String.format("%1$s-%2$s",getKeyTxt().getText(),"value"));
    }



    public interface AddSubChangeValueListener{
        void AddSubChangeValue(int value);
    }

}

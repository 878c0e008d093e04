/*
 * One tab cell. It inflates single_tab_layout into itself, and RefreshValue then shows the tab
 * name as both text and content description. A selected tab gets selectColor text with its
 * underline shown, while any other tab gets unSelectColor text with the underline removed from
 * layout.
 */
package com.calvonex.sens8CN.device.environment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class EnvironmentTabLayout extends LinearLayout{

    private ImageView tabBottomLine;
    private TextView tabText;

    /**
     * Both colours are parsed from hex strings once for each instance.
     */
    private int selectColor = Color.parseColor("#489BFF");
    private int unSelectColor = Color.parseColor("#A8B4C4");

    public EnvironmentTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public EnvironmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        inflate(context, R.layout.single_tab_layout, this);

        tabText = (TextView) findViewById(R.id.tab_name);
        tabBottomLine = (ImageView) findViewById(R.id.tab_img);
        // The underline always keeps selectColor, because selection is shown by hiding or showing
        // the line rather than recolouring it.
        tabBottomLine.setBackgroundColor(selectColor);
    }


    public void RefreshValue(SingleTabModel singleTabModel){
        tabText.setText(singleTabModel.getTabName());
        tabText.setContentDescription(singleTabModel.getTabName());
        if(singleTabModel.isSelect()){
            tabText.setTextColor(this.selectColor);
            tabBottomLine.setVisibility(VISIBLE);
        }else {
            tabText.setTextColor(unSelectColor);
            // GONE rather than INVISIBLE, so the hidden underline also gives up its space.
            tabBottomLine.setVisibility(GONE);
        }
    }
}

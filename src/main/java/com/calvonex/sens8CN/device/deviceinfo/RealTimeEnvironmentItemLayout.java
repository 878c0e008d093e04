/*
 * A compound row that shows an icon, a key label and a value, with its layout inflated into itself
 * by both constructors. Value and unit are stored separately, and each setter rewrites the value
 * text as value plus unit, so the two can be set in either order. getValue returns that same
 * combined text. Each child gets a content description built from the layout's id and its own id.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class RealTimeEnvironmentItemLayout extends LinearLayout {
	private TextView valueText;
	private ImageView iconImg;
	private TextView keyText;

    private int valueColor;

	/**
	 * "--" is the value until setValue is called, so getValue returns "--" before any value is
	 * set.
	 */
	private String valueStr="--";
	private String unitStr="";

	public RealTimeEnvironmentItemLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public  RealTimeEnvironmentItemLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	private void initView(Context context) {
    	// Passing this as the root attaches the inflated children directly to this layout.
    	inflate(context,R.layout.realtime_environment_item_layout, this);
		iconImg = (ImageView)findViewById(R.id.item_icon);
		valueText = (TextView)findViewById(R.id.item_value);
		keyText	= (TextView)findViewById(R.id.item_key);
		RefreshViewContent();
	}

    public void setValueColor(int color){
		valueText.setTextColor(color);
	}
	public void setIcon(int resId){
		// The icon is applied as the image view's background, not as its image content.
		iconImg.setBackgroundResource(resId); 
	}
	
	public void setUnit(String unit){
		unitStr = unit;
		// Example: setValue("23") then setUnit("℃") shows "23℃".
		valueText.setText(valueStr+unitStr);
	}

	public void setValue(String value){
		valueStr = value;
		valueText.setText(valueStr+unitStr);
	}
	
	public void setKey(String key){
		keyText.setText(key);
	}

	public String getValue(){
		return valueStr+unitStr;
	}

	private void RefreshViewContent(){
		// Descriptions have the form "layoutId-childId", so a layout id of 5 and a child id of 7
		// give "5-7". They are computed once at construction, so an id assigned later is not
		// reflected.
		iconImg.setContentDescription(String.format("%1$d-%2$d",this.getId(),iconImg.getId()));
		valueText.setContentDescription(String.format("%1$d-%2$d",this.getId(),valueText.getId()));
		keyText.setContentDescription(String.format("%1$d-%2$d",this.getId(),keyText.getId()));

	}

}

/*
 * Builds a settings row whose value slot holds a SwitchButton, exposing its checked state and
 * change listener. The content description carries the key text and checked state, e.g.
 * "Alarm-switch-true", and is refreshed at creation and whenever SetSwitchStatu runs.
 */
package com.calvonex.sens8CN.ui.view.functionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvonex.sens8CN.R;
import com.suke.widget.SwitchButton;

public class DeviceSetItemSwitchValueLayout extends DeviceSetItemBaseLayout {
    private SwitchButton switchButton;

    public DeviceSetItemSwitchValueLayout(Context context) {
        super(context);
        initView(context);
    }

    public DeviceSetItemSwitchValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        RelativeLayout valueLayout = (RelativeLayout) inflate(context, R.layout.devicesetitem_switch_valuelayout,null);
        AddValueLayout(valueLayout);
        // Found through this view's tree, which works because AddValueLayout has already attached
        // the inflated layout.
        switchButton = (SwitchButton) findViewById(R.id.value_switch) ;
        RefreshValueViewContent();
    }

    public void SetSwitchStatu(boolean checked){
        switchButton.setChecked(checked);
        RefreshValueViewContent();
    }

    public void SetSwitchListener(SwitchButton.OnCheckedChangeListener listener){
        switchButton.setOnCheckedChangeListener(listener);
    }

    public boolean GetSwitchStatu() {
        return switchButton.isChecked();
    }

    /**
     * Public so callers can resync the description after a user toggle, which this class does not
     * do by itself.
     */
    public void RefreshValueViewContent(){
        switchButton.setContentDescription(String.format("%1$s-%2$s-%3$b",getKeyTxt().getText(),"switch",switchButton.isChecked()));
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
}

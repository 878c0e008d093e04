/*
 * One list row that inflates its own layout into itself and shows a model's name beside a selected
 * or unselected image.
 */
package com.calvonex.sens8CN.ui.single_select;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class SingleSelectItemLayout extends RelativeLayout {
    ImageView selectImg;
    TextView nameText;

    public SingleSelectItemLayout(Context context) {
        super(context);
        initView(context);
    }
    public SingleSelectItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Both constructors run this, so the child views exist however the row is created; inflate
        // attaches the layout directly to this RelativeLayout.
        inflate(context, R.layout.single_select_item_layout, this);
        selectImg = (ImageView) findViewById(R.id.single_select_img);
        nameText = (TextView) findViewById(R.id.single_select_name_text);
    }

    public void RefreshValue(SingleSelectBaseModel singleSelectBaseModel) {
        nameText.setText(singleSelectBaseModel.getSelectName());
        // The drawable is chosen again from the flag on every refresh, so a reused row never keeps
        // an earlier row's state.
        selectImg.setBackgroundResource(singleSelectBaseModel.isSelect() ? R.mipmap.wifi_select_img : R.mipmap.wifi_unselect_img);
    }
}

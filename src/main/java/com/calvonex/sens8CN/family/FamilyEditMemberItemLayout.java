/*
 * A grid cell showing one family member's avatar and nickname, or an add-member tile when the
 * model is flagged as the add entry. Both constructors inflate the same layout into the cell.
 * Because the adapter reuses cells, refreshView must reset both images on every call.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.GlideUtil;

public class FamilyEditMemberItemLayout extends ConstraintLayout {

    private ImageView iconImg;
    private TextView nameTxt;

    public FamilyEditMemberItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public FamilyEditMemberItemLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.familyedit_member_item_layout, this);
        iconImg = (ImageView) findViewById(R.id.member_icon);
        nameTxt = (TextView) findViewById(R.id.member_name);
    }

    public void refreshView(FamilyMemberModel model){

        // Clears the foreground image first, since a reused cell may still hold a member's avatar,
        // then shows the add icon as the background.
        if(model.isAdd()) {
            iconImg.setImageResource(0);
            iconImg.setBackgroundResource(R.mipmap.family_member_add_icon);
            nameTxt.setText("添加成员");
        }else {
            String icon = model.getUser().getUserAvatar();
            // Clears any add icon left in the background by an earlier add-tile use of this cell.
            // An empty or null avatar URL falls back to the default profile image instead of a
            // load.
            iconImg.setBackgroundResource(0);
            if(!TextUtils.isEmpty(icon)) {
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), icon, iconImg, R.mipmap.default_profile);
            }else {
                iconImg.setImageResource(R.mipmap.default_profile);
            }
            nameTxt.setText(model.getUser().getNickName());
        }
    }
}

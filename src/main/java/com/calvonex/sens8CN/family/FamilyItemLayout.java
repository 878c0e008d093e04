/*
 * One row of the family grid, a ConstraintLayout that inflates family_list_item_layout into itself
 * and caches its child views. refreshView then fills them from a FamilyListModel. Device and
 * member counts get colored digits. The badge reads owner or guest depending on whether the stored
 * user id equals the family's owner id. The picture is looked up by resource name from the
 * family's image index.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class FamilyItemLayout extends ConstraintLayout {
    private ImageView familyImg;
    private TextView familyTitleTxt;
    private TextView familyDeviceTxt;
    private TextView familyMemberTxt;
    private TextView familyFlagTxt;
    public FamilyItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public FamilyItemLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so the child views exist before refreshView runs.
     */
    private void initView(Context context){
        inflate(context,R.layout.family_list_item_layout,this);
        familyImg = findViewById(R.id.family_item_img);
        familyTitleTxt = findViewById(R.id.family_title_txt);
        familyDeviceTxt = findViewById(R.id.family_device_txt);
        familyMemberTxt = findViewById(R.id.family_member_txt);
        familyFlagTxt = findViewById(R.id.family_flag_txt);
    }

    public void refreshView(FamilyListModel familyListModel){
        String devicecountStr = String.format("设备%d个",familyListModel.getDeviceCount());
        String memberStr = String.format("成员%d个",familyListModel.getMemberCount());
        // The span setup targets the count's digits inside the formatted text, so only the number
        // is colored.
        SpannableStringBuilder deviceCountSpan = UtilSens8.spanWithSourceString(devicecountStr,
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                String.valueOf(familyListModel.getDeviceCount()),0,"#FF9F43"));

        SpannableStringBuilder memberCountSpan = UtilSens8.spanWithSourceString(memberStr,
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                        String.valueOf(familyListModel.getMemberCount()),0,"#FF9F43"));
        familyDeviceTxt.setText(deviceCountSpan);
        familyMemberTxt.setText(memberCountSpan);
        familyTitleTxt.setText(familyListModel.getName());
        // A user id of -1 is the fallback when none is stored, and that value is compared with
        // ownerId.
        boolean isOwner = familyListModel.getOwnerId()==PrefUtil.getInstance(getContext()).getUserid(-1);
        int flagText = isOwner?R.string.family_owner_flag:R.string.family_guest_flag;
        int flagBg = isOwner?R.drawable.home_flag_owner_bkg:R.drawable.home_flag_guest_bkg;
        familyFlagTxt.setBackgroundResource(flagBg);
        familyFlagTxt.setText(flagText);

        // Example: homeImg "3" resolves the mipmap named family_face3_select, and an empty or null
        // value uses family_face0_select.
        int familyResId = UtilSens8.GetResourse(getContext(),
                String.format("family_face%s_select",
                        TextUtils.isEmpty(familyListModel.getHomeImg())?"0":familyListModel.getHomeImg()),"mipmap");
        familyImg.setImageResource(familyResId);
    }
}

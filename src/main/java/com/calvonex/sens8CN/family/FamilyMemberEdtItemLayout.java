/*
 * One row of the member list: inflates a swipe-menu layout showing the member's avatar, nickname,
 * email and a role badge, with a delete button revealed by swiping. refreshView has to run before
 * the delete button is pressed, because it stores the member the button reports. A click goes to
 * the FamilyMemberDelListener set by the adapter and then snaps the swipe menu shut.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.GlideUtil;

public class FamilyMemberEdtItemLayout extends LinearLayout{
    /**
     * Member last bound by refreshView. Reused rows overwrite it, so a click reports the member
     * currently shown.
     */
    private FamilyMemberModel model;

    private SwipeMenuLayout swipeMenuLayout;
    private ImageView iconImg;
    private TextView nameTxt;
    private TextView phoneTxt;
    private TextView managerTxt;
    private Button delBtn;

    private FamilyMemberDelListener listener;

    public void setListener(FamilyMemberDelListener listener) {
        this.listener = listener;
    }

    public FamilyMemberEdtItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public FamilyMemberEdtItemLayout(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
        initView(context);
    }
    /**
     * Both constructors share this method. The layout is inflated into this LinearLayout itself,
     * so the views found here are its children.
     */
    private void initView(Context context){
        inflate(context,R.layout.family_member_edt_item_layout,this);

        swipeMenuLayout = (SwipeMenuLayout) findViewById(R.id.swipe_layout);
        iconImg = (ImageView) findViewById(R.id.profile_img);
        nameTxt = (TextView) findViewById(R.id.menber_name_txt);
        phoneTxt = (TextView) findViewById(R.id.member_phone_txt);
        managerTxt = (TextView) findViewById(R.id.manager_txt);
        delBtn = (Button) findViewById(R.id.del_btn);
        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the menu stays open.
                if(listener!=null) {
                    listener.delFamilyMember(model);
                    swipeMenuLayout.quickClose();
                }
            }
        });
    }

    /**
     * Swipe is enabled only when editing and the member is not the owner. For example, isEdit true
     * on an owner's row leaves swipe off, which keeps the creator's delete button hidden.
     */
    public void refreshView(FamilyMemberModel member,boolean isEdit){
        this.model = member;
        if(isEdit){
            swipeMenuLayout.setSwipeEnable(true);
            if(member.isOwner()){
                swipeMenuLayout.setSwipeEnable(false);
            }
        }else {
            swipeMenuLayout.setSwipeEnable(false);
        }
        GlideUtil.loadRoundImageViewWithHolder(getContext(),model.getUser().getUserAvatar(),
                iconImg,R.mipmap.family_member_def_icon);
        nameTxt.setText(member.getUser().getNickName());
        phoneTxt.setText(member.getUser().getEmail());
        // The owner gets the "creator" badge on one background drawable, and every other member
        // gets "family member" on another.
        String lev = member.isOwner()?"创建者":"家庭成员";
        int drawableId = member.isOwner()?R.drawable.corners_1cd1a1_2:R.drawable.corners_489bff_2;
        managerTxt.setText(lev);
        managerTxt.setBackgroundResource(drawableId);
    }


    public interface FamilyMemberDelListener{
        void delFamilyMember(FamilyMemberModel model);
    }
}

/*
 * Renders one family member row, showing the member's name, an owner badge, whether access is set
 * up, how long it lasts and an avatar. The constructors inflate a fixed layout and keep references
 * to its five child views. RefreshView then overwrites the text, visibility or image of each of
 * them from one member record. Because every view is reset on each call, a reused instance keeps
 * nothing from the member it showed before.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.GlideUtil;

public class FamilyMemberItemLayout extends ConstraintLayout {
    private TextView memberNameTxt;
    private TextView managerTxt;
    private TextView statuTxt;
    private TextView durationTxt;
    private ImageView memberIconImg;

    public FamilyMemberItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public FamilyMemberItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so the child references exist before RefreshView can run.
     * findViewById returns null for an id that is not in the inflated layout.
     */
    private void initView(Context context) {
        inflate(context, R.layout.family_member_item_layout, this);
        memberNameTxt = findViewById(R.id.menber_name_txt);
        managerTxt = findViewById(R.id.manager_txt);
        statuTxt = findViewById(R.id.member_statu_txt);
        durationTxt = findViewById(R.id.member_duration_text);
        memberIconImg = findViewById(R.id.profile_img);
    }

    public void RefreshView(LockFamilyMemberModel.DataBean familyMemberModel) {
        memberNameTxt.setText(familyMemberModel.getName());
        managerTxt.setVisibility(familyMemberModel.isOwner() ? VISIBLE : GONE);
        // When the owner badge is visible, the name is capped at 120dp; otherwise it is capped at
        // 180dp. On a screen with density 2.0, that is 240px or 360px.
        memberNameTxt.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, familyMemberModel.isOwner() ? 120 : 180, getResources().getDisplayMetrics()));
        statuTxt.setText(familyMemberModel.isHasSet() ? "已开通" : "未开通");
        statuTxt.setTextColor(familyMemberModel.isHasSet() ? Color.parseColor("#1CD1A1") : Color.parseColor("#FF6B6B"));
        // The duration view is hidden when access is not set up, but its text and color are still
        // computed below.
        durationTxt.setVisibility(familyMemberModel.isHasSet() ? VISIBLE : GONE);
        // Period values 120 and 1200 both show the long-term label, and 0 shows the not-set label.
        // Any other value is shown as whole days left until getExpireTime.
        if (familyMemberModel.getPeriodMonth() == 120 || familyMemberModel.getPeriodMonth() == 1200) {
            durationTxt.setText("长期有效");
            durationTxt.setTextColor(Color.parseColor("#1CD1A1"));
        } else if (familyMemberModel.getPeriodMonth() == 0) {
            durationTxt.setText("未设置");
            durationTxt.setTextColor(Color.parseColor("#FF6B6B"));
        } else {
            // 86,400,000 ms per day. getExpireTime is treated as seconds, hence the multiplication
            // by 1000. Integer division truncates toward zero, so 36 hours left gives 1 and 12
            // hours left gives 0. Less than a full day past expiry also gives 0; only a full day
            // or more past gives a negative value and the expired label.
            long day = 24 * 60 * 60 * 1000;
            long days = (familyMemberModel.getExpireTime() * 1000L - System.currentTimeMillis()) / day;
            if (days < 0) {
                durationTxt.setText("已过期");
            } else {
                durationTxt.setText(String.format("%d日后失效", days));
            }
            durationTxt.setTextColor(Color.parseColor("#FF6B6B"));
        }
        // A null or empty avatar URL sets the default icon directly. Otherwise the same icon is
        // passed to the loader along with the URL, and the application context is used rather than
        // this view's.
        String profileUrl = familyMemberModel.getAvatar();
        if (!TextUtils.isEmpty(profileUrl)) {
            GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), profileUrl, memberIconImg, R.mipmap.family_member_def_icon);
        } else {
            memberIconImg.setImageResource(R.mipmap.family_member_def_icon);
        }
    }
}

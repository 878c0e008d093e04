/*
 * Connects MemberInfoActivity's view fields to the views of its layout and later detaches them.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. unbind reverses the assignments and may run only once per binding.
 */
package com.calvonex.sens8CN.me.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // The decor view holds the whole window, so every id in the content layout is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message, so a layout change that drops or retypes a view fails here rather than later in
    // onCreate.
    target.sens8TypeImg = Utils.findRequiredViewAsType(source, R.id.sens8_type_image, "field 'sens8TypeImg'", ImageView.class);
    target.smokeTypeImg = Utils.findRequiredViewAsType(source, R.id.smoke_type_image, "field 'smokeTypeImg'", ImageView.class);
    target.gasTypeImg = Utils.findRequiredViewAsType(source, R.id.gas_type_image, "field 'gasTypeImg'", ImageView.class);
    target.sens8TypeLayout = Utils.findRequiredViewAsType(source, R.id.sens8_layout, "field 'sens8TypeLayout'", LinearLayout.class);
    target.gasTypeLayout = Utils.findRequiredViewAsType(source, R.id.gas_layout, "field 'gasTypeLayout'", LinearLayout.class);
    target.smokeTypeLayout = Utils.findRequiredViewAsType(source, R.id.smoke_layout, "field 'smokeTypeLayout'", LinearLayout.class);
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'profileImg'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.serviceItem2Layout = Utils.findRequiredViewAsType(source, R.id.service_item_2, "field 'serviceItem2Layout'", DeviceSetItemImageValueLayout.class);
    target.serviceItem4Layout = Utils.findRequiredViewAsType(source, R.id.service_item_4, "field 'serviceItem4Layout'", DeviceSetItemImageValueLayout.class);
    target.vipEndText = Utils.findRequiredViewAsType(source, R.id.vip_end_text, "field 'vipEndText'", TextView.class);
    target.vipEndImg = Utils.findRequiredViewAsType(source, R.id.vip_end_image, "field 'vipEndImg'", ImageView.class);
    target.serviceItem3Layout = Utils.findRequiredViewAsType(source, R.id.service_item_3, "field 'serviceItem3Layout'", DeviceSetItemImageValueLayout.class);
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so any later use of them in the activity
    // fails.
    target.sens8TypeImg = null;
    target.smokeTypeImg = null;
    target.gasTypeImg = null;
    target.sens8TypeLayout = null;
    target.gasTypeLayout = null;
    target.smokeTypeLayout = null;
    target.profileImg = null;
    target.userNameText = null;
    target.serviceItem2Layout = null;
    target.serviceItem4Layout = null;
    target.vipEndText = null;
    target.vipEndImg = null;
    target.serviceItem3Layout = null;
  }
}

/*
 * Wires NewHomeFragment to its layout. The constructor looks up the toolbar, the video and arm
 * device sections, the refresh and two-level headers, the empty layout and the scroll view. Each
 * view is cast to its declared widget type and assigned to a fragment field. Eight views also get
 * click listeners, and several share a handler: arrow and title both call arrowClick, the monitor
 * image and label both call monitorClick, and both add-device views call addDevice. unbind
 * reverses all of this once.
 */
package com.calvonex.sens8CN.home;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.firstlaunch.ViewPagerLayout;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  private View view2131624249;

  private View view2131624250;

  private View view2131624279;

  private View view2131624258;

  private View view2131624259;

  private View view2131624280;

  private View view2131624281;

  private View view2131624282;

  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    View view;
    target.homeToolLayout = Utils.findRequiredViewAsType(source, R.id.home_tool_layout, "field 'homeToolLayout'", RelativeLayout.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.msg_badge, "field 'badageImg' and method 'badageClick'");
    // castView fails with the quoted description if the view at msg_badge is not a TextView.
    target.badageImg = Utils.castView(view, R.id.msg_badge, "field 'badageImg'", TextView.class);
    view2131624249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.badageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow, "field 'arrowImg' and method 'arrowClick'");
    target.arrowImg = Utils.castView(view, R.id.arrow, "field 'arrowImg'", ImageView.class);
    view2131624250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arrowClick();
      }
    });
    // The title reuses arrowClick, so tapping either the arrow or the title runs the same fragment
    // method.
    view = Utils.findRequiredView(source, R.id.tool_title, "field 'titleTV' and method 'arrowClick'");
    target.titleTV = Utils.castView(view, R.id.tool_title, "field 'titleTV'", TextView.class);
    view2131624279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arrowClick();
      }
    });
    // These views take no clicks, so they are only looked up and assigned. unbind nulls them but
    // has no listener to clear.
    target.videoDeviceViewPage = Utils.findRequiredViewAsType(source, R.id.video_device_viewpage, "field 'videoDeviceViewPage'", ViewPagerLayout.class);
    target.armDeviceGridView = Utils.findRequiredViewAsType(source, R.id.arm_device_list, "field 'armDeviceGridView'", MyGridView.class);
    target.videoDeviceLayout = Utils.findRequiredViewAsType(source, R.id.video_device_layout, "field 'videoDeviceLayout'", ConstraintLayout.class);
    target.armDeviceLayout = Utils.findRequiredViewAsType(source, R.id.arm_device_layout, "field 'armDeviceLayout'", ConstraintLayout.class);
    target.videoDeviceCountTxt = Utils.findRequiredViewAsType(source, R.id.video_device_title_count_txt, "field 'videoDeviceCountTxt'", TextView.class);
    target.armDeviceCountTxt = Utils.findRequiredViewAsType(source, R.id.arm_device_title_count_txt, "field 'armDeviceCountTxt'", TextView.class);
    target.refreshRootLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root_layout, "field 'refreshRootLayout'", SmartRefreshLayout.class);
    target.twoLevelHeader = Utils.findRequiredViewAsType(source, R.id.two_header_layout, "field 'twoLevelHeader'", TwoLevelHeader.class);
    target.secondFloorImg = Utils.findRequiredViewAsType(source, R.id.second_floor_img, "field 'secondFloorImg'", ImageView.class);
    target.secondFloorTxt = Utils.findRequiredViewAsType(source, R.id.second_floor_txt, "field 'secondFloorTxt'", TextView.class);
    // CustomRefreshHeader is resolved from this package, so the view at refresh_layout must be
    // that class or the cast fails.
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshHeader'", CustomRefreshHeader.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.home_empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.homeScrollView = Utils.findRequiredViewAsType(source, R.id.home_scroll_view, "field 'homeScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.monitor_img, "field 'monitorImg' and method 'monitorClick'");
    target.monitorImg = Utils.castView(view, R.id.monitor_img, "field 'monitorImg'", ImageView.class);
    view2131624258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_tv, "field 'monitorTV' and method 'monitorClick'");
    target.monitorTV = Utils.castView(view, R.id.monitor_tv, "field 'monitorTV'", TextView.class);
    view2131624259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitorClick();
      }
    });
    // add_device and add_device_btn both route to addDevice, giving two entry points to one
    // handler.
    view = Utils.findRequiredView(source, R.id.add_device, "method 'addDevice'");
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_device_btn, "method 'addDevice'");
    view2131624281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
    // Any view given a listener here must also be kept in a field and cleared in unbind, as the
    // other seven are.
    view = Utils.findRequiredView(source, R.id.home_safe_btn, "method 'ToHomeSafe'");
    view2131624282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToHomeSafe();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read and then nulled first, so a repeated call throws before it touches any field.
    NewHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeToolLayout = null;
    target.badageImg = null;
    target.arrowImg = null;
    target.titleTV = null;
    target.videoDeviceViewPage = null;
    target.armDeviceGridView = null;
    target.videoDeviceLayout = null;
    target.armDeviceLayout = null;
    target.videoDeviceCountTxt = null;
    target.armDeviceCountTxt = null;
    target.refreshRootLayout = null;
    target.twoLevelHeader = null;
    target.secondFloorImg = null;
    target.secondFloorTxt = null;
    target.refreshHeader = null;
    target.emptyLayout = null;
    target.homeScrollView = null;
    target.monitorImg = null;
    target.monitorTV = null;

    // Each listener is removed before its field is dropped, so the views stop holding the fragment
    // through the anonymous listeners.
    view2131624249.setOnClickListener(null);
    view2131624249 = null;
    view2131624250.setOnClickListener(null);
    view2131624250 = null;
    view2131624279.setOnClickListener(null);
    view2131624279 = null;
    view2131624258.setOnClickListener(null);
    view2131624258 = null;
    view2131624259.setOnClickListener(null);
    view2131624259 = null;
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
    view2131624281.setOnClickListener(null);
    view2131624281 = null;
    view2131624282.setOnClickListener(null);
    view2131624282 = null;
  }
}

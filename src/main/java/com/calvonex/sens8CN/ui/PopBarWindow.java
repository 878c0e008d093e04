/*
 * Full-screen popup that lists homes from the device manager and reports the user's choice through
 * PopWindowListener. The constructor inflates the layout and wires three actions. Tapping
 * down_view dismisses the popup, home_manage_btn dismisses it and then calls toFamilyList, and
 * tapping a list item forwards its id through onClick without dismissing. showPopupWindow toggles
 * the popup and reloads the list each time it opens, while the showAsDropDown override limits the
 * height to the space below the anchor.
 */
package com.calvonex.sens8CN.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.HomeBarAdapter;
import com.calvonex.sens8CN.ui.view.ConstraintHeightListView;

public class PopBarWindow extends PopupWindow {

    private View conentView;
    private ConstraintHeightListView listView;
    private HomeBarAdapter homeBarAdapter;
    private PopWindowListener popWindowListener;
    public PopBarWindow(Context context, final PopWindowListener popWindowListener) {

        this.popWindowListener=popWindowListener;
        conentView = LayoutInflater.from(context).inflate(
                R.layout.bar_window_popup, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(conentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        conentView.findViewById(R.id.down_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        conentView.findViewById(R.id.home_manage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs after the popup has been
                // closed.
                dismiss();
                if(popWindowListener!=null) {
                    popWindowListener.toFamilyList();
                }
            }
        });
        listView = (ConstraintHeightListView) conentView.findViewById(R.id.listview);
        homeBarAdapter=new HomeBarAdapter(context, new HomeBarAdapter.HomeClick() {
            @Override
            public void onClick(long id) {
                if(popWindowListener!=null){
                    popWindowListener.onClick(id);
                }
            }
        });
        listView.setAdapter(homeBarAdapter);

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, int x, int y) {

        // A call while the popup is showing closes it instead, so one control both opens and
        // closes it. The home list is fetched fresh from DeviceManager before every open.
        if (!this.isShowing()) {
            DeviceManager deviceMgr = ManagerProvider.providerDeviceManager();
            homeBarAdapter.setDatas(deviceMgr.getHomeList());
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height becomes the screen height minus the bottom of the anchor's
        // visible area, e.g. 2340 − 300 = 2040 px; on older versions it stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int heightMinus = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(heightMinus);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * onClick carries the id of a tapped home; toFamilyList follows the manage button.
     */
    public interface PopWindowListener{
        public void onClick(long id);

        public void toFamilyList();

    }
}

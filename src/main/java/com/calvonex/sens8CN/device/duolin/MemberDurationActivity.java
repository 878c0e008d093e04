/*
 * Lets a user pick how long a lock member stays valid from five preset options, and sends the
 * choice to the server. Each Select method ignores a tap on the option already in force, shows a
 * loading dialog, stores the candidate in tempMonth and asks the presenter for the update.
 * RefreshDurationSuccess commits the candidate to monthValue, moves the tick and broadcasts the
 * change on the RxBus. RefreshDurationError reverts tempMonth instead. Launch starts the screen
 * for a result, and onBackPressed returns the committed monthValue.
 */
package com.calvonex.sens8CN.device.duolin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.util.RxBusUtil;

public class MemberDurationActivity extends BaseMvpActivity<MemberDurationView,MemberDurationPresenter>implements MemberDurationView {

    DeviceSetItemImageValueLayout duration3MonthLayout;
    DeviceSetItemImageValueLayout duration6MonthLayout;
    DeviceSetItemImageValueLayout duration12MonthLayout;
    DeviceSetItemImageValueLayout duration1200MonthLayout;
    DeviceSetItemImageValueLayout duration0MonthLayout;
    /**
     * The option row that currently shows the selected image. It is null until RefreshLayout first
     * runs.
     */
    DeviceSetItemImageValueLayout selectLayout;

    //记录当前的时间长度
    private int monthValue;
    /**
     * monthValue is the duration the server has confirmed. tempMonth is the duration of the
     * request in flight and equals monthValue when none is pending.
     */
    private int tempMonth;
    //当前的ID
    private long userID;
    //当前的设备sn
    private String deviceSN;
    private LoadingDialog loadingDialog;


    void Select3Month() {
        if(monthValue==3){
            return;
        }
        loadingDialog.ShowLoading(true);
        tempMonth=3;
        presenter.RefreshMemberDuration(deviceSN,userID,tempMonth);
    }

    void Select6Month() {
        if(monthValue==6){
            return;
        }
        loadingDialog.ShowLoading(true);
        tempMonth=6;
        presenter.RefreshMemberDuration(deviceSN,userID,tempMonth);
    }

    void SelectOneYear() {
        if(monthValue==12){
            return;
        }
        loadingDialog.ShowLoading(true);
        tempMonth=12;
        presenter.RefreshMemberDuration(deviceSN,userID,tempMonth);
    }

    void SelectForever() {
        // Both 120 and 1200 count as the forever option, as in RefreshLayout. A new forever
        // request always sends 1200.
        if(monthValue==1200||monthValue==120){
            return;
        }
        loadingDialog.ShowLoading(true);
        tempMonth=1200;
        presenter.RefreshMemberDuration(deviceSN,userID,tempMonth);
    }

    void SelectKnow() {
        if(monthValue==0){
            return;
        }
        loadingDialog.ShowLoading(true);
        // The bottom option sends a duration of 0.
        tempMonth=0;
        presenter.RefreshMemberDuration(deviceSN,userID,tempMonth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.member_duration_act_layout);
        setTitle("有效期设置");
        // With no extras, month 0 ticks the bottom option and the user id becomes -1.
        monthValue = getIntent().getIntExtra("month_value", 0);
        userID=getIntent().getLongExtra("user_id",-1);
        deviceSN=getIntent().getStringExtra("device_sn");
        loadingDialog=new LoadingDialog(this);
        tempMonth=monthValue;
        // RefreshLayout dereferences the option layouts, so they must already be bound at this
        // point.
        RefreshLayout();
    }

    /**
     * Clears the previous tick (image 0), then ticks the row for monthValue. Values 120 and 1200
     * share the forever row. Any other value outside 3, 6 and 12, for example 0 or 24, falls to
     * the duration0 row.
     */
    private void RefreshLayout() {
        if(selectLayout!=null){
            selectLayout.RefreshImgValue(0);
        }

        switch (monthValue) {
            case 3:
                selectLayout = duration3MonthLayout;
                break;
            case 6:
                selectLayout = duration6MonthLayout;
                break;
            case 12:
                selectLayout = duration12MonthLayout;
                break;
            case 120:
            case 1200:
                selectLayout = duration1200MonthLayout;
                break;
            default:
                selectLayout = duration0MonthLayout;
                break;
        }
        selectLayout.RefreshImgValue(R.mipmap.mode_selected);
    }

    @Override
    public MemberDurationPresenter createPresenter() {
        return new MemberDurationPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Activity activity, int monthValue, long userID,String sn) {
        Intent intent = new Intent(activity, MemberDurationActivity.class);
        intent.putExtra("device_sn", sn);
        intent.putExtra("month_value", monthValue);
        intent.putExtra("user_id", userID);
        // Starts with request code 0; onBackPressed also sets result code 0.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void RefreshDurationSuccess(long data) {
        loadingDialog.dismiss();
        // The change is committed only here. The posted payload joins the new month and the
        // returned data with a comma: month 6 with data 42 gives "6,42".
        monthValue=tempMonth;
        RefreshLayout();
        //发送刷新的消息
        RxBusUtil.post("bus_tag_member_duration_refresh",monthValue+","+data);

    }

    @Override
    public void RefreshDurationError(String errorMessage) {
        loadingDialog.dismiss();
        // Rolls back the candidate; the tick never moved, so no layout refresh is needed.
        tempMonth=monthValue;
        t(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        //传递时间长度的数据回去
        Intent intent = new Intent();
        // Returns the confirmed value, not tempMonth, so a pending or failed request is never
        // reported back.
        intent.putExtra("month_value", monthValue);
        setResult(0, intent);
        super.onBackPressed();
    }
}
